/*
 * Collects text parameters as an ordered list of name-value pairs, so one name can hold several
 * values, and keeps file and raw-data parameters in insertion-ordered maps. The request side reads
 * these through the getters.
 */
package com.yy.mobile.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters in the order they were put, encoded in UTF-8, cached as the answer's headers allow.
 */
public class DefaultRequestParam implements RequestParam {

    /**
     * A List of pairs rather than a Map, so that add can keep repeated names and the order is kept
     * for encoding.
     */
    private final List<Map.Entry<String, String>> mUrlParams = new ArrayList<Map.Entry<String, String>>();
    private final Map<String, FileWrapper> mFileParams = new LinkedHashMap<String, FileWrapper>();
    private final Map<String, FileData> mFileDataParams = new LinkedHashMap<String, FileData>();
    private CacheController mCacheController = new DefaultCacheController();

    @Override
    public void put(String name, String value) {
        if (name == null) {
            return;
        }
        // Drops every earlier value with this name, so put leaves exactly one value, moved to the
        // end of the list.
        removeText(name);
        // A null value is stored as an empty string, so later encoding never sees null.
        mUrlParams.add(new AbstractMap.SimpleEntry<String, String>(name, value == null ? "" : value));
    }

    @Override
    public void add(String name, String value) {
        if (name == null) {
            return;
        }
        // Unlike put, earlier values with the same name stay, e.g. add("id","1") then
        // add("id","2") keeps both.
        mUrlParams.add(new AbstractMap.SimpleEntry<String, String>(name, value == null ? "" : value));
    }

    @Override
    public void put(String name, FileWrapper file) {
        // A null name or file is ignored silently. A repeated name replaces the earlier file but
        // keeps its first position in the map.
        if (name != null && file != null) {
            mFileParams.put(name, file);
        }
    }

    @Override
    public void put(String name, FileData data) {
        if (name != null && data != null) {
            mFileDataParams.put(name, data);
        }
    }

    @Override
    public void remove(String name) {
        // Removes the name from all three collections, whatever kind of parameter it was.
        removeText(name);
        mFileParams.remove(name);
        mFileDataParams.remove(name);
    }

    private void removeText(String name) {
        for (Iterator<Map.Entry<String, String>> it = mUrlParams.iterator(); it.hasNext(); ) {
            // Keys are never null, because put and add reject null names, so equals is safe to
            // call. A null name matches nothing.
            if (it.next().getKey().equals(name)) {
                it.remove();
            }
        }
    }

    @Override
    public List<Map.Entry<String, String>> getUrlParams() {
        // Returns the live list, not a copy, so changes made by the caller show up in this object.
        return mUrlParams;
    }

    @Override
    public Map<String, FileWrapper> getFileParams() {
        return mFileParams;
    }

    @Override
    public Map<String, FileData> getFileDataParams() {
        return mFileDataParams;
    }

    @Override
    public String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public CacheController getCacheController() {
        return mCacheController;
    }

    @Override
    public void setCacheController(CacheController controller) {
        mCacheController = controller;
    }

    @Override
    public String toString() {
        return "DefaultRequestParam{" + mUrlParams + ", files=" + mFileParams.keySet() + ", data=" + mFileDataParams.keySet() + '}';
    }
}

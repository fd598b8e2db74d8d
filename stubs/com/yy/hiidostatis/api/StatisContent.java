// Stand-in for the hiido statistics SDK's StatisContent: the fields of one report, as text.
package com.yy.hiidostatis.api;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StatisContent {
    private final TreeMap<String, String> mContent = new TreeMap<String, String>();

    public synchronized void put(String key, String value) {
        mContent.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public synchronized String get(String key) {
        return mContent.get(key);
    }

    public synchronized boolean containsKey(String key) {
        return mContent.containsKey(key);
    }

    public synchronized Set<String> keySet() {
        return new TreeMap<String, String>(mContent).keySet();
    }

    public synchronized StatisContent copy() {
        StatisContent copy = new StatisContent();
        copy.mContent.putAll(mContent);
        return copy;
    }

    /**
     * Adds the other content's fields; with cover false a field already here is kept.
     */
    public synchronized void putContent(StatisContent other, boolean cover) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, String> entry : other.copy().mContent.entrySet()) {
            if (cover || !mContent.containsKey(entry.getKey())) {
                mContent.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized boolean isEmpty() {
        return mContent.isEmpty();
    }

    @Override
    public synchronized String toString() {
        return mContent.toString();
    }
}

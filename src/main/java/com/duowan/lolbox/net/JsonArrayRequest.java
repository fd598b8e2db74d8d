/*
 * Parses a response body fetched from a fixed URL into a JSONArray, with the MD5 of the URL as the
 * cache key, so equal URLs share one cache entry.
 */
package com.duowan.lolbox.net;

import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.MD5;

import org.json.JSONArray;

/**
 * JSONArray解析类
 * 
 */
public class JsonArrayRequest extends Request {

    private String url;

    public JsonArrayRequest(String url) {
        this.url = url;
        this.cacheKey = MD5.getInstance().encode(url);
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected Object parserData(byte[] data) {
        JSONArray task = null;
        try {
            String str = new String(data, "UTF-8");
            // A leading U+FEFF byte order mark is dropped before parsing, since the JSON parser
            // does not accept it as the start of an array.
            if (str != null && str.startsWith("\uFEFF")) {
                str = str.substring(1);
            }
            task = new JSONArray(str);
        } catch (Exception e) {
            // Bad encoding or malformed JSON is only logged; the method then returns null instead
            // of throwing.
            DWLogPrint.error("" + e);
        }
        return task;
    }

}

package com.duowan.entertainment.kiwi.home;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of a channel request, sent in the order they were put. */
public class YYChannelBaseModel {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /** The parameters as a url-encoded query, e.g. "dataCode=1001&page=2". */
    public String toQuery() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().getEncodedQuery();
    }
}

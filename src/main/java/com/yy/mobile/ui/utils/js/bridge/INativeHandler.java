package com.yy.mobile.ui.utils.js.bridge;

/**
 * A native handler the page's javascript calls by name, with its data (a JSONObject or JSONArray)
 * and the callback to answer through.
 */
public interface INativeHandler {
    void call(Object data, IJavascriptCallback callback);
}

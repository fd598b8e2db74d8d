package com.yy.mobile.ui.utils.js.bridge;

/**
 * Answers a call made from the page's javascript.
 */
public interface IJavascriptCallback {
    void callback(Object data);

    /** The page asked for a handler that is not registered. */
    void onJsHandlerNotFound(String callbackId, String handlerName);
}

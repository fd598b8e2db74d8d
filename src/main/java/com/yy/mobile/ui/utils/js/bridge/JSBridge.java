/*
 * Object exposed to a WebView page whose two JavaScript-callable methods forward raw message
 * batches and handler-not-found reports to the IBridgeClient given at construction; with a null
 * client neither call does anything further.
 */
package com.yy.mobile.ui.utils.js.bridge;

import android.webkit.JavascriptInterface;

import com.yy.mobile.util.log.MLog;

public class JSBridge {
    private IBridgeClient bridgeClient = null;

    public JSBridge(IBridgeClient client) {
        bridgeClient = client;
    }

    @JavascriptInterface
    public void javaScriptMessageBridge(String data) {
        if (bridgeClient != null) {
            bridgeClient.returnValueFromJavaScript(data);
        }
    }

    @JavascriptInterface
    public void onJsHandlerNotFound(String callbackId, String handlerName) {
        MLog.verbose(this, "bridgedev, onJsHandlerNotFound, callbackId = " + callbackId + ", handlerName = " + handlerName);
        if (bridgeClient != null) {
            bridgeClient.jsHandlerNotFound(callbackId, handlerName);
        }
    }
}

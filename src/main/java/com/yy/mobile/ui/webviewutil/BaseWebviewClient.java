package com.yy.mobile.ui.webviewutil;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * A web view's client that holds its web view weakly; destory lets the web view go.
 */
public class BaseWebviewClient extends WebViewClient {
    private WeakReference<WebView> mWebView;

    public BaseWebviewClient(WebView webView) {
        mWebView = new WeakReference<>(webView);
    }

    public WebView getWebView() {
        return mWebView == null ? null : mWebView.get();
    }

    public void destory() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
        }
        mWebView = null;
    }
}

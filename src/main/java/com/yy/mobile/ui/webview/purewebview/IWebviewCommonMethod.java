package com.yy.mobile.ui.webview.purewebview;

import android.webkit.WebView;

import com.yy.mobile.ui.webview.webviewclient.ClientParams;

/**
 * What the page's javascript api asks of the web view that shows it.
 */
public interface IWebviewCommonMethod {
    WebView getWebView();

    /** Chains the url filters the params name in front of the current ones. */
    void addWebViweClientFilterList(ClientParams params);
}

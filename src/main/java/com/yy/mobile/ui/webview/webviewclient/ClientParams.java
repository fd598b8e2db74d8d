package com.yy.mobile.ui.webview.webviewclient;

/**
 * What the page's url filters match and act on: the app's scheme, the page host, the app's
 * package, and the filters to chain ({@link CommonWebViewClient.ClientType} values).
 */
public class ClientParams {
    public String scheme;
    public String host;
    public String pkgName;
    public int[] filterIdList;
}

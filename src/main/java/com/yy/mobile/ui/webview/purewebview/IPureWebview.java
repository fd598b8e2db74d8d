/*
 * Declares the handle that PureWebviewUtil.Builder.create() returns. Through it callers load URLs
 * and JavaScript, reach the root view, the pull-to-refresh wrapper and the underlying WebView,
 * attach event and appearance listeners, add client filter parameters, and call release() for
 * teardown.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

public interface IPureWebview {
    public void loadJavaScript(final String javaScript);
    public void setUrl(String url);
    public void setUrl(String url, boolean ignoreSameUrl);
    public View getRootView();
    public void setWebViewEventLister(IWebViewEventListener listener);
    public void setAppearanceCallback(IAppearanceCallback callback);
    public PullToRefreshWebView getPullToRefreshWebView();
    public WebView getWebView();
    public void addWebViweClientFilterList(ClientParams params);
    public void release();
}

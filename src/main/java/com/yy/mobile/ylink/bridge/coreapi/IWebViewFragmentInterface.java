/*
 * Operations a web view fragment exposes to other code: getting its WebView and drag view, loading
 * a URL or script, adding client filters, toggling pull refresh, and reading or replacing its
 * event listener.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.view.View;
import android.webkit.WebView;

import com.yy.mobile.ui.webview.webviewclient.ClientParams;

public interface IWebViewFragmentInterface {
	public WebView getWebView();

	void addWebViweClientFilterList(ClientParams params);

	public View getDragView();

	void setUrl(String url);
	/**
	 * Overload of setUrl that also says whether a mask is shown while the page loads.
	 */
	public void setUrl(String url, boolean isShowMask);

	void loadJavaScript(String script);
	/**
	 * 这个方法设置成false会同时禁用下拉刷新以及 上拉返回动作操作webview的操作
	 */
	void setEnablePullRefresh(boolean enablePullRefresh);


	public IWebViewEventListener getWebViewEventLister();

	public void setWebViewEventLister(IWebViewEventListener listener);


}

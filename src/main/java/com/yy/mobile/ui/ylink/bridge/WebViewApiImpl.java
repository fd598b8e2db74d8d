/*
 * Builds web-view fragments and title fragments for callers that only know the abstract fragment
 * API, and returns the web view or a typed interface for a fragment it is given. Each create
 * overload starts from a WebViewFragment.newInstance factory, then applies whichever listener,
 * pull-to-refresh and cache settings its parameters carry, and returns the result as a
 * BaseLinkFragment. The accessor methods check the runtime type first and return null when the
 * fragment is not of the expected kind, so callers must handle null.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.os.Bundle;
import android.webkit.WebView;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.ui.widget.WebviewCommonTitleFragment;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewTitleFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class WebViewApiImpl extends WebViewFragmentApi {

  /**
   * 创建WebView页面
   */
  @Override public BaseLinkFragment createWebViewFragment(String url) {
    // The URL goes straight to the factory, and no listener or refresh setting is applied here.
    WebViewFragment webViewFragment = WebViewFragment.newInstance(url);
    return webViewFragment;
  }

  /**
   * 创建WebView页面
   * 
   * @param isTran 有透明度
   */
  @Override public BaseLinkFragment createWebViewFragment(String url, boolean isTran) {
    WebViewFragment webViewFragment = WebViewFragment.newInstance(url, isTran);
    return webViewFragment;
  }

  /**
   * @param listener WebView事件监听
   * @param isPullEnable 能否下拉刷新
   */
  @Override public BaseLinkFragment createWebViewFragment(String url,
      IWebViewEventListener listener, boolean isPullEnable) {
    WebViewFragment webViewFragment = WebViewFragment.newInstance(url);
    // The listener and pull-refresh flag are set on the new instance before it is returned, so
    // they are in place before the caller can attach the fragment.
    webViewFragment.setWebViewEventLister(listener);
    webViewFragment.setEnablePullRefresh(isPullEnable);
    return webViewFragment;
  }

  /**
   * @param isTran 有透明度
   * @param listener WebView事件监听
   * @param isPullEnable 能否下拉刷新
   */
  @Override public BaseLinkFragment createWebViewFragment(String url, boolean isTran,
      IWebViewEventListener listener, boolean isPullEnable) {
    WebViewFragment webViewFragment = WebViewFragment.newInstance(url, isTran);
    webViewFragment.setWebViewEventLister(listener);
    webViewFragment.setEnablePullRefresh(isPullEnable);
    return webViewFragment;
  }

  /**
   * @param isTran 有透明度
   * @param listener WebView事件监听
   * @param isPullEnable 能否下拉刷新
   * @param isCache 是否使用缓存
   */
  @Override public BaseLinkFragment createWebViewFragment(String url, boolean isTran,
      IWebViewEventListener listener, boolean isPullEnable, boolean isCache) {
    WebViewFragment webViewFragment = WebViewFragment.newInstance(url, isTran);
    webViewFragment.setWebViewEventLister(listener);
    webViewFragment.setEnablePullRefresh(isPullEnable);
    // The cache flag is the only difference from the four-argument overload above.
    webViewFragment.setCache(isCache);
    return webViewFragment;
  }

  /**
   * @param listener WebView事件监听
   * @param isPullEnable 能否下拉刷新
   */
  @Override public BaseLinkFragment createWebViewFragment(Bundle arguments,
      IWebViewEventListener listener, boolean isPullEnable) {
    // The fragment is built from the given arguments Bundle, and only the listener is applied
    // after construction.
    WebViewFragment webViewFragment = WebViewFragment.newInstance(arguments);
    webViewFragment.setWebViewEventLister(listener);
    return webViewFragment;
  }

  /**
   * 获取WebView对象
   */
  @Override public WebView getWebView(BaseLinkFragment webViewFragment) {
    // Gives null for any fragment not created as a WebViewFragment, for example one from
    // createWebViewTitleFragment.
    if (webViewFragment instanceof WebViewFragment) {
      return ((WebViewFragment) webViewFragment).getWebView();
    }
    return null;
  }

  @Override public IWebViewFragmentInterface getWebViewFragmentMethod(BaseLinkFragment fragment) {
    if (fragment instanceof WebViewFragment) {
      // The cast relies on WebViewFragment implementing IWebViewFragmentInterface, and any other
      // fragment type gives null.
      return (IWebViewFragmentInterface) fragment;
    }
    return null;
  }

  @Override public BaseLinkFragment createWebViewFragment(String url, boolean isTran,
      boolean isInVisible) {
    // isInVisible goes to the three-argument factory, and no listener or refresh setting is
    // applied.
    WebViewFragment webViewFragment = WebViewFragment.newInstance(url, isTran, isInVisible);
    return webViewFragment;
  }

  @Override public BaseLinkFragment createWebViewTitleFragment() {
    // The instance comes from WebviewCommonTitleFragment.getInstance and is typed as
    // BaseLinkFragment, so callers reach its methods through getWebViewTitleFragmentMethod.
    BaseLinkFragment webViewTitleFragment = WebviewCommonTitleFragment.getInstance();
    return webViewTitleFragment;
  }

  @Override public IWebViewTitleFragmentInterface getWebViewTitleFragmentMethod(
      BaseLinkFragment fragment) {
    // Any fragment that is not a CommonTitleFragment gives null, and a matching one is cast to
    // IWebViewTitleFragmentInterface.
    if (fragment instanceof CommonTitleFragment) {
      return (IWebViewTitleFragmentInterface) fragment;
    }
    return null;
  }

}

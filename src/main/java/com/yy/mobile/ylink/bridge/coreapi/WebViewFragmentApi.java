/*
 * Abstract factory for web view fragments, each typed as BaseLinkFragment. The
 * createWebViewFragment overloads choose a URL or Bundle source, a listener and UI flags. The
 * accessor methods take a returned fragment back to its control interface or to its WebView.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.os.Bundle;
import android.webkit.WebView;

import com.yy.mobile.ui.BaseLinkFragment;

public abstract class WebViewFragmentApi extends BaseApi {
    
    /**
     * Six overloads start from a URL string and one from a Bundle. Boolean arguments are passed by
     * position, so their order must match the chosen overload.
     */
    public abstract BaseLinkFragment	createWebViewFragment(String uri);
    
    public abstract BaseLinkFragment	createWebViewFragment(String url, boolean needLoadingTimeout);
    
    public abstract BaseLinkFragment	createWebViewFragment(String uri, boolean needLoadingTimeout, boolean needTopActionBar);

    /**
     * Here the listener comes before the needUrlLoader flag, while the next two overloads take the
     * flag first.
     */
    public abstract BaseLinkFragment	createWebViewFragment(String uri, IWebViewEventListener callback, boolean needUrlLoader);

    public abstract BaseLinkFragment	createWebViewFragment(String url, boolean needUrlLoader, IWebViewEventListener listener, boolean isNeedSwitchBtn);
    
    /**
     * Differs from the overload above only in the trailing hiddenShareBtn flag.
     */
    public abstract BaseLinkFragment	createWebViewFragment(String url, boolean needUrlLoader, IWebViewEventListener listener, boolean isNeedSwitchBtn, boolean hiddenShareBtn);
    
    /**
     * The only overload that builds from a Bundle, which it takes together with a listener and an
     * ad flag.
     */
    public abstract BaseLinkFragment	createWebViewFragment(Bundle bundle, IWebViewEventListener callback, boolean isShowAd);

    
	/*
	 * 有两种Fragment 无标题栏的和有标 题栏的， 调用不同的方法返回不同类型的Fragment
	 */
    public abstract BaseLinkFragment	createWebViewTitleFragment();
    
    //当使用带标题的WebView的时候 通过这个方法时获取 WebView 属性实现的接口对象 调用里面的方法
    public abstract IWebViewTitleFragmentInterface	getWebViewTitleFragmentMethod(BaseLinkFragment basefragment);
    
    //当使用不带标题的WebView的时候 通过这个方法时获取 WebView 属性实现的接口对象 调用里面的方法
    public abstract IWebViewFragmentInterface 		getWebViewFragmentMethod(BaseLinkFragment basefragment);
    
    //直接获取 WebView
    public abstract WebView								getWebView(BaseLinkFragment basefragment);

}

/*
 * Page-level plugin: it builds the native top bar in onCreate, shows the web view when the page
 * reports it is ready, and handles back navigation.
 */
package com.duowan.webview.plugins;

import android.os.Bundle;
import android.view.View;

import com.duowan.webview.KLPlugin;
import com.duowan.webview.KLWebView;
import com.duowan.webview.PageTopBar;

public class Duowan extends KLPlugin {
    public PageTopBar mTopbar;
    public Duowan(KLWebView view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // redirectPage depends on this top bar, so onCreate must run before redirectPage.
        mTopbar = new PageTopBar(mActivity);
    }

    public void redirectPage(String param, String action) {
        mTopbar.controlToprBar(param,action);
    }

    public void loadPageReady(){
        mWebview.setVisibility(View.VISIBLE);
        // The page listener receives the view's current URL at the moment the page reports ready.
        if(mWebview.mOnPageListener != null)
            mWebview.mOnPageListener.onPageReady(mWebview, mWebview.getUrl());
    }

    public void historyBack(){
        // With no history left, the activity closes. If mActivity is null, the view navigates back
        // instead.
        if (mActivity!=null&&!mWebview.canGoBack()) {
            mActivity.finish();
        } else {
            mWebview.goBack();
        }
    }
}

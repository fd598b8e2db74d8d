/*
 * Callbacks that a WebView host reports to: page start, finish and error, URL overrides, titles,
 * action data as JSON text, view creation, back presses, height changes and animation creation.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

public interface IWebViewEventListener {
    void onActWebData(String jsonData);
    void onPageFinished(WebView webView, String url);
    /**
     * Returns void, so unlike the WebViewClient method of the same name it cannot tell the WebView
     * whether to cancel loading.
     */
    void shouldOverrideUrlLoading(WebView webView, String url);
    void onReceivedTitle(WebView webView, String title);
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
    void onPageStarted(WebView webView, String url, Bitmap favicon);
    void onViewCreated(View view);
    void handleBackAction();
    /**
     * 改变webview的高度，
     * @param height webview当前应该设置的高度
     */
    void changeHeight(int height);
    /**
     * Returns the Animation to use for the given flag, direction and size.
     */
    Animation createAnim(int flag, boolean enter, int  size);
}

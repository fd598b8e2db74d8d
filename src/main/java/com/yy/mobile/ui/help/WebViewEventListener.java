/*
 * Implements IWebViewEventListener's callbacks with empty bodies, so a listener can extend it and
 * override only the events it cares about.
 */
package com.yy.mobile.ui.help;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

/**
 * A web view's events with nothing done on them; a listener overrides the ones it needs.
 */
public class WebViewEventListener implements IWebViewEventListener {
    @Override
    public void onActWebData(String jsonData) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void shouldOverrideUrlLoading(WebView webView, String url) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void handleBackAction() {
    }

    @Override
    public void changeHeight(int height) {
    }

    /**
     * Returns null instead of an Animation; a subclass overrides this to supply one for the given
     * flag, direction and size.
     */
    @Override
    public Animation createAnim(int flag, boolean enter, int size) {
        return null;
    }
}

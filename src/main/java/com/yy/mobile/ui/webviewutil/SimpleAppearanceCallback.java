/*
 * Appearance callback for a plain web view. Page load events, titles, errors and height changes
 * are ignored, and a file chooser request is answered at once with no file. A page's full-screen
 * view is laid over the activity's decor view until the page hides it. The shown view and its
 * callback are the only state shared between show and hide.
 */
package com.yy.mobile.ui.webviewutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.mobile.ui.webview.purewebview.IAppearanceCallback;

/**
 * The plain web view's appearance: a page's full-screen view (a video) is put over the activity
 * and taken off again; file choosing is not offered.
 */
public class SimpleAppearanceCallback implements IAppearanceCallback {
    private final Activity mActivity;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public SimpleAppearanceCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void doOpenFileChooser(ValueCallback<Uri> uploadFile) {
        if (uploadFile != null) {
            // Answering with null ends the request, so the page's chooser is not left waiting.
            uploadFile.onReceiveValue(null);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view is shown at a time; a second request is turned down at once
        // through its own callback.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;
        // Tells the web view its full-screen view is gone, then drops the callback so a repeated
        // hide does nothing.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    @Override
    public void changeHeight(int newPxHeight) {
    }
}

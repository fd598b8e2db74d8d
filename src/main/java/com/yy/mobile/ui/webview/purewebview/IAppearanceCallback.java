/*
 * Declares the listener that passes web view page, error, title, file-chooser, full-screen custom
 * view and height events to the hosting UI. BaseWebChromeClient forwards title, file-chooser and
 * custom-view events to it when one is set.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface IAppearanceCallback {
    void shouldOverrideUrlLoading(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

    void onReceivedTitle(WebView view, String title);

    void doOpenFileChooser(ValueCallback<Uri> uploadFile);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    /**
     * The new height is given in pixels.
     */
    void changeHeight(int newPxHeight);
}

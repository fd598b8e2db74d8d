/*
 * Returns TRUE for any URL containing the configured host and takes no other action; otherwise, or
 * when no params are set, defers to the wrapped client.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

public class DoNothingClient extends CommonWebViewClient {
    @Override
    public LoadValue shouldOverrideUrlLoading(WebView view, String url) {
        if (mParams != null
                && url.contains(mParams.host)) {
            return LoadValue.TRUE;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

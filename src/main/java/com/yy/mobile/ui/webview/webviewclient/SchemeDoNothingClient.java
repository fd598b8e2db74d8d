/*
 * Returns TRUE for any URL starting with the configured scheme and does nothing else; otherwise,
 * or when no params are set, defers to the wrapped client.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

public class SchemeDoNothingClient extends CommonWebViewClient {
    @Override
    public LoadValue shouldOverrideUrlLoading(WebView view, String url) {
        if (mParams != null
                && url.startsWith(mParams.scheme)) {
            return LoadValue.TRUE;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

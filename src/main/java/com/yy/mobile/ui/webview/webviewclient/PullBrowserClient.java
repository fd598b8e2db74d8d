/*
 * For a URL containing the configured host while the configured package is not installed, passes
 * the URL to the page's businessAppJump JavaScript function and reports the load as handled. Every
 * other case goes to the wrapped client.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

import com.yy.mobile.ui.utils.PackageUtils;

public class PullBrowserClient extends CommonWebViewClient {
    @Override
    public LoadValue shouldOverrideUrlLoading(WebView view, String url) {
        if (mParams != null
                && url.contains(mParams.host)
                && !PackageUtils.isAppInstalled(view.getContext(), mParams.pkgName)) {
            try {
                // escape the url so it stays inside the JS string literal
                String escapedUrl = url.replace("%", "%25").replace("\\", "\\\\").replace("'", "\\'");
                view.loadUrl("javascript:businessAppJump('" + escapedUrl + "')");
            } catch (Exception e) {}
            return LoadValue.TRUE;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

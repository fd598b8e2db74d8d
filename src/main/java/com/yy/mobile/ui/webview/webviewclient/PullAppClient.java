/*
 * A web client filter that opens urls starting with the configured scheme through a view intent,
 * but only when the app's package is installed. Otherwise, or if starting the activity throws, the
 * url goes on to the base client.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.yy.mobile.ui.utils.PackageUtils;
import com.yy.mobile.util.log.MLog;

/**
 * A url of the app's scheme opens that app when it is installed.
 */
public class PullAppClient extends CommonWebViewClient {
    @Override
    public LoadValue shouldOverrideUrlLoading(WebView view, String url) {
        if (mParams != null && mParams.scheme != null && url.startsWith(mParams.scheme)
                && PackageUtils.isAppInstalled(view.getContext(), mParams.pkgName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A new task lets the start succeed even when the web view's context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return LoadValue.TRUE;
            } catch (Exception e) {
                MLog.error(this, "open app failed: " + url, e);
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

/*
 * Bridge object exposed to the bind page's JavaScript: when the page calls sendCommand while the
 * WebView shows a bind-host URL, the activity finishes with result code 1.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.mobile.util.log.MLog;

import java.util.Locale;

public class BindPhoneJsInterface
{
    private Activity mAcitivty;
    private WebView mWebView;

    BindPhoneJsInterface(Activity mActivity, WebView webView)
    {
        mAcitivty = mActivity;
        mWebView = webView;
    }

    /* Only the bind pages of the bind host (account.example) may report the bind done. */
    private boolean checkDomain() {
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            return false;
        }
        String host = Uri.parse(mWebView.getUrl()).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing with Locale.US keeps the comparison independent of the device locale.
        host = host.toLowerCase(Locale.US);
        // The leading dot lets only real subdomains match, not a host that merely ends in the same
        // letters.
        return host.equals("account.example") || host.endsWith(".account.example");
    }

    /*绑定成功后对外部传进来的命令进行处理*/
    @JavascriptInterface
    public void sendCommand(String ticket) {
        // JavaScript interface calls arrive off the UI thread, and WebView.getUrl must be called
        // on it, so the domain check and finish are posted there.
        mAcitivty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!checkDomain()) {
                    return;
                }
                mAcitivty.setResult(1);
                MLog.info("bindsuccess", "bind  success = bind success");
                mAcitivty.finish();
            }
        });
    }
}

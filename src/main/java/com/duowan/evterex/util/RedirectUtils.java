/*
 * Decides whether a message link can be handled, opening it in an external viewer in one case. The
 * String form parses and delegates to the Uri form, which returns true for accepted links and
 * false otherwise or on error.
 */
package com.duowan.evterex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class RedirectUtils {


    static final String ACTION_ACTION = "oujAction";
    public static final String ACTION_URL = "url";

    private static final String[] messageSupportUri = {
            "toPostDetail",
            "toReplyComments",
            "toUri",
    };

    /**
     * 通过消息跳转时
     */
    public static boolean routeUrl(Context context, String uri) {
        if (uri == null) return false;

        boolean b = false;

        try {
            b = routeUrl(context, Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    public static boolean routeUrl(Context context, Uri uri) {
        if (uri == null) return false;

        boolean b = false;

        try {
            String action = uri.getQueryParameter(ACTION_ACTION);
            String host = uri.getHost();

            if (!TextUtils.isEmpty(action)) {
                if (TextUtils.isEmpty(action)) {
                    b = true;
                } else if ("toExternalWebView".equals(action)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    // Only toExternalWebView starts an activity, viewing the url parameter;
                    // NEW_TASK is needed when the context is not an Activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setData(Uri.parse(uri.getQueryParameter(ACTION_URL)));
                    context.startActivity(it);
                    b = true;
                }
            } else if (uri.toString().startsWith("hiyd")) {
                if (host.equals("toPostDetail")) {
                    b = true;
                }
            } else if (!TextUtils.isEmpty(host)) {
                // Any other link with a host, such as an http address without oujAction, is
                // accepted.
                b = true;
            }
        } catch (Throwable t) {
            ToastUtils.showToast("无法处理的消息类型.");
            t.printStackTrace();
        }

        return b;
    }

}

/*
 * Clickable text span that routes a click by URL prefix. A "channel:" URL has the text after the
 * prefix parsed as a channel id and opens that channel through the navigation API. An http or
 * https URL opens in a browser.
 */
package com.yy.mobile.ui.utils.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

import java.lang.ref.WeakReference;

/**
 * 点击后根据 URL 跳转：channel: 开头进入频道，http/https 开头打开浏览器
 */
public class YYUrlSpan extends ClickableSpan {
    private String mUrl;
    /**
     * Held weakly so the span never keeps the Context alive; once the Context has been collected,
     * a click does nothing.
     */
    private WeakReference<Context> context;

    public YYUrlSpan(Context context, String url) {
        mUrl = url;
        this.context = new WeakReference<>(context);
    }

    @Override
    public void onClick(View widget) {
        if(context != null && context.get() != null) {
            Context context = this.context.get();
            if (mUrl.startsWith("channel:")) {
                // Drops the eight characters of "channel:", so "channel:12345" yields "12345"; if
                // the rest is not a number, cid stays 0 and is still passed on.
                String channle = mUrl.substring(8);
                long cid = 0;
                try {
                    cid = Long.valueOf(channle);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toChannel(context, cid, cid, "90001");
            }
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navToBrower(context, mUrl);
            }
        }
    }
}

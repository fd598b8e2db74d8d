/*
 * Makes a stretch of text clickable and routes a tap by the prefix of its stored URL: a "channel:"
 * target opens a channel through NavigationUtils, an http or https target opens the page in a
 * browser view, and any other prefix does nothing.
 */
package com.yy.mobile.ui.widget.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.mobile.ui.utils.NavigationUtils;

public class YYUrlSpan extends ClickableSpan {
    private Context context;
    private String mUrl;

    YYUrlSpan(Context context, String string) {
        this.mUrl = string;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        if (mUrl.startsWith("channel:")) {
            // substring(8) drops the eight-character "channel:" prefix, so "channel:12345" gives
            // "12345"; a non-numeric remainder leaves cid at 0, and 0 is still passed on.
            String channle = mUrl.substring(8);
            long cid = 0;
            try {
                cid = Long.valueOf(channle);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            NavigationUtils.toChannel(context, cid, cid, "90001");
        }
        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
            NavigationUtils.navToBrower(context, mUrl);
        }
    }
}

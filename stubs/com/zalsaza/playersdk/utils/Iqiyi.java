package com.zalsaza.playersdk.utils;

import android.content.Context;

/**
 * Stand-in for the player SDK's iQiyi address resolver (iQiyi's servers are not here): its page
 * is never loaded and no address is found.
 */
public class Iqiyi {

    public final HTML5WebView mWebView;

    public Iqiyi(Context context) {
        mWebView = new HTML5WebView(context);
    }

    public void LoadM3u8Url(String vids) {
    }

    /** The playable address for the page's m3u8 list in the given definition; null here. */
    public String getIqiYi(String m3u8Url, String defn, boolean m3u8) {
        return null;
    }
}

package com.zalsaza.playersdk.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the player SDK's web view that catches the video address a page plays (the sites
 * it loads are not here): it keeps the listener and hears no address.
 */
public class HTML5WebView extends WebView {

    /** Given the address of the video the page plays. */
    public interface VideoUrlGet {
        void videoUrl(String url);
    }

    private VideoUrlGet getUrl;

    public HTML5WebView(Context context) {
        super(context);
    }

    public void setGetUrl(VideoUrlGet getUrl) {
        this.getUrl = getUrl;
    }
}

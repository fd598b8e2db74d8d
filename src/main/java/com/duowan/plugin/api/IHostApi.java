/*
 * Host-side services a plugin calls: session credentials (token, ticket bytes, cookie), user and
 * device ids, screen launchers that report a boolean result, sharing, and the plugin directory
 * path.
 */
package com.duowan.plugin.api;

import android.app.Activity;
import android.content.Context;

/* 供插件使用 */
public interface IHostApi {

    String getToken();

    byte[] getTicket();

    String getCookie();

    long getYYUid(Context context);

    String getDevicesId();

    boolean openEditProfile(Context context);

    boolean openMoment(Context context);

    boolean openLoginActivity(Context context);

    boolean openUrl(Activity curActivity, String url);

    /**
     * Returns void, so unlike the open methods it gives the caller no result.
     */
    void openShare(Activity curActivity, String sharingTitle, String content, String link, String imageUrl, String channelName);

    String getPluginDir();
}

/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): sign-in and sharing are not available
 * here; it reports that the Weibo app is missing and that the user cancelled.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }

    public String getAppKey() {
        return mAppKey;
    }
}

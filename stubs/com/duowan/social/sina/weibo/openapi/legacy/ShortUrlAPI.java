/*
 * Stand-in for the Sina Weibo SDK's open API (short url service): Weibo's servers are not
 * reachable here, so every request fails and callers keep the long url.
 */
package com.duowan.social.sina.weibo.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class ShortUrlAPI {

    public ShortUrlAPI(Context context, Oauth2AccessToken accessToken) {
    }

    public void shorten(String[] longUrls, RequestListener listener) {
        listener.onWeiboException(new WeiboException("short url service not available"));
    }
}

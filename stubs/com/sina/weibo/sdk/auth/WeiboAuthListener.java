/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): sign-in and sharing are not available
 * here; it reports that the Weibo app is missing and that the user cancelled.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}

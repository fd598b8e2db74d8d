/*
 * Shares to QQ Zone using the Tencent instance and default listener inherited from QqSocial, but
 * with its own parameter layout. postShare puts the image into an imageUrl list and adds the
 * non-empty text fields. It then calls shareToQzone for type 1 or publishToQzone for any other
 * type, and a thrown exception becomes a toast.
 */
package com.duowan.social.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.duowan.social.Social;

import java.util.ArrayList;

/**
 * 分享到QQ空间
 */
public class QzoneSocial extends QqSocial {

    public QzoneSocial(Activity activity) {
        super(activity);
    }

    @Override
    public String name(Context context) {
        return "QQ空间";
    }

    @Override
    public String event() {
        return QQ.EVENT_QZONE;
    }

    @Override
    public void postShare(Activity activity, String title, String description, String targetUrl, String icon) {
        final Bundle params = new Bundle();
        int shareType = 1;
        // Unlike QqSocial, remote and local images go under the same list key, and the list is
        // added even when it is empty.
        ArrayList<String> uris = new ArrayList<>();
        if (TextUtils.isEmpty(icon)) {
            String localPicPath = getIconFilePath(activity);
            if (null != localPicPath) {
                uris.add(localPicPath);
            }
        } else {
            uris.add(icon);
            // An icon without a target URL selects type 3 and so goes to publishToQzone. For
            // example, icon "a.png" with an empty targetUrl gives req_type 3 and a one-element
            // list.
            if(TextUtils.isEmpty(targetUrl)) {
                shareType = 3;
            }
        }
        params.putInt("req_type", shareType);
        params.putStringArrayList("imageUrl", uris);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            params.putString("targetUrl", targetUrl);
        }
        try {
            if (shareType == 1) { //分享链接
                mTencent.shareToQzone(activity, params, getDefaultUiListener(activity));
            } else {    //发表说说
                mTencent.publishToQzone(activity, params, getDefaultUiListener(activity));
            }
        } catch (Exception e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
        Log.d("Social","open");
    }
}

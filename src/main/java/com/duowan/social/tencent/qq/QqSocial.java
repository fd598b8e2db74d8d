/*
 * Shares a post to QQ friends through the Tencent SDK. postShare turns the title, description,
 * target URL and icon into a Bundle of share parameters, and doShare sends it with shareToQQ. The
 * Tencent instance is created in the constructor and is shared by sharing and by onActivityResult,
 * which passes activity results on to it. The listener built by getDefaultUiListener relays error,
 * cancel and completion to the inherited listener field when one is set.
 */
package com.duowan.social.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.duowan.social.Social;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到好友_图文
 */
@SuppressWarnings("WeakerAccess")
public class QqSocial extends Social {
    /**
     * Used both to send shares and to handle their activity results, so both go through this one
     * instance.
     */
    protected Tencent mTencent;

    public QqSocial(Activity activity) {
        super(activity);
        this.mTencent = Tencent.createInstance(QQ.APP_KEY, activity.getApplicationContext());
    }

    @Override
    public String name(Context context) {
        return "QQ";
    }

    @Override
    public String event() {
        return QQ.EVENT;
    }

    @Override public boolean onPrepare(Activity activity) {
        return Util.isMobileQQSupportShare(activity);
    }

    @Override
    public void postShare(Activity activity, String title, String description, String targetUrl, String icon) {
        final Bundle params = new Bundle();
        int shareType = 1; // 默认图文
        // The icon decides the image: an empty icon falls back to getIconFilePath (no image if
        // that is null), an icon starting with "http" goes in imageUrl, and anything else is
        // treated as a local path in imageLocalUrl.
        if (TextUtils.isEmpty(icon)) {
            String localPicPath = getIconFilePath(activity);
            if (null != localPicPath) {
                params.putString("imageLocalUrl", localPicPath);
            }
        } else if (icon.startsWith("http")) {
            params.putString("imageUrl", icon);
        } else {
            params.putString("imageLocalUrl", icon);
            // A local image with no target URL switches req_type to 5. For example, icon
            // "/sdcard/a.png" with an empty targetUrl sends only imageLocalUrl, appName and
            // req_type 5, because the text fields below are added only for type 1.
            if(TextUtils.isEmpty(targetUrl)) {
                shareType = 5;
            }
        }

        // Each text field is added only when it is non-empty, so empty strings never reach the
        // SDK.
        if (shareType == 1) {
            if (!TextUtils.isEmpty(title)) {
                params.putString("title", title);
            }
            if (!TextUtils.isEmpty(description)) {
                params.putString("summary", description);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                params.putString("targetUrl", targetUrl);
            }
        }
        params.putString("appName", getShareName(activity));
        params.putInt("req_type", shareType);
        doShare(activity, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new listener for each share. Every callback checks the inherited listener for null,
     * so shares still work when no listener is set.
     */
    protected IUiListener getDefaultUiListener(final Activity activity) {
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                if (QqSocial.this.listener != null)
                    QqSocial.this.listener.onError(e.errorMessage);
            }

            @Override
            public void onCancel() {
                if (QqSocial.this.listener != null)
                    QqSocial.this.listener.onCancel();
            }

            @Override
            public void onComplete(Object response) {
                // The response is parsed again as JSON from its string form. If parsing fails, the
                // stack trace is printed and the listener never hears of completion.
                try {
                    doComplete(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            protected void doComplete(JSONObject jsonObject) {
                if (QqSocial.this.listener !=null)
                    QqSocial.this.listener.onComplete();
            }
        };
        return listener;
    }

    /**
     * 执行QQ分享的操作
     */
    protected void doShare(Activity activity, Bundle params) {
        // An exception from the SDK call is caught and shown as a short toast, and the listener is
        // not told about it.
        try {
            params.putInt("cflag", 2); // 屏蔽空间
            mTencent.shareToQQ(activity, params, getDefaultUiListener(activity));
        } catch (Exception e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}

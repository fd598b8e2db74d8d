/*
 * Shares to WeChat through IWXAPI, into the chat or timeline scene chosen at construction.
 * onPrepare checks that WeChat is installed and supports the API, then registers the app key.
 * postShare builds a WXMediaMessage and sends it with sendReq. With a target URL the message is a
 * webpage with a thumbnail, and with only an icon it is an image. With neither, or when a local
 * image file is missing, it has no media object. The scene also decides how the title and
 * description are placed.
 */
package com.duowan.social.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.duowan.social.Social;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class WXSocial extends Social {
    /**
     * event() checks only for WXSceneSession, while postShare checks only for WXSceneTimeline. Any
     * other value therefore gets the timeline event name but the chat title layout.
     */
    private int scene;

    private IWXAPI api;

    public WXSocial(Activity activity, int scene) {
        super(activity);

        this.scene = scene;
        this.api = WXAPIFactory.createWXAPI(activity, WX.APP_KEY);
    }

    @Override
    public String name(Context context) {
        return "微信";
    }

    @Override
    public String event() {
        return scene == SendMessageToWX.Req.WXSceneSession ? WX.EVENT : WX.EVENT_TIMELINE;
    }

    @Override public boolean onPrepare(Activity activity) {
        boolean canSend = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        // registerApp runs only when the check passes, so a missing or unsupported WeChat returns
        // false without registering.
        return canSend ? api.registerApp(WX.APP_KEY) : false;
    }

    @Override
    public void postShare(Activity activity, String title, String description, String targetUrl, String icon) {
        // Null or empty texts become "", so the joined timeline title never contains "null".
        if (TextUtils.isEmpty(title)) title = "";
        if (TextUtils.isEmpty(description)) description = "";
        WXMediaMessage msg = null;
        byte[] imgData;
        if (!TextUtils.isEmpty(targetUrl)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = targetUrl;
            msg = new WXMediaMessage(webpage);

            // Without an icon, the thumbnail is the bitmap from getIconBitmap, turned into bytes
            // through a WXImageObject; otherwise getImageData loads the icon. A null result leaves
            // the message without a thumbnail.
            if (TextUtils.isEmpty(icon)) {
                Bitmap bit = getIconBitmap(activity);
                WXImageObject wxo = new WXImageObject(bit);
                imgData = wxo.imageData;
            } else {
                imgData = getImageData(icon);
            }

            if (imgData != null)
                msg.thumbData = imgData;
        } else if (!TextUtils.isEmpty(icon)) {
            // A remote URL is sent by its address; a local path is sent only if the file exists.
            File file = new File(icon);
            if (icon.startsWith("http") || file.exists()) {
                WXImageObject imageObject = new WXImageObject();
                if (icon.startsWith("http")) {
                    imageObject.imageUrl = icon;
                } else {
                    imageObject.imagePath = icon;
                }
                msg = new WXMediaMessage(imageObject);
                // The same icon also supplies the thumbnail bytes.
                imgData = getImageData(icon);
                if (imgData != null)
                    msg.thumbData = imgData;
            }
        } else {
            msg = new WXMediaMessage();
        }
        // image file missing: fall back to a text-only message
        if (msg == null) {
            msg = new WXMediaMessage();
        }

        // For the timeline, title and description are joined with no separator and description
        // stays unset. For example, "Hi" and "there" give the title "Hithere".
        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            msg.title = title + description;
        } else {
            msg.title = title;
            msg.description = description;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wx_"+System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Left empty because WeChat responses come back through WXEntryActivity.onResp rather than
     * through activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

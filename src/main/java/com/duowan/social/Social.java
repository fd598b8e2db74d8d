package com.duowan.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One share target (WeChat, QQ, Qzone, Weibo, SMS, the system chooser): it checks its client is
 * there (onPrepare), posts the share (postShare) and reports the outcome to its SocialListener.
 */
public abstract class Social {

    public interface SocialListener {
        void onError(String e);

        void onComplete();

        void onCancel();
    }

    /** WeChat's app keys and the share events it reports. */
    public static class WX {
        public static final String APP_KEY = "YOUR_WEIXIN_APP_KEY";
        public static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
        public static final String EVENT = "share_weixin";
        public static final String EVENT_TIMELINE = "share_weixin_timeline";
    }

    /** QQ's app keys and the share events it reports. */
    public static class QQ {
        public static final String APP_KEY = "YOUR_QQ_APP_ID";
        public static final String APP_SECRET = "YOUR_QQ_APP_KEY";
        public static final String EVENT = "share_qq";
        public static final String EVENT_QZONE = "share_qzone";
    }

    /** Sina Weibo's app key, its sign-in settings, and the account the shares mention. */
    public static class WB {
        public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
        public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        public static final String SCOPE = "email";
        public static final String NAME = "";
        public static final String EVENT = "share_weibo";
    }

    /** Longest side, in pixels, of the thumbnails the clients take. */
    private static final int THUMB_SIZE = 150;

    protected final Activity activity;
    protected SocialListener listener;
    private String shareName;
    private ShareObject shareObject;
    private ShareObject.ShareType shareType = ShareObject.ShareType.Normal;

    public Social(Activity activity) {
        this.activity = activity;
    }

    public abstract String name(Context context);

    /** The statistics event of a share that completed; empty or null for none. */
    public abstract String event();

    /** Whether the target's client is there and can take the share. */
    public abstract boolean onPrepare(Activity activity);

    public abstract void postShare(Activity activity, String title, String content, String url, String image);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void setListener(SocialListener listener) {
        this.listener = listener;
    }

    public void onComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onError(String e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    public void setShareName(String name) {
        shareName = name;
    }

    /** The name given with setShareName, else the app's label. */
    public String getShareName(Context context) {
        if (!TextUtils.isEmpty(shareName)) {
            return shareName;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public void setShareObject(ShareObject shareObject) {
        this.shareObject = shareObject;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }

    public void setShareType(ShareObject.ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareObject.ShareType getShareType() {
        return shareType;
    }

    /** The app's icon as a bitmap, or null. */
    protected Bitmap getIconBitmap(Activity activity) {
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        if (icon == null) {
            return null;
        }
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, w, h);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The app's icon written to a png in the cache folder, for clients that take a file; null on failure. */
    protected String getIconFilePath(Activity activity) {
        Bitmap icon = getIconBitmap(activity);
        if (icon == null) {
            return null;
        }
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "share_icon.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A jpeg thumbnail of the image file at path, or null where there is none. */
    protected byte[] getImageData(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIZE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}

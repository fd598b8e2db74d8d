/*
 * Shares a title, text, link and image through the social SDK clients inherited from
 * SocialController, and uses the launcher icon when no image is given. share records the social
 * type and starts ShareTask. ShareTask downloads a remote image to a local cache file off the main
 * thread, then builds either a Weibo multi-message or a Tencent bundle on the main thread.
 * Outcomes reach the single SocialShareListener by three routes: the Tencent IUiListener passed to
 * the SDK, Tencent activity results forwarded through onActivityResult, and ShareEvent posts on
 * the default EventBus. Hosts forward onActivityResult here and call onDestory so the bus
 * registration ends.
 */
package com.duowan.fanhe.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.evterex.user.SocialController;
import com.duowan.fanhe.R;
import com.duowan.fanhe.user.event.ShareEvent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mTencent, mWeiboShareAPI and WEIBO_NAME come from SocialController and are used as given;
 * currentSocialType is written by share and read by onActivityResult.
 */
public class ShareController extends SocialController {

    /**
     * Receives every outcome; each callback site checks it for null, so a null listener only drops
     * the notifications.
     */
    private SocialShareListener socialShareListener;
    /**
     * When true, the first ShareEvent handled also unregisters this object from the EventBus.
     */
    private boolean autoUnRegister;

    public interface SocialShareListener {
        void onCancel();

        void onError(Exception e);

        void onComplete(Bundle values);
    }

    public ShareController(Activity activity, SocialShareListener socialShareListener) {
        this(activity, socialShareListener, false);
    }

    /**
     * Registers on the EventBus only when asked. autoUnRegister is forced to true here, so the
     * two- and three-argument constructors always unregister after the first event; only the
     * four-argument constructor overrides it afterwards.
     */
    public ShareController(Activity activity, SocialShareListener socialShareListener, boolean needRegisterEventBus) {
        super(activity, null);
        this.socialShareListener = socialShareListener;
        if (needRegisterEventBus)
            EventBus.getDefault().register(this);
        autoUnRegister = true;
    }

    public ShareController(Activity activity, SocialShareListener socialShareListener, boolean needRegisterEventBus, boolean autoUnRegisterEventBus) {
        this(activity, socialShareListener, needRegisterEventBus);
        this.autoUnRegister = autoUnRegisterEventBus;
    }

    /**
     * EventBus delivers posted ShareEvent objects here on the main thread because of the
     * onEventMainThread name. Codes other than -1, 1 and -2 reach no callback but still trigger
     * the unregister below.
     */
    public void onEventMainThread(ShareEvent event) {

        if (socialShareListener != null) {

            // -1: cancelled, 1: succeeded, -2: failed
            if (event.code == -1)
                socialShareListener.onCancel();
            else if (event.code == 1)
                socialShareListener.onComplete(null);
            else if (event.code == -2)
                socialShareListener.onError(new Exception());

        }
        if (autoUnRegister) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestory() {
        // Unregisters regardless of the constructor flags, before the superclass cleanup runs.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // share sets currentSocialType, so only results that follow a share of type 2 or 5 are
        // handed to Tencent; results are dropped while mTencent is null.
        switch (currentSocialType) {
            case 2:
            case 5:
                if (mTencent != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {

                        @Override
                        public void onCancel() {
                            if (socialShareListener != null) socialShareListener.onCancel();
                        }

                        @Override
                        public void onComplete(Object obj) {
                            // The SDK result object is discarded and the listener receives a null
                            // bundle, as on the other routes.
                            if (socialShareListener != null) socialShareListener.onComplete(null);
                        }

                        @Override
                        public void onError(UiError e) {
                            if (socialShareListener != null)
                                socialShareListener.onError(new Exception(e.errorMessage));
                        }

                    });
                }
                break;
            default:
                break;
        }
    }

    public void share(Activity activity, int socialType, String title, String content, String url, String image) {
        // Stored before the task starts so that onActivityResult, which runs after the SDK screen
        // returns, knows which client produced the result.
        currentSocialType = socialType;
        new ShareTask(activity, socialType, title, content, url, image).execute();
    }

    /**
     * Runs once per share. onPreExecute fills defaults on the main thread, doInBackground replaces
     * a remote image with a local file path, and onPostExecute hands the values to the matching
     * share method. The String result is always null.
     */
    class ShareTask extends AsyncTask<String, Integer, String> {

        private Activity activity;
        private String content;
        private String image;
        private int socialType;
        private String title;
        private String url;

        public ShareTask(Activity activity, int socialType, String title, String content, String url, String image) {
            this.activity = activity;
            this.content = content;
            this.image = image;
            this.socialType = socialType;
            this.title = title;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown only when an http image must be downloaded and the host
            // is a ShareActivity.
            if (!TextUtils.isEmpty(image) && image.startsWith("http") && activity != null && activity instanceof ShareActivity) {
                ((ShareActivity) activity).showProgressDialog("请稍候...");
            }
            // A missing title becomes the app name between hash marks. A missing content becomes a
            // single space, which TextUtils counts as non-empty, so later checks treat it as
            // present and send it as the summary.
            if (TextUtils.isEmpty(title)) {
                title = "#" + activity.getString(R.string.app_name) + "#";
            }
            if (TextUtils.isEmpty(content)) {
                content = " ";
            }

        }

        @Override
        protected String doInBackground(String... params) {
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                // After this step, image holds a local file path, or null when the download or
                // decode failed; non-http values pass through unchanged.
                image = saveImageHttpUrl(activity, image);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed for any ShareActivity, whether or not onPreExecute showed the dialog.
            if (activity != null && activity instanceof ShareActivity) {
                ((ShareActivity) activity).dismissProgressDialog();
            }
            // Types 2 and 5 go to shareToQq and type 3 goes to shareToWeibo; any other type ends
            // here with no listener callback.
            switch (socialType) {
                case 2:
                case 5:
                    shareToQq(activity, title, content, url, image, socialType);
                    break;
                case 3:
                    shareToWeibo(activity, title, content, url, image);
                    break;
                default:
                    break;
            }
        }
    }

    public String getShareName(Activity activity) {
        // Returns the application label as the system resolves it. It is used as the QQ appName
        // and as the Weibo mention fallback.
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Writes the launcher icon as icon.png under the external files directory "social", replacing
     * any earlier copy, and returns its absolute path. It returns null when the icon fails to
     * decode. The quality argument has no effect for PNG.
     */
    public String getBitmapPath(Activity activity) {
        String path = null;

        Bitmap bitmap = getBitmap(activity);
        if (bitmap != null) {
            File file = new File(activity.getExternalFilesDir("social"), "icon.png");
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    private void shareToWeibo(Activity activity, String title, String content, String url, String image) {

        String shareName = WEIBO_NAME;
        // shareName becomes a leading space, a fixed prefix and an @ mention of WEIBO_NAME, or of
        // the app label when WEIBO_NAME is empty.
        shareName = String.format(" 分享自@%s", TextUtils.isEmpty(shareName) ? getShareName(activity) : shareName);

        title = TextUtils.isEmpty(title) ? "" : title;
        content = TextUtils.isEmpty(content) ? "" : content;

        // The 140 limit is measured on title plus content only; when the text is within it, the
        // share name is not added at all.
        String text = title + " " + content;
        if (text.length() > 140) {
            try {
                // exceed is negative here: 140 minus the overlong length. Example: title of 10 and
                // content of 200 give text of 211, exceed -71, end 129 less the tail length, so
                // content is cut to fit the ellipsis, share name and url within 140 chars.
                int exceed = 140 - text.length();
                String tail = "..." + shareName + (TextUtils.isEmpty(url) ? "" : " " + url);
                int end = exceed + content.length() - tail.length();
                // When the title and tail fill the limit, end is zero or less and text is left at
                // full length; the url is still appended below.
                if (end > 0) {
                    // The shortened text keeps the title and carries the share name; the url
                    // check below appends the url once.
                    text = title + " " + content.substring(0, end) + "...";
                    text = text.concat(shareName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The url is appended on both paths. A shortened text therefore ends with the ellipsis,
        // share name and url, and a short text ends with just the url.
        if (!TextUtils.isEmpty(url)) {
            text += " " + url;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        if (!TextUtils.isEmpty(url))
            textObject.actionUrl = url;
        textObject.text = text;
        textObject.title = title;
        weiboMessage.textObject = textObject;
        // The image is attached only if it names an existing local file: after ShareTask, that is
        // the cached download or a path the caller gave.
        if (!TextUtils.isEmpty(image)) {
            File file = new File(image);
            if (file.exists()) {
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = image;
                weiboMessage.imageObject = imageObject;
            }
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(activity, request);
    }


    private void shareToQq(final Activity activity, String title, String content, String url, String image, int socialType) {

        // Used by both the QQ call and the Qzone calls below; each of its three callbacks forwards
        // to socialShareListener.
        final IUiListener uiListener = new IUiListener() {

            @Override
            public void onError(UiError e) {
                if (socialShareListener != null) socialShareListener.onError(new Exception(e.errorMessage));
            }

            @Override
            public void onCancel() {
                if (socialShareListener != null) socialShareListener.onCancel();
            }

            @Override
            public void onComplete(Object obj) {
                try {
                    // The SDK result is parsed as JSON before doComplete runs; if parsing fails,
                    // the exception is printed and no listener callback is made.
                    doComplete(new JSONObject(obj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            protected void doComplete(JSONObject values) {
                // The parsed values are not passed on; the listener receives null.
                if (socialShareListener != null) socialShareListener.onComplete(null);
            }
        };

        final Bundle bundle = new Bundle();

        // Type 2 builds a QQ bundle; any other type that reaches this method, which from ShareTask
        // is 5, builds a Qzone bundle.
        if (socialType == 2) {
            // a local image without a target url is shared as a plain image
            int type = 1;
            // The image source picks the key. No image uses the saved launcher icon as
            // imageLocalUrl, an http value is sent as imageUrl, and any other value is a local
            // path.
            if (TextUtils.isEmpty(image)) {
                String imagePath = getBitmapPath(activity);
                if (imagePath != null)
                    bundle.putString("imageLocalUrl", imagePath);
            } else if (image.startsWith("http")) {
                bundle.putString("imageUrl", image);
            } else {
                bundle.putString("imageLocalUrl", image);
                if (TextUtils.isEmpty(url))
                    type = 5;
            }
            // With type 5, the title, summary and target url are left out. Example: image
            // "/x/a.jpg" with an empty url gives req_type 5, and the bundle holds only
            // imageLocalUrl, appName, req_type and cflag.
            if (type == 1) {
                if (!TextUtils.isEmpty(title))
                    bundle.putString("title", title);
                if (!TextUtils.isEmpty(content))
                    bundle.putString("summary", content);
                if (!TextUtils.isEmpty(url))
                    bundle.putString("targetUrl", url);
            }
            bundle.putString("appName", getShareName(activity));
            bundle.putInt("req_type", type);
            bundle.putInt("cflag", 2);
            mTencent.shareToQQ(activity, bundle, uiListener);
        } else {
            // an image without a target url is published instead of shared
            int type = 1;
            // Qzone takes a list of images. Here it holds at most one entry: the given image or
            // the launcher icon path, or none when the icon is missing.
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (TextUtils.isEmpty(image)) {
                String imagePath = getBitmapPath(activity);
                if (imagePath != null)
                    imageUrls.add(imagePath);
            } else {
                imageUrls.add(image);
                // Example: an image with an empty url gives type 3 and publishToQzone. With a url,
                // or with no image, type stays 1 and shareToQzone is used. Title, summary and url
                // are added in both cases.
                if (TextUtils.isEmpty(url)) {
                    type = 3;
                }
            }
            bundle.putInt("req_type", type);
            bundle.putStringArrayList("imageUrl", imageUrls);
            if (!TextUtils.isEmpty(title))
                bundle.putString("title", title);
            if (!TextUtils.isEmpty(content))
                bundle.putString("summary", content);
            if (!TextUtils.isEmpty(url))
                bundle.putString("targetUrl", url);
            if (type == 1)
                mTencent.shareToQzone(activity, bundle, uiListener);
            else
                mTencent.publishToQzone(activity, bundle, uiListener);
        }
    }

    private void shareToWeixin(Activity activity, String title, String content, String url, String image, int socialType) {
        if (TextUtils.isEmpty(title)) {
        }
        if (TextUtils.isEmpty(content)) {
        }

    }

    /**
     * Caches a downloaded image under the external files directory "temp". The file name is the
     * name-based UUID of the URL bytes, so the same URL always maps to the same file, and a
     * non-empty earlier copy is reused without a network call. The bytes are decoded and
     * re-encoded as JPEG at quality 90. Null is returned when the download or decode fails or any
     * exception is thrown.
     */
    private static String saveImageHttpUrl(Activity activity, String url) {
        String urlStr = UUID.nameUUIDFromBytes(url.getBytes()).toString();
        File file = new File(activity.getExternalFilesDir("temp"), urlStr + ".jpg");
        if (file.exists() && file.length() > 0)
            return file.getAbsolutePath();
        try {
            byte[] datas = getHtmlByteArray(url);
            if (datas != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
                    return file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Performs a blocking GET on the calling thread and reads the whole body into memory. A
     * non-200 response, a bad URL or an IO error leaves inStream null, and inputStreamToByte then
     * returns null from its catch.
     */
    private static byte[] getHtmlByteArray(String url) {
        URL htmlUrl;
        InputStream inStream = null;
        try {
            htmlUrl = new URL(url);
            URLConnection connection = htmlUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = inputStreamToByte(inStream);
        return data;

    }

    /**
     * Copies the stream one byte at a time until end of stream. A null stream or any read error is
     * printed and yields null.
     */
    private static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads len bytes starting at offset; len -1 means the whole file. It returns null when the
     * name is null, the file is missing, offset is negative, len is not positive, or offset plus
     * len passes the file length. Example: a 100-byte file with offset 90 and len 20 fails the
     * last check.
     */
    private static byte[] readFromFile(String fileName, int offset, int len) {
        byte[] bytes = null;
        if (fileName == null) {
            return bytes;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            Log.i("SocialController", "readFromFile: file not found");
            return bytes;
        }
        if (len == -1) {
            len = (int) file.length();
        }
        Log.d("SocialController", "readFromFile : offset = " + offset + " len = " + len
                + " offset + len = " + (offset + len));
        if (offset < 0) {
            Log.e("SocialController", "readFromFile invalid offset:" + offset);
            return bytes;
        }
        if (len <= 0) {
            Log.e("SocialController", "readFromFile invalid len:" + len);
            return bytes;
        }
        if ((offset + len) > (int) file.length()) {
            Log.e("SocialController", "readFromFile invalid file len:" + file.length());
            return bytes;
        }
        try {
            RandomAccessFile inputFile = new RandomAccessFile(fileName, "r");
            bytes = new byte[len];
            inputFile.seek(offset);
            inputFile.readFully(bytes);
            inputFile.close();
        } catch (Exception e) {
            Log.e("SocialController", "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Uses 320 as the starting edge limit.
     */
    private static byte[] getImageData(String url) {
        return getImageData(url, 320);
    }

    /**
     * Loads the image over http or from a local file, decodes it downsampled, and re-encodes it as
     * JPEG at quality 90. If the result is over 32 KiB, the whole load is repeated with half the
     * limit. It returns null when the bytes are missing, the bounds cannot be read, or any
     * exception is thrown.
     */
    private static byte[] getImageData(String url, int SizeLimit) {
        try {
            byte[] data = (url.startsWith("http://")) ? getHtmlByteArray(url) : readFromFile(url, 0, -1);
            if (data == null) {
                return null;
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opt); // 取得大小

                // Bounds decoding leaves outWidth and outHeight at -1 when the bytes are not a
                // readable image.
                if (!opt.mCancel && opt.outWidth != -1 && opt.outHeight != -1) {
                    // Example: a 1000 by 800 image with limit 320 halves to 500 by 400, then to
                    // 250 by 200, leaving reSize 4. The decode then keeps a quarter of each edge.
                    // The loop stops as soon as either edge drops below the limit.
                    int reSize = 1;
                    int width = opt.outWidth; // 原始图片宽度
                    int height = opt.outHeight; // 原始图片高度

                    // 通过按比例求取显示大小
                    while (width >= SizeLimit && height >= SizeLimit) {
                        width /= 2;
                        height /= 2;
                        reSize *= 2;
                    }

                    opt.inJustDecodeBounds = false;
                    opt.inDither = false;
                    opt.inSampleSize = reSize;

                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    bitmap.recycle();

                    data = baos.toByteArray();
                    // Example: if that sample of 4 still compresses above 32768 bytes, the retry
                    // with limit 160 keeps halving to 125 by 100 and samples at 8.
                    if (data != null && data.length > 32 * 1024) {
                        data = getImageData(url, SizeLimit / 2);
                    }

                    return data;

                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

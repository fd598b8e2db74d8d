package com.yy.mobile.ui.sharpgirls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.yy.mobile.util.log.MLog;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the web pages that ask the app for pictures.
 */
public class WebViewUtils {

    private static final String TAG = "WebViewUtils";
    static final int MAX_SIDE = 800;
    static final int JPEG_QUALITY = 80;

    /**
     * The pictures at the given file paths for a page, as a JSON array of
     * "data:image/jpeg;base64,..." strings, each at most MAX_SIDE pixels on its longer side.
     * Paths that cannot be read are left out.
     */
    public static String handleImageToBase64JsonStr(String[] paths) {
        JSONArray array = new JSONArray();
        if (paths != null) {
            for (String path : paths) {
                String data = imageToBase64(path);
                if (data != null) {
                    array.put("data:image/jpeg;base64," + data);
                }
            }
        }
        return array.toString();
    }

    /** The picture at path, scaled down and JPEG-coded, in base64; null when it cannot be read. */
    public static String imageToBase64(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return null;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            bitmap.recycle();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Throwable t) {
            MLog.error(TAG, "read picture " + path, t);
            return null;
        }
    }
}

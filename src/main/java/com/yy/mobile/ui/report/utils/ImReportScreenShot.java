/*
 * Captures the current activity window as a bitmap, crops it to the display metrics size and saves
 * it as a JPEG under a "reported" folder in the app root directory. getScreenShot drives the
 * steps. It reads the decor view's drawing cache, crops it through checkCreateBitmap, releases the
 * cache, and then calls saveBitmapToDisk, which writes a file named by buildScreenshotFileName. It
 * returns null for a null activity, a null drawing cache, a directory that cannot be made, a save
 * that throws, or a file missing after saving.
 */
package com.yy.mobile.ui.report.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;

import java.io.File;

/**
 * 截屏工具
 */
public class ImReportScreenShot {

    private static final String TAG = "ImReportScreenShot_XXX";

    /**
     * The name joins the value from CommonUtils.getImei, the current time in milliseconds and the
     * logged-in uid. The uid falls back to 0 when there is no user core or no cached login info,
     * so captures taken in different milliseconds get different names.
     */
    private static String buildScreenshotFileName(Activity activity) {
        long uid = 0;
        if (CoreManager.getUserCore() != null && CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
            uid = CoreManager.getUserCore().getCacheLoginUserInfo().userId;
        }

        String imei = CommonUtils.getImei(activity);
        String fname = "yy_report_" + imei + "_" + System.currentTimeMillis() + "_" + uid + "_android_mobileyy.jpg";
        return fname;
    }

    private static String saveBitmapToDisk(Bitmap bitmap, Activity activity) {
        String filePath = null;
        File dir;

        dir = new File(BasicConfig.getInstance().getRootDir().getAbsolutePath() + "/reported");

        // mkdirs runs only when the folder is missing. If it also fails, no file is written and
        // null is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            MLog.error(TAG, "filePath is not exists");
            filePath = null;
        } else {
            filePath = dir.getAbsolutePath() + "/" + buildScreenshotFileName(activity);
            try {
                // Writes the image as a JPEG at quality 80. Any exception here returns null
                // straight away.
                YYFileUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 80);
            } catch (Exception e) {
                MLog.error(TAG, "Exception is " + e);
                return null;
            }
            File file = new File(filePath);

            // A file that is missing after saving also yields null instead of a path.
            if (!file.exists()) {
                MLog.error(TAG, "filePath is not exists");
                filePath = null;
            }
        }
        return filePath;
    }

    public static String getScreenShot(Activity activity) {
        String filePath = null;
        if (activity == null) {
            MLog.error(TAG, "activity is null");
        } else {
            View view = activity.getWindow().getDecorView();
            view.buildDrawingCache();
            view.setDrawingCacheEnabled(true);

            Bitmap bitmap_origin = view.getDrawingCache();
            // When no cache bitmap can be produced, the cache is released and the method returns
            // null.
            if (bitmap_origin == null) {
                view.destroyDrawingCache();
            } else {
                bitmap_origin.setHasAlpha(true);

                //获得系统屏幕的尺寸(注意不是实际的屏幕分辨率)
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int w = dm.widthPixels;
                int h = dm.heightPixels;

                // Crops from the top-left corner to the display size. If that size exceeds the
                // cache bitmap on an axis, checkCreateBitmap uses the full bitmap size on that
                // axis instead.
                Bitmap bitmap = checkCreateBitmap(bitmap_origin, 0, 0, w, h);

                view.destroyDrawingCache();
                filePath = saveBitmapToDisk(bitmap, activity);
            }
        }
        return filePath;
    }

    /**
     * Checks each axis on its own. When offset plus size exceeds the source, the offset is reset
     * to 0 and the size becomes the source size. For example, a 1080x2340 source asked for
     * 0,0,1080,2400 keeps width 1080 and clamps height to 2340. A null source, or arguments
     * createBitmap rejects with IllegalArgumentException (such as a zero or negative size), give
     * null.
     */
    public static Bitmap checkCreateBitmap(Bitmap src, int dstX, int dstY, int dstW, int dstH) {
        Bitmap bitmap = null;
        if (src == null) {
            bitmap = null;
        } else {
            if (dstX + dstW > src.getWidth()) {
                dstX = 0;
                dstW = src.getWidth();
            }

            if (dstY + dstH > src.getHeight()) {
                dstY = 0;
                dstH = src.getHeight();
            }

            try {
                bitmap = Bitmap.createBitmap(src, dstX, dstY, dstW, dstH);
            } catch (IllegalArgumentException e) {
                bitmap = null;
                MLog.error(TAG, "IllegalArgumentException +", e.toString());
            }
        }
        return bitmap;
    }

}

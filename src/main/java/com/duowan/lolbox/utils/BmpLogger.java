/*
 * Logs bitmaps whose pixel area reaches a threshold, computed once on first use, so oversized
 * decodes show up in the log with their path or resource id. The one- and two-argument overloads
 * log only when ImClient.isDebug() is true. The three-argument method logs unconditionally.
 */
package com.duowan.lolbox.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.mobile.utils.YLog;

/**
 * 输出大图到日志，以查看图片的使用情况。
 *
 */
public class BmpLogger {
    private static final boolean OUTPUT_ON_RELEASE = false;
    /**
     * Zero means not yet computed; the first non-null bitmap triggers the computation.
     */
    private static int BIG_THRESHOLD = 0; // updated at run time.
    private static final int DEFAULT_BIG_THRESHOLD = 230400;

    public static void logIfBig(Bitmap bmp, String path, int resId) {
        if (bmp != null) {
            if (BIG_THRESHOLD == 0) {
                // A quarter of the screen area.
                Point pt = ResolutionUtils.getScreenSize(LolBoxApplication.getInstance(), null);
                // Example on a 1080x1920 screen: 1080*1920/4 = 518400 pixels.
                BIG_THRESHOLD = (pt.x * pt.y) / 4;

                // Falls back to the default when the reported screen size has a zero dimension.
                if (BIG_THRESHOLD == 0) {
                    BIG_THRESHOLD = DEFAULT_BIG_THRESHOLD;
                }
                YLog.info(BmpLogger.class, "threshold=%d, screen width %d, screen height %d", BIG_THRESHOLD, pt.x, pt.y);
            }

            int thres = BIG_THRESHOLD;

            int area = bmp.getWidth() * bmp.getHeight();
            // Compared against width*height, so on that screen a 720x720 bitmap (518400) is
            // logged.
            if (area >= thres) {
                if (path != null || resId > 0) { //only one of them will be used
                    if (TextUtils.isEmpty(path)) {
                        // The resource id is printed in hex.
                        YLog.info(BmpLogger.class, "big bitmap width %d, height %d, size %d. res ID %x.",
                                bmp.getWidth(), bmp.getHeight(), bmp.getWidth() * bmp.getHeight(), resId);
                    } else {
                        YLog.info(BmpLogger.class, "big bitmap width %d, height %d, size %d. path %s.",
                                bmp.getWidth(), bmp.getHeight(), bmp.getWidth() * bmp.getHeight(), path);
                    }
                } else {
                    YLog.info(BmpLogger.class, "big bitmap width %d, height %d, size %d.", bmp.getWidth(), bmp.getHeight(), bmp.getWidth() * bmp.getHeight());
                }
            }
        }
    }

    public static void logIfBig(Bitmap bmp) {
        if (ImClient.isDebug())
            logIfBig(bmp, null, 0);
    }

    public static void logIfBig(Bitmap bmp, String path) {
        if (ImClient.isDebug())
            logIfBig(bmp, path, 0);
    }

    public static void logIfBig(Bitmap bmp, int resId) {
        if (ImClient.isDebug())
            logIfBig(bmp, null, resId);
    }
}

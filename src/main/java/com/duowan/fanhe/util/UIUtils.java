/*
 * Pixel helpers from DisplayMetrics. The static fields and dip2px use the system resources, read
 * when the class loads or on each call. The getters read the given context's resources. The status
 * bar height is looked up by resource name.
 */
package com.duowan.fanhe.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion from the display's metrics.
 */
public class UIUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dip2px(float dp) {
        // The added 0.5 rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, plus 0.5 gives
        // 38.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no such dimen, getIdentifier returns 0 and the height is reported as
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}

/*
 * Converts between dp and pixels and reads the screen size in pixels, all from the context's
 * DisplayMetrics.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ResolutionUtils {

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the platform's baseline density, so at densityDpi 480 the factor is 3 and 16
        // dp gives 48 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

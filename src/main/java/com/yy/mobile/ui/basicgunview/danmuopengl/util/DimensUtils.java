package com.yy.mobile.ui.basicgunview.danmuopengl.util;

import android.content.Context;

/**
 * dp and pixel conversions on a context's display.
 */
public class DimensUtils {

    /** dp to pixels, rounded: 52 dp at density 2 is 104. */
    public static int dip2pixel(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int pixel2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}

/*
 * Converts between dp, sp and pixels using the screen's density factors, rounding to the nearest
 * whole number by adding 0.5 before truncating.
 */
package com.yy.mobile.util;

import android.content.Context;

public class DimenConverter {

    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example 5 px at density 2 gives 2.5 + 0.5, so 3 dp.
        return (int) (px / scale + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font size setting, so sp sizes grow with larger
        // system text.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}

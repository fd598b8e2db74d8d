package com.yy.mobile.ui.utils;

import android.content.Context;

/**
 * dp to pixels with the density of the given context's screen.
 */
public class DensityUtil extends com.duowan.evterex.util.DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return dip2px(context.getResources().getDisplayMetrics().density, dpValue);
    }
}

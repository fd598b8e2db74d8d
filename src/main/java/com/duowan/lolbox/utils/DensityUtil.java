/*
 * Adds Context overloads to the parent's conversions. Each reads the screen's display metrics and
 * hands the density to the parent's float methods.
 */
package com.duowan.lolbox.utils;

import android.content.Context;

/** Unit conversions by a context's screen; rounds as com.duowan.evterex.util.DensityUtil does. */
public class DensityUtil extends com.duowan.evterex.util.DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return dip2px(context.getResources().getDisplayMetrics().density, dpValue);
	}

	public static int px2dip(Context context, float pxValue) {
		return px2dip(context.getResources().getDisplayMetrics().density, pxValue);
	}

	public static int sp2px(Context context, float spValue) {
		// sp goes through dip2px with scaledDensity, so the user's font-size setting also scales
		// the result.
		return dip2px(context.getResources().getDisplayMetrics().scaledDensity, spValue);
	}
}

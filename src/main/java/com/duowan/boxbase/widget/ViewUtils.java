/*
 * Scales by the display density for dp, or by the scaled density for sp, which also follows the
 * user's font size.
 */
package com.duowan.boxbase.widget;

import android.content.Context;

/** Unit conversions by the screen's density. */
public class ViewUtils {

	public static float dp2px(Context context, float dp) {
		// At density 2, 8 dp gives 16 px. px2dp divides instead, so 16 px gives back 8 dp.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float px2dp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static float sp2px(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}

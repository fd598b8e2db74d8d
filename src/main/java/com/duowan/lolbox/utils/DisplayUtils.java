package com.duowan.lolbox.utils;

import android.content.Context;

/** dp to pixels; hands on to DensityUtil. */
public class DisplayUtils {

	public static int dipToPx(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}
}

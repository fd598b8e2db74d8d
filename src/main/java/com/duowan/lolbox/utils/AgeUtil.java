package com.duowan.lolbox.utils;

import android.text.TextUtils;

/** An age as shown on profiles: "18岁", or "" when unknown (empty). */
public class AgeUtil {

	public static String getAgeText(String age) {
		return TextUtils.isEmpty(age) ? "" : age + "岁";
	}
}

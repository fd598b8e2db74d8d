package com.duowan.lolbox.utils;

/** An age as shown on profiles: "18岁", or "" when unknown (0 or less). */
public class AgeUtil {

	public static String getAgeText(int age) {
		return age > 0 ? age + "岁" : "";
	}
}

/*
 * Small string helpers: milliseconds to hh:mm:ss, zero padding, a non-empty check, byte counts as
 * K or M, and first-group regex extraction.
 */
package com.duowan.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Example: 3725000 ms is 3725 s, which gives 01:02:05; hours are not wrapped at 24.
	 */
	public static String getTimeStr(int currentTime) {
		currentTime /= 1000;
		int hours = currentTime / 3600;
		int minutes = (currentTime - hours * 3600) / 60;
		int secs = currentTime % 60;

		return getFillTenPos(hours) + ":" + getFillTenPos(minutes) + ":"
				+ getFillTenPos(secs);
	}

	public static String getFillTenPos(int num) {
		return (num < 10 ? "0" : "") + num;
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * Divides by 1000, not 1024, and truncates to one decimal: 1536000 gives 1.5M and 999 gives
	 * 0.9K.
	 */
	public static String getSizeDesc(int size)
	{
		float f = size / 1000.0f;
		float f1 = f / 1000.0f;
		if (f1 < 1.0f)
		{
			return ((int)(f * 10)) / 10.0f + "K";
		}

		return ((int)(f1 * 10)) / 10.0f + "M";
	}
	
	/**
	 * Match特定串, 使用如下模式:
	 * <!-- (\\w+) -->
	 */
	public static String match(String text, String regex)
	{
		// Returns group 1 of the first case-insensitive match, or "" when there is none, so the
		// regex must contain a capturing group.
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
		if (m.find())
		{
			return m.group(1);
		}
		
		return "";
	}
}

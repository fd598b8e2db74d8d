/*
 * Static helpers that format durations and byte sizes and pull the first regex group out of text.
 */
package com.duowan.yb.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * duration is in milliseconds. For example, 3725000 gives 1 hour, 2 minutes and 5 seconds,
	 * printed as "01:02:05". Hours do not wrap, so 100 hours prints as "100".
	 */
	public static String getTimeStr(int duration) {
		int hour = (duration / 1000) / 3600;
		int minute = ((duration / 1000) - hour * 3600) / 60;
		int sec = (duration / 1000) % 60;
		return getFillTenPos(hour) + ":" + getFillTenPos(minute) + ":"
				+ getFillTenPos(sec);
	}

	public static String getFillTenPos(int num) {
		return ((num < 10) ? "0" : "") + num;
	}

	
	public static boolean isNotEmpty(String str) {
		if (str != null && str.length() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 规格化文件大小为：xxK或xxM
	 * @param size 文件大小，单位字节
	 */
	public static String getSizeDesc(int size){
		float k = size / 1000.0f;
		float m = k / 1000;

		if (m<1) {
			k *= 10;
			int kk = (int) k;
			return (kk/10.0f) + "K";
		}
		
		m *= 10;
		int mm = (int) m;
		return (mm/10.0f) + "M";
	}
	
	/**
	 * Returns group 1 of the first case-insensitive match, or an empty string when nothing
	 * matches. The pattern must contain at least one capture group.
	 */
	public static String match(String text, String patte) {
		Pattern p = Pattern.compile(patte, Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(text);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return "";
	}
}

/*
 * Static helpers that format durations and byte sizes, test strings for content and extract the
 * first regex group from text.
 */
package com.duowan.gmplugin.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Takes milliseconds and returns hh:mm:ss, e.g. 3723000 gives "01:02:03"; hours above 99 print
	 * in full.
	 */
	public static String getTimeStr(int time) {
		int hour = time / 3600000;
		int minute = (time - hour * 3600000) / 60000;
		int seccond = (time % 60000) / 1000;
		return "" +  // 时
				getFillTenPos(hour) + ":" + // 分
				getFillTenPos(minute) + ":" + // 秒
				getFillTenPos(seccond);
	}
	public static String getFillTenPos(int raw) {
		String fillStr = raw < 10 ? "0" : "";
		return fillStr + raw;
	}
	public static boolean isNotEmpty(String str) {
		return str!=null && str.length()>0;
	}
	
	/**
	 * Uses decimal units truncated to one place: 1536 gives "1.5K", 2500000 gives "2.5M".
	 */
	public static String getSizeDesc(int size){
		if (size / 1000.0f / 1000.0f < 1) {
			return ((int) ((size / 1000.0f) * 10) / 10.0f) + "K";
		} else {
			return ((int) ((size / 1000.0f / 1000.0f) * 10) / 10.0f) + "M";
		}	
	}
	/**
	 * Case-insensitive; returns group 1 of the first match, or "" when nothing matches.
	 */
	public static String match(String content, String targetPattern) {
		Pattern pattern = Pattern.compile(targetPattern,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			return matcher.group(1);
		}
		return "";
	}
}

package com.duowan.lolbox.utils;

/** A moment's time as shown in lists; hands on to TimeUtil. */
public class TimeUtils {

	public static String formatTime(long time) {
		return TimeUtil.momentTimeFormat(time);
	}
}

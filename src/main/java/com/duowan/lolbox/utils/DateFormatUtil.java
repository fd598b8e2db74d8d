package com.duowan.lolbox.utils;

import java.text.SimpleDateFormat;

/** The formats of a team-up's start: its day, its time, and the time as shown after the day. */
public class DateFormatUtil {

	public static final SimpleDateFormat dateFormat = TimeUtil.Md;
	public static final SimpleDateFormat timeFormat = TimeUtil.HHmm;
	public static final SimpleDateFormat clockFormat = TimeUtil.kaiheiFormatOnlyTime;
}

package com.duowan.lolbox.utils;

import java.util.Calendar;

/** Dates as the servers keep them. */
public class DateUtils {

	/** The date as the number yyyyMMdd. */
	public static int toIntDate(Calendar calendar) {
		return TimeUtil.CalendarToInt(calendar);
	}
}

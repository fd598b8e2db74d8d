package com.duowan.lolbox.utils;

import java.text.SimpleDateFormat;

/** Birthdays: kept as the number yyyyMMdd, and their constellation. */
public class DateUtil {

	public static final SimpleDateFormat birthdayFormat = TimeUtil.YY_yyyyMMdd;

	/** The constellation of a day; month counts from 0 as Calendar does. */
	public static String getConstellation(int month, int day) {
		return TimeUtil.getAstro(month, day);
	}
}

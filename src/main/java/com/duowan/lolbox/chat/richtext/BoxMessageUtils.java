/*
 * Turns a message timestamp into a Chinese chat label: a date, 昨天 or a weekday, then a space, a
 * period-of-day word and a 24-hour HH:mm time. formatTime feeds buildTimeString with two reused
 * static calendars, one set to now and one to the message time, overwriting both on every call.
 */
package com.duowan.lolbox.chat.richtext;

import com.duowan.imbox.message.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BoxMessageUtils extends MessageUtils {
	private static final char SPACE = ' ';
	static SimpleDateFormat yearsdf = new SimpleDateFormat("yyyy年M月d日");
	static SimpleDateFormat monthsdf = new SimpleDateFormat("M月d日");
	static SimpleDateFormat timdsdf = new SimpleDateFormat("HH:mm");
	private static Calendar currCal = Calendar.getInstance();
	private static Calendar newsCal = Calendar.getInstance();

	@SuppressWarnings("deprecation")
	public static String buildTimeString(Calendar msgCal, Calendar today) {
		StringBuilder sb = new StringBuilder();

		if (msgCal.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			sb.append(yearsdf.format(msgCal.getTime()));
		} else if (today.get(Calendar.DAY_OF_YEAR) - msgCal.get(Calendar.DAY_OF_YEAR) == 1) {
			sb.append("昨天");
		} else {
			if (msgCal.get(Calendar.WEEK_OF_YEAR) != today.get(Calendar.WEEK_OF_YEAR)) {
				sb.append(yearsdf.format(msgCal.getTime()));
			} else if (msgCal.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
				int week = msgCal.get(Calendar.DAY_OF_WEEK);
				switch (week) {
				case Calendar.MONDAY:
					sb.append("周一");
					break;
				case Calendar.TUESDAY:
					sb.append("周二");
					break;
				case Calendar.WEDNESDAY:
					sb.append("周三");
					break;
				case Calendar.THURSDAY:
					sb.append("周四");
					break;
				case Calendar.FRIDAY:
					sb.append("周五");
					break;
				case Calendar.SATURDAY:
					sb.append("周六");
					break;
				case Calendar.SUNDAY:
					sb.append("周日");
					break;
				}
			}
		}
		sb.append(SPACE);
		int hour = msgCal.get(Calendar.HOUR_OF_DAY);
		if (hour > 18) { // 19 - 23
			sb.append("晚上");
		} else if (hour > 11) { // 12 - 18
			sb.append("下午");
		} else {// 0 - 11
			sb.append("早上");
		}
		sb.append(timdsdf.format(msgCal.getTime()));
		return sb.toString();
	}

	public static String formatTime(long time) {
		currCal.setTimeInMillis(System.currentTimeMillis());
		newsCal.setTimeInMillis(time);
		return buildTimeString(newsCal, currCal);
	}

}

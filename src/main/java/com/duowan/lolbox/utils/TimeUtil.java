/*
 * Converts epoch-millisecond times and yyyyMMdd integers into Chinese display strings, using
 * shared static SimpleDateFormat instances. format and format2 share two static Calendar fields
 * and are synchronized so one call's calendar state is not overwritten by another's. The other
 * helpers build their own Calendar instances and choose labels by comparing year, day of year and
 * week of year against the current time.
 */
package com.duowan.lolbox.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {
	/*Date日期格式化*/
	public static SimpleDateFormat yyyMMdd = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);// yy-MM-dd
	public static SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm", Locale.CHINA);// HH:mm
	public static SimpleDateFormat hhmm = new SimpleDateFormat("hh:mm", Locale.CHINA);// hh:mm
	public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);// yyyy-MM-dd
	/**
	 * Compact yyyyMMdd pattern; intToString, stringToInt and CalendarToInt use it to move between
	 * the int form and a Date.
	 */
	public static SimpleDateFormat YY_yyyyMMdd = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
	public static SimpleDateFormat kaiheiFormat = new SimpleDateFormat("M月d日  HH:mm");//开黑时间
	public static SimpleDateFormat kaiheiFormatOnlyTime = new SimpleDateFormat(" HH:mm");//只有时间
	/**
	 * Both week arrays are ordered from Sunday at index 0.
	 */
	public static String[] week = new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	public static String[] week1 = new String[]{"周日","周一","周二","周三","周四","周五","周六"};
	
	/**
	 * Ordered to match dayArr in getAstro: entry i is the sign that starts on dayArr[i] of 0-based
	 * month i.
	 */
	public static String[] starArr = {"水瓶座","双鱼座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","魔羯座"};// 星座数组
	
	/** yyyy年M月d日 */
	public static SimpleDateFormat yearsdf = new SimpleDateFormat("yyyy年M月d日");
	/** M月d日 */
	public static SimpleDateFormat monthsdf = new SimpleDateFormat("M月d日");
	/** HH:mm */
	public static SimpleDateFormat timdsdf = new SimpleDateFormat("HH:mm");
	
	/**
	 * Scratch calendars reused by format and format2; only touch them inside a synchronized static
	 * method.
	 */
	private static Calendar targetCalendar = Calendar.getInstance(Locale.CHINA);
	private static Calendar curCalendar = Calendar.getInstance(Locale.CHINA);
	
	
	public static SimpleDateFormat yyMd = new SimpleDateFormat("yy年M月d日", Locale.CHINA);
	public static SimpleDateFormat Md = new SimpleDateFormat("M月d日", Locale.CHINA);
	public static SimpleDateFormat yyMdHHmm = new SimpleDateFormat("yy年M月d日 HH:mm", Locale.CHINA);
	public static SimpleDateFormat MdHHmm = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
	/**
	 * Relative "time ago" label for a past millisecond timestamp; future times are clamped to now,
	 * so they read as just now.
	 */
	public synchronized static String format(long targetTime) {
		long currTime = System.currentTimeMillis();
		String res;
		
		// 如果目标时间比本地时间晚, 则用本地时间
		if (targetTime > currTime) {
			targetTime = currTime;
		}
		targetCalendar.setTimeInMillis(targetTime);
		curCalendar.setTimeInMillis(currTime);
		
		// 判断是否是本年
		if (curCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
			// 判断是否是今天
			int curDay = curCalendar.get(Calendar.DAY_OF_YEAR);
			int targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);
			if (curDay == targetDay) {
				// Example: target 11:00, now 12:30 gives 5400 seconds, which skips both minute
				// branches and reaches the hour branches.
				long diffSecond = (curCalendar.getTimeInMillis() - targetCalendar.getTimeInMillis()) / 1000;
				// 1分钟内
				if (diffSecond <= 60) {
					res = "刚刚";
				} else if (diffSecond < 3600) {
					res = (diffSecond / 60) + "分钟前";
				} else { // n(n=1,2,3...)小时前
					
					int curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
					int targetHour = targetCalendar.get(Calendar.HOUR_OF_DAY);
					// 超过两小时且当前已过目标所在时段, 显示时段+时间
					if (targetHour >= 0 && targetHour < 6 && diffSecond > 7200 && curHour >= 6) {
						res = "凌晨 " + HHmm.format(targetCalendar.getTime());
					} else if (targetHour >= 6 && targetHour < 12 && diffSecond > 7200 && curHour >= 12) {
						res = "早上 " + HHmm.format(targetCalendar.getTime());
					} else if (targetHour >= 12 && targetHour < 18 && diffSecond > 7200 && curHour >= 18) {
						res = "下午 " + HHmm.format(targetCalendar.getTime());
					} else {
						res = (diffSecond / 3600) + "小时前";
					}
				}
			} else {// 不是今天
				// 判断是否是昨天
				if ((curDay - targetDay) == 1) {
					res = "昨天 " + HHmm.format(targetCalendar.getTime());
				} else { // 本年内更早
					res = Md.format(targetCalendar.getTime());
				}
			}
		} else {
			res = yyMd.format(targetCalendar.getTime());
		}
		return res;
	}
	
	/**
	 * Absolute date and time label: month-day-time within the current year, with a two-digit year
	 * otherwise.
	 */
	public synchronized static String format2(long targetTime) {
		long currTime = System.currentTimeMillis();
		String res;
		
		// 如果目标时间比本地时间晚, 则用本地时间
		if (targetTime > currTime) {
			targetTime = currTime;
		}
		targetCalendar.setTimeInMillis(targetTime);
		curCalendar.setTimeInMillis(currTime);
		
		// 判断是否是本年
		if (curCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
			res = MdHHmm.format(targetCalendar.getTime());
		}else {
			res = yyMdHHmm.format(targetCalendar.getTime());
		}
		return res;
	}
	
	/******************根据出生年和当前年得到年龄*****************************/
	public static int getAge(int time){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currYear = calendar.get(Calendar.YEAR);
		
		// Converts the input from seconds to milliseconds before reading the year from it.
		calendar.setTimeInMillis(time * 1000L);
		int birthdayYear = calendar.get(Calendar.YEAR);
		// Clamped so a birth year later than the current year gives 0.
		return Math.max(0, (currYear - birthdayYear));
	}
	
	/******************************yyyymmdd型的int转成str的yyyy-mm-dd*************/
	public static String intToString(int yytime){
		String strTime = "";
		// Zero or negative input returns an empty string; a parse failure also leaves it empty.
		// Example: 20140305 becomes 2014-03-05.
		if(yytime > 0){
			String strTmp = String.valueOf(yytime);
			try {
				Date date = YY_yyyyMMdd.parse(strTmp);
				strTime = yyyyMMdd.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return strTime;
	}
	
	/********************************yyyy-mm-dd型str转yyyymmdd的int型************/
	public static int stringToInt(String stryyyyMMdd){
		int time = 0;
		try {
			// Any exception, including unparsable or null input, is caught and the method returns
			// 0.
			Date date = yyyyMMdd.parse(stryyyyMMdd);
			String strTmp = YY_yyyyMMdd.format(date);
			time = Integer.parseInt(strTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**********************calendar 转成yyyymmdd型int********************/
	public static int CalendarToInt(Calendar cal){
		int time = 0;
		try {
			Date date = cal.getTime();
			String strTmp = YY_yyyyMMdd.format(date);
			time = Integer.parseInt(strTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/********************************计算星座***************************************/
	public static String getAstro(int month,int day) { 
        int[] dayArr = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };// 两个星座分割日
        // month is a 0-based index into dayArr, so it must be 0..11. Example: month 0, day 10 is
        // before 20, giving index -1, which wraps to 11; month 0, day 25 gives index 0.
        int index = day < dayArr[month] ? month - 1 : month; 
        if (index == -1) { 
            index = 11; 
        } 
        return starArr[index]; 
    } 
	/*
	************************************开黑时间格式化************************************
	*/
	public static String kaiheiTimeFormat(long kaiheiTime){
		Calendar msgCal = Calendar.getInstance();//消息时间
		msgCal.setTimeInMillis(kaiheiTime);
		java.util.Calendar today = Calendar.getInstance();
		StringBuilder sb = new StringBuilder();
		// Label order: another year gets the full date; otherwise yesterday, tomorrow and today
		// are checked by day of year before the week test.
		if (msgCal.get(Calendar.YEAR)  != today.get(Calendar.YEAR)) {
			sb.append(yearsdf.format(msgCal.getTime()));
		} else {
			if (today.get(Calendar.DAY_OF_YEAR) - msgCal.get(Calendar.DAY_OF_YEAR) == 1) {
				sb.append("昨天");
			} else if (today.get(Calendar.DAY_OF_YEAR) - msgCal.get(Calendar.DAY_OF_YEAR) == -1) {
				sb.append("明天");
			} else if (today.get(Calendar.DAY_OF_YEAR) == msgCal.get(Calendar.DAY_OF_YEAR)) {
				sb.append("今天");
			} else if (msgCal.get(Calendar.WEEK_OF_YEAR) != today.get(Calendar.WEEK_OF_YEAR)) {
				sb.append(yearsdf.format(msgCal.getTime()));
			} else if (msgCal.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
				int week = msgCal.get(Calendar.DAY_OF_WEEK);//找所属这周的第几天
				switch (week) {
				case 1:
					sb.append("周日");
					break;
				case 2:
					sb.append("周一");
					break;
				case 3:
					sb.append("周二");
					break;
				case 4:
					sb.append("周三");
					break;
				case 5:
					sb.append("周四");
					break;
				case 6:
					sb.append("周五");
					break;
				case 7:
					sb.append("周六");
					break;

				default:
					break;
				}
			}
		}
		sb.append(" ");
		int hour = msgCal.get(Calendar.HOUR_OF_DAY);
		// Hour buckets: 19–23 evening, 13–18 afternoon, 0–12 morning; hour 18 counts as afternoon
		// and hour 12 as morning.
		if (hour>18) {
			sb.append("晚上");
		}else if(hour > 12){
			sb.append("下午");
		}else{
			sb.append("早上");
		}
		sb.append(timdsdf.format(msgCal.getTime()));
		return sb.toString();
	}
	
	/*
	*************************************动态时间格式化**************************************
	 */
	public static String momentTimeFormat(long momentTime){
		Calendar msgCal = Calendar.getInstance();//消息时间
		msgCal.setTimeInMillis(momentTime);
		java.util.Calendar today = Calendar.getInstance();
		StringBuilder sb = new StringBuilder();
		if (msgCal.get(Calendar.YEAR)  != today.get(Calendar.YEAR)) {
			sb.append(yearsdf.format(msgCal.getTime()));
		}else {
			if (today.get(Calendar.DAY_OF_YEAR) - msgCal.get(Calendar.DAY_OF_YEAR) == 1) {
				sb.append("昨天");
			}else if (today.get(Calendar.DAY_OF_YEAR) - msgCal.get(Calendar.DAY_OF_YEAR) == -1) {
				sb.append("明天");
			}else if (today.get(Calendar.DAY_OF_YEAR) == msgCal.get(Calendar.DAY_OF_YEAR)) {
				sb.append("今天");
			} else if (msgCal.get(Calendar.WEEK_OF_YEAR) != today.get(Calendar.WEEK_OF_YEAR)) {
				sb.append(yearsdf.format(msgCal.getTime()));
			} else if (msgCal.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
				int week = msgCal.get(Calendar.DAY_OF_WEEK);//找所属这周的第几天
				switch (week) {
				case 1:
					sb.append("周日");
					break;
				case 2:
					sb.append("周一");
					break;
				case 3:
					sb.append("周二");
					break;
				case 4:
					sb.append("周三");
					break;
				case 5:
					sb.append("周四");
					break;
				case 6:
					sb.append("周五");
					break;
				case 7:
					sb.append("周六");
					break;
				default:
					break;
				}
			}
		}
		// The time part is appended only when the day of year matches today; other days keep only
		// the day label.
		if (today.get(Calendar.DAY_OF_YEAR) == msgCal.get(Calendar.DAY_OF_YEAR)) {
			int time = msgCal.get(Calendar.HOUR_OF_DAY);
			int currentTime = today.get(Calendar.HOUR_OF_DAY);
			// Only HOUR_OF_DAY is compared, so 10:59 seen at 11:05 gives 1 and takes the
			// period-plus-time branch, not minutes.
			if ((currentTime - time) < 1) {
				sb.append(" ");
				time = msgCal.get(Calendar.MINUTE);
				// Example: 11:02:30 seen at 11:05:10 gives 3 minutes ago; a zero minute difference
				// falls back to a seconds difference.
				int timeDiff = today.get(Calendar.MINUTE) - time;
				if (timeDiff >= 1) {
					sb.append(timeDiff + "分钟前");
				} else {
					time = msgCal.get(Calendar.SECOND);
					timeDiff = today.get(Calendar.SECOND) - time;
					if (timeDiff>0) {
						sb.append(timeDiff + "秒前");
					}else{
						sb.append("刚刚");
					}
				}
			}else{
				sb.append(" ");
				int hour = msgCal.get(Calendar.HOUR_OF_DAY);
				if (hour>18) {
					sb.append("晚上");
				}else if(hour > 12){
					sb.append("下午");
				}else{
					sb.append("早上");
				}
				sb.append(timdsdf.format(msgCal.getTime()));
			}
			
		}
		return sb.toString();
	}
}

/*
 * Converts between second counts and clock-style strings, and turns a minute count into a relative
 * "before" label built from string resources. Parsing and formatting share the HH and MM second
 * counts, and both formatters pad each field through FormattedTimeString.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;

import com.garvato.yylive.R;

/**
 * 时长工具常量及方法定义
 */
public class DurationUtils {
	
	public final static int HH = 60*60;
	public final static int MM = 60;

	/**
	 *	把时间转换为秒数
	 */
	public static int durationStringToInt(String durationStr){
		// Fields are read as seconds, minutes:seconds or hours:minutes:seconds depending on their
		// count: "75" gives 75, "1:15" gives 75 and "1:01:15" gives 3675. Fields after the third
		// are ignored, and a non-numeric field makes Integer.parseInt throw NumberFormatException.
		int duration = 0 ;
		String[] times = durationStr.split(":");
		int size = times.length;
		if(size == 1)
			duration = Integer.parseInt(times[0]);
		else if(size ==2)
			duration = Integer.parseInt(times[0])*MM + Integer.parseInt(times[1]);
		else if(size > 2)
			duration = Integer.parseInt(times[0])*HH + Integer.parseInt(times[1])*MM + Integer.parseInt(times[2]);
		return duration;
	}
	
	/**
	 * Int类型到 '00:00:00'的转化
	 * @param duration
	 * @return '00:00:00'
	 */
	public static String IntToDurationString(int duration){
		
		// Zero returns early in minutes:seconds form. Other values show hours only when nonzero:
		// 3675 gives "01:01:15" and 75 gives "01:15".
		if(duration == 0){
			return "00:00";
		}else{
			int durationCopy = duration;
			int h = durationCopy / HH;
			durationCopy = durationCopy - h * HH ;
			int m = durationCopy / MM;
			durationCopy = durationCopy - m * MM ;
			int ss = durationCopy;
			
			StringBuilder sb = new StringBuilder();
			if(h > 0){
				sb.append(FormattedTimeString(h));
				sb.append(":");
			}
			sb.append(FormattedTimeString(m));
			sb.append(":");
			sb.append(FormattedTimeString(ss));
			return sb.toString();
		}
	}
	
	/**
	 * Int类型到 '00 : 00 : 00'的转化
	 * @param duration
	 * @return '00 : 00 : 00'
	 */	
	public static String IntToDurationString2(int duration){
		// Same field split as IntToDurationString, joined with " : " instead, so 75 gives "01 :
		// 15".
		if(duration == 0){
			return "00 : 00";
		}else{
			int durationCopy = duration;
			int h = durationCopy / HH;
			durationCopy = durationCopy - h * HH ;
			int m = durationCopy / MM;
			durationCopy = durationCopy - m * MM ;
			int ss = durationCopy;
			
			StringBuilder sb = new StringBuilder();
			if(h > 0){
				sb.append(FormattedTimeString(h));				
				sb.append(" : ");
			}
			sb.append(FormattedTimeString(m));
			sb.append(" : ");
			sb.append(FormattedTimeString(ss));
			return sb.toString();
		}
	}
	
	public static String FormattedTimeString(int time){
		// Pads only values below 10, so 5 gives "05" while 123 stays "123".
		if(time < 10)
			return "0" + String.valueOf(time);
		else
			return String.valueOf(time);
	}

	public static String minToBeforeDurationStr(int data,Context context) {
		String durationStr;
		// Integer division truncates at each step: 45 minutes stays in minutes, 1500 minutes is 25
		// hours and becomes 1 day.
		if (data > 59) {// 一小时
			int hours = data / 60;
			if (hours > 23) {// 大于一天
				int days = hours / 24;
				durationStr = days + context.getString(R.string.time_day_before);
			}else {
				durationStr = hours + context.getString(R.string.time_hour_before);
			}
		}else {
			durationStr = data+context.getString(R.string.time_min_before);
		}
		return durationStr;
	}
	public static String beforeDuration(int data, Context context) {
		String durationStr;
		// Adds 30-day months and 365-day years above days: 50000 minutes is 833 hours, which
		// exceeds 720 and gives 1 month.
		if(data > 59){// 一小时
			int hours = data / 60;
			if(hours > (365*24)){// 大于一年
				int years = hours/(365*24);
				durationStr = years + context.getString(R.string.time_year_before);
			}else if(hours > (30*24)){ //大于一个月
				int months = hours/(30*24);
				durationStr = months + context.getString(R.string.time_month_before);
			}else if(hours > 23){// 大于一天
				int days = hours/24;
				durationStr = days + context.getString(R.string.time_day_before);
			}else{
				durationStr = hours + context.getString(R.string.time_hour_before);
			}
		}else{// 一小时之内
			// Zero or negative minutes give the just-now string rather than a count.
			if(data <= 0){
				durationStr = context.getString(R.string.time_just_now);
			}else{
				durationStr = data + context.getString(R.string.time_min_before);
			}
		}
		return durationStr;
	}
}

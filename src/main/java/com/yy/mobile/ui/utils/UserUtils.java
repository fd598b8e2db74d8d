/*
 * Formats eight-digit birthday integers (four year digits, then two for the month and two for the
 * day) as text, and derives an age from the year digits.
 */
package com.yy.mobile.ui.utils;

import com.yy.mobile.GarvaToApp;
import com.garvato.yylive.R;

import java.util.Calendar;

public class UserUtils {
	/**
	 * 格式化生日
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatBirthday(Object year, Object month, Object day){
		StringBuffer sb = new StringBuffer();
		// Each part is followed by its localized unit string, e.g. 1990, the year string, 05, the
		// month string, 12, the day string.
		sb.append(year)
		.append(GarvaToApp.gContext.getResources().getString(R.string.str_year))
		.append(month)
		.append(GarvaToApp.gContext.getResources().getString(R.string.str_month))
		.append(day)
		.append(GarvaToApp.gContext.getResources().getString(R.string.str_day));
		return sb.toString();
	}
	/**
	 * 格式化生日
	 * @param birthday
	 * @return
	 */
	public static String formatIntBirthday(int birthday) {
		String birthdayCom = String.valueOf(birthday);
		String birthdayStr = "";
		// 19900512 splits into "1990", "05" and "12". Any value whose decimal form is not eight
		// characters long yields an empty string.
		if(birthdayCom.length() == 8) {
			birthdayStr = formatBirthday(birthdayCom.substring(0, 4),birthdayCom.substring(4, 6),birthdayCom.substring(6));
		}
		return birthdayStr;
	}
	
	/**
	 * 转换int的年龄
	 * @param birthday
	 * @return
	 */
	public static String formatIntAge(int birthday) {
		String age;
		// Values of 1000 or more take their first four digits as the birth year and subtract it
		// from the current year. Smaller values return "18".
		if(birthday >= 1000) {
			Calendar calendar = Calendar.getInstance(); 
			int year = calendar.get(Calendar.YEAR);
			int birthYear = Integer.valueOf(String.valueOf(birthday).substring(0, 4));
			age = String.valueOf(year - birthYear);
		} else {
			age = String.valueOf(18);
		}
		return age;
	}
	
	
}

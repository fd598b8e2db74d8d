package com.yy.mobile.ui.utils;

import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown in the live UI.
 */
public class DateUtils {

    /** A program's start time: "即将开始" soon, "今天 H:mm" today, else "M月d日 H:mm". */
    public static String convertTime(long startTime) {
        return LivingClientConstant.convertTime(startTime);
    }

    /** "yyyy-MM-dd HH:mm:ss" of the time in milliseconds. */
    public static String formatTime(long millis) {
        return TimeUtils.getTimeStringFromMillis(millis);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

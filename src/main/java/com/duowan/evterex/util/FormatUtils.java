/*
 * Formats elapsed times, durations and counts as short Chinese display strings.
 */
package com.duowan.evterex.util;

import java.util.Formatter;
import java.util.Locale;

public class FormatUtils {
    public static String formatCommentTime(long beforeFloatTime) {
        long diff = System.currentTimeMillis() - beforeFloatTime;
        diff /= 1000;
        // The divisions are on whole numbers, so Math.ceil gets an already truncated value and
        // each unit rounds down: 90000 s gives hour 25 and day 1, so 1天前. A future time gives a
        // negative seconds count.
        int minute = (int) Math.ceil(diff / 60);
        int hour = (int) Math.ceil(diff / 3600);
        int day = (int) Math.ceil(hour / 24);
        int yue = (int) Math.ceil(day / 30);

        if (diff < 60) {
            return diff + "秒前";
        }

        if (minute < 60) {
            return minute + "分钟前";
        }

        if (hour < 24) {
            return hour + "小时前";
        }

        if (day < 30) {
            return day + "天前";
        }

        return yue + "个月前";
    }


    public static String formatDurationToTime(long msec) {
        long totalSeconds = msec / 1000;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // 3725000 ms is 3725 s, shown as 1:02:05; under an hour only mm:ss appears.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String shortNumStr(int n) {
        if (n < 10000) return String.valueOf(n);
        float fv = n / 10000f;
        // 12345 gives 1.2345, printed as 1.2万.
        return String.format("%.1f万", fv);
    }
}

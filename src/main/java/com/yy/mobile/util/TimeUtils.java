/*
 * Formats millisecond timestamps and reads clock fields from them in the device's default time
 * zone. Each call builds its own SimpleDateFormat or Calendar, since neither class is thread-safe,
 * so no formatter is shared between calls.
 */
package com.yy.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static final TimeUnit MILLIS = TimeUnit.MILLISECONDS;
    public static final TimeUnit SECONDS = TimeUnit.SECONDS;
    public static final TimeUnit MINUTES = TimeUnit.MINUTES;
    public static final TimeUnit HOURS = TimeUnit.HOURS;
    public static final TimeUnit DAYS = TimeUnit.DAYS;

    /**
     * Formats time with a pattern written in words: year, mon, day, hour, min and sec stand for
     * the four-digit year and the two-digit month, day, hour (24h), minute and second; e.g.
     * "year-mon-day hour:min:sec" gives "2016-03-08 09:05:01". "hour" alone gives "09:05".
     */
    public static String getFormatTimeString(long time, String pattern) {
        String p;
        // Only the exact pattern "hour" gets this short form; "hour" inside a longer pattern
        // becomes HH alone.
        if ("hour".equals(pattern)) {
            p = "HH:mm";
        } else {
            // Each word is replaced wherever it occurs, and all other characters go to
            // SimpleDateFormat as they stand; e.g. "mon/day" becomes "MM/dd".
            p = pattern.replace("year", "yyyy").replace("mon", "MM").replace("day", "dd")
                    .replace("hour", "HH").replace("min", "mm").replace("sec", "ss");
        }
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" of time. */
    public static String getTimeStringFromMillis(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static int getHourOf24HClock(long time) {
        return field(time, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        return field(time, Calendar.MINUTE);
    }

    public static int getSecond(long time) {
        return field(time, Calendar.SECOND);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        // The year and the day of year must both match in the default time zone, so 23:59 and
        // 00:01 of the next day give false.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Reads one Calendar field of time in the default time zone.
     */
    private static int field(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }
}

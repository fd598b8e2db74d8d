/*
 * Formats millisecond times with a pattern. Each getInstance call builds a new formatter, and each
 * thread that uses it gets its own SimpleDateFormat in the default locale, made on its first
 * format call.
 */
package com.yy.mobile.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A thread-safe date format: each thread formats with its own SimpleDateFormat.
 */
public class FastDateFormat {

    private final ThreadLocal<SimpleDateFormat> mFormat;

    private FastDateFormat(final String pattern) {
        mFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, Locale.getDefault());
            }
        };
    }

    public static FastDateFormat getInstance(String pattern) {
        return new FastDateFormat(pattern);
    }

    public String format(long millis) {
        return mFormat.get().format(new Date(millis));
    }
}

/*
 * Returns a new SimpleDateFormat in the default locale on each call, so no instance is shared, and
 * forwards IMEI lookup to TelephonyUtils.
 */
package com.yy.mobile.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String getImei(Context context) {
        return TelephonyUtils.getImei(context);
    }
}

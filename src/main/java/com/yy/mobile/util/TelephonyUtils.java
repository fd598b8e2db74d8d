/*
 * Reads phone identifiers and carrier data, returning "" rather than null or an exception when the
 * phone withholds them; the operator and MAC lookups are passed on to NetworkUtils.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device id, or "" when the phone does not give it. */
    public static String getImei(Context context) {
        try {
            // Catching Exception also covers the SecurityException thrown when the app lacks
            // permission to read phone state.
            String id = manager(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            String id = manager(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        return NetworkUtils.getOperator(context);
    }

    public static String getMac(Context context) {
        return NetworkUtils.getWifiMacAddr(context);
    }

    public static boolean isMIUI() {
        // Compares the manufacturer string with a fixed name, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

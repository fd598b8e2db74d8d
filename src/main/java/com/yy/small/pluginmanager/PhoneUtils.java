/*
 * Collects device details for the server query: the telephony device id, the model and the
 * manufacturer, with fallbacks instead of exceptions.
 */
package com.yy.small.pluginmanager;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneUtils {
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns "" when there is no telephony service or when any exception occurs, such as
            // a missing phone-state permission.
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
            return "";
        } catch (Exception ex) {
            Log.e("CrashReport", "exception on getIMEI", ex);
            return "";
        }
    }

    /**
     * Returns the model string, not a telephony id.
     */
    public static String getDeviceId() {
        return getStringOrUnknown(Build.MODEL);
    }

    public static String getManufacturer() {
        return getStringOrUnknown(Build.MANUFACTURER);
    }

    /**
     * Both null and empty become "unknown", so callers always get a non-empty value.
     */
    private static String getStringOrUnknown(String str) {
        return (str == null || str.isEmpty()) ? "unknown" : str;
    }
}

package com.duowan.lolbox.quickcamrecord.util;

import android.os.Build;

/**
 * Whether this device is one of the given models (compared in normalized form, ignoring case).
 */
public class DeviceModelMatcher {

    public static boolean matchesModel(String[] models) {
        String model = DeviceModelHelper.normalizeModel(Build.MODEL);
        for (String m : models) {
            if (DeviceModelHelper.normalizeModel(m).equalsIgnoreCase(model)) {
                return true;
            }
        }
        return false;
    }
}

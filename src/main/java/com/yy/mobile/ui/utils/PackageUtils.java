/*
 * Tells whether a package is installed by asking the package manager for its info. Found means
 * installed; NameNotFoundException or a null argument means not installed.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Other apps on the device.
 */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

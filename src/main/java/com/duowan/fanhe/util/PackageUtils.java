/*
 * Reads this app's own PackageInfo from the PackageManager. A lookup failure becomes null, which
 * each getter turns into its fallback.
 */
package com.duowan.fanhe.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's version name and code, "" and 0 when the package can't be read.
 */
public class PackageUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package normally resolves, but a failed lookup is turned into null
            // rather than thrown.
            return null;
        }
    }

    public static String getVersion(Context context) {
        PackageInfo info = info(context);
        // A package without a versionName also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }
}

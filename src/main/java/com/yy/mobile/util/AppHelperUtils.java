/*
 * Checks whether an app package is installed by asking the PackageManager for its info.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppHelperUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /** Whether WeChat is installed. */
    public static boolean isWeixinAvilible(Context context) {
        // A missing package throws NameNotFoundException, which becomes false; any info returned
        // means true.
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

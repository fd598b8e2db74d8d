/*
 * Holds two public static lists of device model names and a private two-entry flag array, all
 * filled once by the static initializer when the class loads. It also loads the native yycommonlib
 * library when asked.
 */
package com.lorlator.mobile.videosdk;

import android.os.Build;

import com.lorlator.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class YYVideo {
    public static final List fallbackModels = new ArrayList();
    public static final List hwAccelModels = new ArrayList();
    /**
     * Index 0 holds 17 and index 1 holds a fourcc code, both fixed at class load.
     */
    private static final int[] sdkFlags = new int[2];

    static {
        hwAccelModels.add("Nexus S");
        hwAccelModels.add("SGH-T959");
        hwAccelModels.add("HUAWEI C8812E");
        hwAccelModels.add("HUAWEI U8825D");
        hwAccelModels.add("HUAWEI C8825D");
        hwAccelModels.add("GT-I9220");
        hwAccelModels.add("GT-I9228");
        hwAccelModels.add("SCH-I889");
        hwAccelModels.add("GT-I9100");
        hwAccelModels.add("GT-I9000");
        hwAccelModels.add("HTC X315e");
        hwAccelModels.add("GT-N7005");
        hwAccelModels.add("Lenovo S899t");
        hwAccelModels.add("KFTT");
        hwAccelModels.add("HTC Sensation XE with Beats Audio Z715e");
        fallbackModels.add("ZTE-T U880");
        fallbackModels.add("MT680");
        fallbackModels.add("Lenovo A668t");
        int sdkVersion = Build.VERSION.SDK_INT;
        // YV12 fourcc
        sdkFlags[1] = 842094169;
        int currentSdkVersion = Build.VERSION.SDK_INT;
        sdkFlags[0] = 17;
    }

    public static void loadNativeLibrary() {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found or linked,
        // and the log line is then skipped. YYVideoService catches that error.
        System.loadLibrary("yycommonlib");
        Logger.info("yy-media", "#### yycommonlib for video loaded");
    }
}

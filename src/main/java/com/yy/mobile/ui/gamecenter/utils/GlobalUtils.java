/*
 * Stateless helpers for the game center: package lookup, stream copying, readable sizes, free
 * storage space, a blocking sleep and a shell chmod. Each method stands alone and none keeps state
 * between calls.
 */
package com.yy.mobile.ui.gamecenter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class GlobalUtils {

    /**
     * Reports whether the package manager knows the name; GET_UNINSTALLED_PACKAGES also matches
     * packages that were removed but kept their data. A null or empty name returns false without a
     * lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager()
                        .getApplicationInfo(packageName,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        return isExist;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then returns true. Null streams or any
     * exception give false. Neither stream is closed here, so the caller keeps ownership.
     */
    public static boolean copyStream(InputStream input, OutputStream output) {
        if (input != null && output != null) {
            try {
                byte data[] = new byte[1024 * 8];
                while (true) {
                    int count = input.read(data, 0, 1024 * 8);
                    if (count == -1) {
                        return true;
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Integer division truncates below 1 MB, and two decimals are shown above it: 1536 gives "1
     * K", while 1572864 gives M = 1 and rM = 0.5, so "1.50 M". Negative sizes fall into the byte
     * branch.
     */
    public static String formatApkSize(int size) {
        String newType = "";
        if (size < 1024) {
            newType += size;
            newType += " B";
        } else if (size < 1024 * 1024) {
            int k = size / 1024;
            newType += k;
            newType += " K";
        } else if (size < 1024 * 1024 * 1024) {
            int M = size / (1024 * 1024);
            float rM = (size - M * 1024 * 1024) / (float)(1024 * 1024);
            float res = M + rM;
            newType = String.format("%.2f M", res);
        } else {
            // An int can only reach this branch with G equal to 1, so the product G*1024*1024*1024
            // stays within int range.
            int G = size / (1024 * 1024 *1024);
            float rG = (size - G*1024*1024*1024) / (float)(1024*1024*1024);
            float res = G + rG;
            newType = String.format("%.2f G", res);
        }
        return newType;
    }

    public static void sleepToWait(int timeMillis) {
        try {
            // An interruption is printed and swallowed, and sleep clears the thread's interrupt
            // status when it throws.
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String resolveString(String str) {
        return str == null ? "" : str;
    }

    public static float getScreenDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static void runGame(Context ctx, String pkgName, byte[] chunkData, String uname, byte[] loginToken, String yyuid, String pid, String adid, String ref, String refDesc) {
        Log.i("rungame", "uname = " + uname + ", yyuid=" + yyuid + ", chunkData=" + chunkData + ", loginToken = " + loginToken);
        String from = pid + "/" + adid;
        PackageManager packageManager = ctx.getPackageManager();
        packageManager.getLaunchIntentForPackage(pkgName);
    }

    public static void updateMyGamePauseStatus(Context context) {
    }

    /**
     * Returns -1 when external storage is not mounted; otherwise it returns available blocks times
     * block size, computed in long.
     */
    public static long getExternalStorageRemainSize() {
        String status = Environment.getExternalStorageState();
        long size = -1;
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            size = availCount * blockSize;
        }

        return size;
    }

    public static long getInnerDataRemainSize() {
        File path = Environment.getDataDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        long size = blockSize * availCount;
        return size;
    }

    public static void setPermissionToDirectory(String path, String mode) {
        try {
            Runtime runtime = Runtime.getRuntime();
            String cmd = "chmod " + mode + " " + path;
            // exec starts the process without waiting for it, so a chmod that fails is not
            // reported; only a failure to start is printed.
            runtime.exec(cmd);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}

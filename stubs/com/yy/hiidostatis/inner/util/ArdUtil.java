// Stand-in for the hiido statistics SDK's ArdUtil: device facts (memory, storage, cpu, network) put into reports; unknown ones are 0 or
// null.
package com.yy.hiidostatis.inner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;

public class ArdUtil {

    public static long getAvailExternalStorgeSize() {
        return availBytes(Environment.getExternalStorageDirectory().getPath());
    }

    public static long getTotalExternalStorgeSize() {
        return totalBytes(Environment.getExternalStorageDirectory().getPath());
    }

    public static long getAvailInternalStorgeSize() {
        return availBytes(Environment.getDataDirectory().getPath());
    }

    public static long getTotalInternalStorgeSize() {
        return totalBytes(Environment.getDataDirectory().getPath());
    }

    private static long availBytes(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long totalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = memoryInfo(context);
        return mi == null ? 0 : mi.availMem;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = memoryInfo(context);
        return mi == null ? 0 : mi.totalMem;
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getCpuNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getMaxCpuFreq() {
        return 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isRoot() {
        return false;
    }

    public static CellLocation getCellId(Context context) {
        return null;
    }

    @SuppressWarnings("deprecation")
    public static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}

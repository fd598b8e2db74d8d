// Stand-in for the crash reporting SDK's CrashReport (com.yy.sdk.crashreport): no crash handler is
// installed and nothing is reported; it keeps the user log list and extra info it is given.
package com.yy.sdk.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {

    public interface CrashCallback {
        void crashCallback(String crashId, boolean isNativeCrash, String dumpFile);
    }

    private static final List<String> sUserLogList = new ArrayList<String>();
    private static final Map<String, String> sExtInfo = new HashMap<String, String>();

    public static void init(Context context, String appId, String market) {
        ReportUtils.setAppId(appId);
    }

    public static void setAppVersion(String version) {
    }

    public static void setCrashCallback(CrashCallback callback) {
    }

    public static void setUserLogList(String... logFiles) {
        synchronized (sUserLogList) {
            sUserLogList.clear();
            sUserLogList.addAll(Arrays.asList(logFiles));
        }
    }

    public static List<String> getUserLogList() {
        synchronized (sUserLogList) {
            return new ArrayList<String>(sUserLogList);
        }
    }

    /**
     * No single user log file is set: "".
     */
    public static String getUserLogFile() {
        return "";
    }

    public static void setExtInfo(Map<String, String> extInfo) {
        synchronized (sExtInfo) {
            sExtInfo.clear();
            sExtInfo.putAll(extInfo);
        }
    }

    public static void addExtInfo(Map<String, String> extInfo) {
        synchronized (sExtInfo) {
            sExtInfo.putAll(extInfo);
        }
    }

    public static void startANRDetecting(Context context) {
    }
}

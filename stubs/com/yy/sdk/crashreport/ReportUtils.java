// Stand-in for the crash reporting SDK's ReportUtils: the app id, a dump directory under the
// temporary directory and the report's summary line.
package com.yy.sdk.crashreport;

import java.io.File;

public class ReportUtils {
    private static String sAppId = "";

    static void setAppId(String appId) {
        sAppId = appId == null ? "" : appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getDumpDirectory() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "crashreport");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getNyyData(String crashId, String type, long time, String message, int subType) {
        return "crashId=" + crashId + "&type=" + type + "&time=" + time + "&msg=" + message + "&sub=" + subType;
    }
}

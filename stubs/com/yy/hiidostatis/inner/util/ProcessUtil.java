// Stand-in for the hiido statistics SDK's ProcessUtil: the name of this process.
package com.yy.hiidostatis.inner.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pid == pid) {
                    return proc.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

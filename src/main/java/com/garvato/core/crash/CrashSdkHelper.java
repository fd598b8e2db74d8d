/*
 * Configures CrashReport. initCrashSDK installs a CrashHandler over the current default handler
 * and initializes the reporter with the app's channel ID. It then attaches an hourly app log plus
 * the uncaught-exception and SDK log files, starts ANR detection and adds the caller's extra info.
 * setUid later adds the user id as extra info. setCurrentLogFilePath registers a LogManager
 * listener that re-points the attached log list whenever the current log file changes. Failures in
 * each method are caught and logged through MLog rather than passed to the caller.
 */
package com.garvato.core.crash;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.crash.CrashHandler;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.log.LogCurrentWritingPath;
import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashSdkHelper {
    public static final String TAG = "CrashSdkHelper";
    private static CrashSdkHelper sInst;

    public static synchronized CrashSdkHelper instance() {
        if (sInst == null) {
            sInst = new CrashSdkHelper();
        }

        return sInst;
    }

    private CrashSdkHelper() {
    }

    /**
     * 初始化接入CrashReport的sdk
     *
     * @param context
     */
    public void initCrashSDK(Context context, Map<String, String> extInfoMap) {
        try {
            //注册异常追踪
            new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            CrashReport.init(context, "yymand", AppMetaDataUtil.getChannelID(context));
            final String logDir = BasicConfig.getInstance().getLogDir().getAbsolutePath();
            final String fileName;
            String logFileName = "logs.txt";
            // Builds the file name from the current hour, so a time of 21:xx gives a name ending
            // in "_21.txt". If formatting throws, the name stays "logs.txt".
            try {
                Date d = new Date();
                System.out.println(d);
                SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy_MM_dd_HH");
                String dateNowStr = sdf.format(d);
                logFileName = dateNowStr + ".txt";
            } catch (Exception e) {

            }
            fileName = logFileName;
            String path = logDir + File.separator + fileName;
            final String sdkLogPath = logDir + File.separator + "sdklog" + File.separator + "mediaSdk-trans.txt";
            final String playercoreLog = logDir + File.separator + "sdklog" + File.separator + "playercore.txt";
            // Attaches four files: the hourly app log, uncaught_exception.txt and the two files
            // under sdklog.
            CrashReport.setUserLogList(path, logDir + File.separator + "uncaught_exception.txt", sdkLogPath, playercoreLog);

            CrashReport.startANRDetecting(context);

            MLog.info(TAG, "CrashReport setUserLogList:" + path + " logDir:" + logDir + " sdkLogPath:" + sdkLogPath);
            if (extInfoMap != null) {
                CrashReport.setExtInfo(extInfoMap);
            }

            // The listener is registered after the initial list is set, so later log-file changes
            // replace these paths.
            setCurrentLogFilePath();
        } catch (Throwable ex) {
            MLog.error(TAG, ex);
        }
    }

    /**
     * 登录成功后设置userid
     */
    public void setUid(long uid) {
        MLog.info(TAG, "setUid:" + uid);
        try {
            Map<String, String> sExtInfo = new HashMap<String, String>();
            // The uid is stored as its decimal string, so the 0 used on logout becomes "0".
            sExtInfo.put("uid", String.valueOf(uid));
            CrashReport.addExtInfo(sExtInfo);
        } catch (Exception ex) {
            MLog.error(TAG, ex);
        }
    }

    public void setCurrentLogFilePath() {
        try {
            LogManager.getInstance().setPathListener(new LogCurrentWritingPath() {
                @Override
                public void updateCurrentLogPath(String newPath) {
                    MLog.info(this, "log path:" + newPath);
                    String logRootDir = BasicConfig.getInstance().getLogDir().getAbsolutePath();
                    String sdkLogPath = logRootDir + File.separator + "sdklog" + File.separator + "mediaSdk-trans.txt";
                    // Recomputes the log root on each call and sets a three-file list: the new
                    // path, uncaught_exception.txt and mediaSdk-trans.txt.
                    CrashReport.setUserLogList(newPath, logRootDir + File.separator + "uncaught_exception.txt", sdkLogPath);
                }
            });
        } catch (Throwable ex) {
            MLog.error(TAG, ex);
        }
    }

}

/*
 * Builds an ANR report from the system's error-state record: a fresh id, activity history, encoded
 * report data, and a list of files to attach. The files are the newest trace file under /data/anr,
 * the user log if there is one, and a new log holding the record's long message. clearFiles later
 * deletes those attachments, except any path ending in traces.txt.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashReport;
import com.yy.sdk.crashreport.ReportInfo;
import com.yy.sdk.crashreport.ReportUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ANRInfo extends ReportInfo {

    public static ANRInfo generateANRInfo(ActivityManager.ProcessErrorStateInfo errorState) {
        ANRInfo anrInfo = new ANRInfo();
        // The random id names both the report and its error-state log file.
        anrInfo.crashId = UUID.randomUUID().toString();
        anrInfo.history = ActivityHistory.INSTANCE.getHistory();
        anrInfo.nyyData = ReportUtils
                .getNyyData(anrInfo.crashId, "ANR_CRASH", System.currentTimeMillis(), errorState.shortMsg, 0);
        anrInfo.fileList = new ArrayList<String>();
        //get anr trace log  and errorstate log  and user log file
        anrInfo.fileList.add(getLastAnrFile());

        String userLogFile = CrashReport.getUserLogFile();
        if (userLogFile.length() > 0) {
            anrInfo.fileList.add(userLogFile);
        }

        anrInfo.fileList.add(generateErrorStateLogFile(anrInfo.crashId, errorState));

        return anrInfo;
    }

    public static String generateErrorStateLogFile(String crashId, ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        // For an id "abc" the path is the dump directory followed by abc.log. Opening the stream
        // below overwrites any existing content.
        String dumpFile = ReportUtils.getDumpDirectory() + crashId + ".log";
        File file = new File(dumpFile);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);

            fos.write(errorStateInfo.longMsg.getBytes());

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, so the attachment list may name a missing
        // or empty file.
        return dumpFile;
    }

    private static String getLastAnrFile() {
        String fileName = "/data/anr/traces.txt";
        //get last anr trace file
        try {
            File file = new File("/data/anr");
            File[] tempList = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory() == false) {
                        if (pathname.getName().contains("trace") == true) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Starting at -1 lets any file, even one whose time reads as 0, replace the default.
            // For example, traces.txt at 100 and trace_2 at 200 picks trace_2.
            long modifyTime = -1;
            for (int i = 0; i < tempList.length; i++) {
                if (tempList[i].lastModified() > modifyTime) {
                    modifyTime = tempList[i].lastModified();
                    fileName = tempList[i].getAbsolutePath();
                }
            }
        } catch (Exception e) {
            // listFiles gives null when the directory can't be read. The exception that follows
            // lands here, and the default path is used.
            fileName = "/data/anr/traces.txt";
        }
        return fileName;
    }

    public ANRInfo() {
        super();
    }

    // anr trace.txt must reserve
    @Override
    public void clearFiles() {
        for (String file : fileList) {
            // Only paths ending in traces.txt survive. A picked trace file with another name, the
            // user log and the error-state log are all deleted.
            if (file != null && !file.endsWith("traces.txt")) {
                File tmpFile = new File(file);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }
    }

}

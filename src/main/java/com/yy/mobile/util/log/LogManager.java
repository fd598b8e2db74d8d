/*
 * Packs log files into a zip in the log directory and reports the outcome to a compress listener.
 * collectLogBySize and collectLogByTime pick files from listLogs, which flushes MLog and lists
 * files whose names start with the log file name, newest first. Both hand their pick to compress,
 * which writes the zip and calls onCompressFinished or onCompressError. All of this runs on the
 * calling thread. LogToES calls notifyPath each time it opens a log file, and that path is
 * forwarded to the path listener.
 */
package com.yy.mobile.util.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the log files into a zip for upload and tells the listener where it is.
 */
public class LogManager {

    /**
     * Error numbers passed to onCompressError: no log directory set, nothing picked, and a failed
     * zip write.
     */
    public static final int ERR_NO_LOG_DIR = -1;
    public static final int ERR_NO_LOG_FILE = -2;
    public static final int ERR_COMPRESS = -3;

    private static final LogManager sInstance = new LogManager();

    private static Context sContext;

    /**
     * volatile, so a listener set on one thread is seen by a collection running on another.
     * compress and notifyPath each read their listener into a local once per call.
     */
    private volatile LogCompressListener mCompressListener;
    private volatile LogCurrentWritingPath mPathListener;

    public static LogManager getInstance() {
        return sInstance;
    }

    /** The context of the process that collects the logs. */
    public static void setContext(Context context) {
        sContext = context;
    }

    public void setCompressListener(LogCompressListener listener) {
        mCompressListener = listener;
    }

    public void setPathListener(LogCurrentWritingPath listener) {
        mPathListener = listener;
    }

    void notifyPath(String path) {
        LogCurrentWritingPath l = mPathListener;
        if (l != null) {
            l.updateCurrentLogPath(path);
        }
    }

    /**
     * Packs the newest log files written up to time, at most maxCount of them.
     */
    public void collectLogBySize(long time, int maxCount, long uid) {
        List<File> logs = listLogs();
        List<File> picked = new ArrayList<File>();
        for (File f : logs) {
            if (picked.size() >= maxCount) {
                break;
            }
            // Files come newest first. A file newer than time is skipped unless nothing has been
            // picked yet, so the newest file always goes in. For example, with maxCount 2, time
            // 150 and files modified at 300, 200 and 100, 300 is taken, 200 is skipped and 100 is
            // taken. A maxCount of 0 or less picks nothing and ends in ERR_NO_LOG_FILE.
            if (f.lastModified() <= time || picked.isEmpty()) {
                picked.add(f);
            }
        }
        compress(picked, uid);
    }

    /**
     * Packs the log files last written between startTime and endTime.
     */
    public void collectLogByTime(long startTime, long endTime, long uid) {
        List<File> picked = new ArrayList<File>();
        for (File f : listLogs()) {
            // Both ends are inclusive, and a startTime after endTime picks nothing.
            if (f.lastModified() >= startTime && f.lastModified() <= endTime) {
                picked.add(f);
            }
        }
        compress(picked, uid);
    }

    /** Log files of the log directory, newest first. */
    private List<File> listLogs() {
        List<File> result = new ArrayList<File>();
        String dir = MLog.getLogPath();
        if (dir == null) {
            return result;
        }
        // Flushed first so that buffered lines are on disk before modification times are read and
        // the files are zipped.
        MLog.flush();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            String name = MLog.getOptions().logFileName;
            for (File f : files) {
                // The prefix match takes in the rotated backups as well as the current file.
                if (f.isFile() && f.getName().startsWith(name)) {
                    result.add(f);
                }
            }
        }
        java.util.Collections.sort(result, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return result;
    }

    private void compress(List<File> files, long uid) {
        LogCompressListener listener = mCompressListener;
        String dir = MLog.getLogPath();
        if (dir == null) {
            if (listener != null) listener.onCompressError(ERR_NO_LOG_DIR);
            return;
        }
        if (files.isEmpty()) {
            if (listener != null) listener.onCompressError(ERR_NO_LOG_FILE);
            return;
        }
        // The name carries the uid and the current time in milliseconds, so repeated collections
        // for the same user go to separate files.
        File zip = new File(dir, "logs-" + uid + "-" + System.currentTimeMillis() + ".zip");
        byte[] buf = new byte[8192];
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                for (File f : files) {
                    out.putNextEntry(new ZipEntry(f.getName()));
                    InputStream in = new FileInputStream(f);
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Any IOException while opening, reading or writing stops the whole pack, and no
            // finished callback follows.
            if (listener != null) listener.onCompressError(ERR_COMPRESS);
            return;
        }
        if (listener != null) listener.onCompressFinished(zip.getAbsolutePath());
    }
}

/*
 * Sends the crash trace to a log file on external storage when that storage exists, and otherwise
 * to a file in the app's cache directory, which is resolved once at construction. Failures while
 * writing are caught and reported to the Android log, so the wrapped handler still receives the
 * exception.
 */
package com.duowan.mobile.service;

import android.content.Context;
import android.util.Log;

import com.duowan.mobile.utils.BasicFileUtils;
import com.duowan.mobile.utils.LogToES;
import com.duowan.mobile.utils.YLog;

import java.io.File;

/**
 * Writes the stack trace of an uncaught exception to a file, then passes the exception on to the
 * wrapped handler so the default crash handling runs.
 */
public class DefaultUEH implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler dueh;
    private String mCachePath;

    /**
     * Without a context the cache path stays null.
     */
    public DefaultUEH(Thread.UncaughtExceptionHandler h, Context context) {
        this.dueh = h;
        if (context != null) {
            File f = context.getCacheDir();
            // Falls back to a path derived from the files directory when getCacheDir gives null.
            mCachePath = f == null ? getCacheDir(context) : f.getAbsolutePath();
            Log.i("LORLATOR", "getCacheDir " + getCacheDir(context) + " getAbsolutePath " + (f == null ? null : f.getAbsolutePath()));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A null throwable skips the file but is still forwarded to the wrapped handler.
        if (throwable != null) {
            String str = YLog.stackTraceOf(throwable);
            writeTraceToLog(str, mCachePath);
        }
        if (dueh != null) {
            dueh.uncaughtException(thread, throwable);
        }
    }

    private static void writeTraceToLog(String traces, String mCachePath) {
        if (BasicFileUtils.externalStorageExist()) {
            try {
                LogToES.writeLogToFile(LogToES.getLogFilePath(), "uncaught_exception.txt", traces);
                YLog.error("DefaultUEH", traces);
            }
            catch (Exception e) {
                Log.e("DefaultUEH", e.toString());
            }
        }
        else {
            try {
                LogToES.writeLogToCacheFile(mCachePath, "uncaught_exception.txt", traces);
                YLog.error("DefaultUEH", traces);
            }
            catch (Exception e) {
                Log.e("DefaultUEH", e.toString());
            }
        }
    }

    /**
     * Uses the sibling of the files directory, so a files directory at X/files gives X/cache. The
     * fixed package-based form is used only when the files directory or its parent is missing or
     * empty.
     */
    private String getCacheDir(Context context) {
        String ret = cacheDir(context);
        File f = context.getFilesDir();
        if (f != null) {
            String parent = f.getParent();
            if (parent != null && parent.length() > 0) {
                ret = parent + "/cache";
            }
        }
        return ret;
    }

    private String cacheDir(Context context) {
        return "/data/data/" + context.getPackageName() + "/cache";
    }
}

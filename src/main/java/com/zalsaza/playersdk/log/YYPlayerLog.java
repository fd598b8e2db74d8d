/*
 * Writes each log line to logcat and, after a successful initialize, also appends it to a file
 * with a time and a level letter. initialize closes any earlier file, opens the new one in append
 * mode and sets the lowest level the file takes. flush, close and the file step of write all hold
 * the same class lock, so no line is written while the writer is being swapped or closed.
 */
package com.zalsaza.playersdk.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the player SDK: lines go to logcat and, once initialize has opened it, to the log file
 * options.logFileName in the given folder (buffered up to options.buffSizeInBytes).
 */
public class YYPlayerLog {
    private static final String TAG = "YYPlayer";

    public static class LogOptions {
        public int buffSizeInBytes;
        public String logFileName;
        public int logLevel;
    }

    private static Writer sWriter;
    private static int sLevel = Log.VERBOSE;

    public static synchronized boolean initialize(String path, LogOptions options) {
        // Closing first means a failed call leaves file logging off, rather than still writing to
        // the old file.
        close();
        if (path == null || options == null || options.logFileName == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            FileWriter fw = new FileWriter(new File(dir, options.logFileName), true);
            // With buffSizeInBytes of 0 or less, no extra buffer is added; otherwise lines may
            // wait in memory until flush or close.
            sWriter = options.buffSizeInBytes > 0 ? new java.io.BufferedWriter(fw, options.buffSizeInBytes) : fw;
            // The level filters only the file; logcat gets every line.
            sLevel = options.logLevel;
            return true;
        } catch (IOException e) {
            Log.e(TAG, "open log file failed", e);
            return false;
        }
    }

    public static void debug(Object caller, String format, Object... args) {
        write(Log.DEBUG, "D", caller, format, args);
    }

    public static void error(Object caller, String format, Object... args) {
        write(Log.ERROR, "E", caller, format, args);
    }

    public static synchronized void flush() {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException e) {
                Log.e(TAG, "flush log failed", e);
            }
        }
    }

    public static synchronized void close() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "close log failed", e);
            }
            sWriter = null;
        }
    }

    private static void write(int level, String mark, Object caller, String format, Object... args) {
        String tag = caller == null ? TAG : (caller instanceof String ? (String) caller : caller.getClass().getSimpleName());
        // The format is applied only when arguments are given, so a message with a bare % and no
        // arguments is logged as it stands.
        String msg = (args != null && args.length > 0 && format != null) ? String.format(format, args) : format;
        Log.println(level, tag, String.valueOf(msg));
        synchronized (YYPlayerLog.class) {
            // For example, with logLevel Log.ERROR (6), debug lines (Log.DEBUG, 3) reach logcat
            // but not the file.
            if (sWriter != null && level >= sLevel) {
                try {
                    // The file line holds the time to the millisecond, then the level letter, the
                    // tag and the message.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                    sWriter.write(time + " " + mark + "/" + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    Log.e(TAG, "write log failed", e);
                }
            }
        }
    }
}

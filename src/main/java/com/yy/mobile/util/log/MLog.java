/*
 * Sends every log line to logcat and, once a directory is set, to the log file through LogToES.
 * The level methods filter by LogOptions, format the message with its arguments and append any
 * stack trace, while the WithoutLineNumber methods skip filtering and formatting. Both kinds end
 * in write. initialize swaps in the options and the directory, and getLogOutputPaths and
 * LogManager read them back to find the files.
 */
package com.yy.mobile.util.log;

import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * The app's log: each call goes to android.util.Log and, once initialize() has named a
 * directory, to the log file there through LogToES.
 */
public class MLog {

    /**
     * Settings read on every call. logLevel uses android.util.Log's numbers, from VERBOSE 2 up to
     * ERROR 6.
     */
    public static class LogOptions {
        public static final int LEVEL_VERBOSE = Log.VERBOSE;
        public static final int LEVEL_DEBUG = Log.DEBUG;
        public static final int LEVEL_INFO = Log.INFO;
        public static final int LEVEL_WARN = Log.WARN;
        public static final int LEVEL_ERROR = Log.ERROR;

        /**
         * When true, verbose lines pass whatever logLevel says.
         */
        public boolean honorVerbose = true;
        public int logLevel = LEVEL_VERBOSE;
        public int maxFileSize = 4;
        /**
         * When set, logcat gets this as the tag for every line and the real tag moves into the
         * text. The file line keeps the real tag.
         */
        public String uniformTag;
        /**
         * Name of the current file in the log directory. Backups and LogManager's file pick use it
         * as a prefix.
         */
        public String logFileName = "logs.txt";
    }

    public static class LogOutputPaths {
        public String dir;
        public String currentLogFile;
        public String latestBackupFile;
    }

    /**
     * volatile, so options and a path set by initialize on one thread are seen by loggers on other
     * threads.
     */
    private static volatile LogOptions sOptions = new LogOptions();
    private static volatile String sLogPath;

    /**
     * A null options keeps the current options. A null logDir stops file output. Either way
     * LogToES closes its open writer, so the next line opens a file in the new place. Always
     * returns true.
     */
    public static boolean initialize(String logDir, LogOptions options) {
        if (options != null) {
            sOptions = options;
        }
        sLogPath = logDir;
        LogToES.setLogPath(logDir);
        return true;
    }

    public static LogOptions getOptions() {
        return sOptions;
    }

    public static String getLogPath() {
        return sLogPath;
    }

    public static LogOutputPaths getLogOutputPaths() {
        if (sLogPath == null) {
            return null;
        }
        LogOutputPaths paths = new LogOutputPaths();
        paths.dir = sLogPath;
        // Built from the name alone, so the file may not exist yet.
        paths.currentLogFile = sLogPath + File.separator + sOptions.logFileName;
        paths.latestBackupFile = LogToES.getLatestBackupFile(sLogPath, sOptions.logFileName);
        return paths;
    }

    public static void flush() {
        LogToES.flush();
    }

    public static void logStack(String msg) {
        logStack(msg, 1);
    }

    public static void logStack(String msg, int depth) {
        StackTraceElement[] st = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder(msg);
        // st[0] is this method, so frames 1 to depth+1 are written. When called through the
        // one-argument overload, the first of those frames is that overload.
        for (int i = 1; i < st.length && i <= depth + 1; i++) {
            sb.append("\n\tat ").append(st[i]);
        }
        write(Log.INFO, "stack", sb.toString());
    }

    public static String getLogCollectionSize(Collection<?> c) {
        return c == null ? "null" : "size:" + c.size();
    }

    public static String getLogMapSize(Map<?, ?> m) {
        return m == null ? "null" : "size:" + m.size();
    }

    public static void verbose(Object tag, String format, Object... args) {
        // Returns early only when verbose is neither honoured nor within logLevel; log checks the
        // same rule again.
        if (!sOptions.honorVerbose && sOptions.logLevel > Log.VERBOSE) {
            return;
        }
        log(Log.VERBOSE, tag, format, null, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, null, args);
    }

    public static void info(Object tag, String format, Object... args) {
        log(Log.INFO, tag, format, null, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        log(Log.WARN, tag, format, null, args);
    }

    public static void error(Object tag, String format, Object... args) {
        log(Log.ERROR, tag, format, null, args);
    }

    public static void error(Object tag, String message, Throwable t, Object... args) {
        log(Log.ERROR, tag, message, t, args);
    }

    public static void error(Object tag, Throwable t) {
        log(Log.ERROR, tag, "", t);
    }

    public static void verboseWithoutLineNumber(Object tag, String msg) {
        write(Log.VERBOSE, tagOf(tag), msg);
    }

    public static void debugWithoutLineNumber(Object tag, String msg) {
        write(Log.DEBUG, tagOf(tag), msg);
    }

    public static void infoWithoutLineNumber(Object tag, String msg) {
        write(Log.INFO, tagOf(tag), msg);
    }

    public static void warnWithoutLineNumber(Object tag, String msg) {
        write(Log.WARN, tagOf(tag), msg);
    }

    public static void errorWithoutLineNumber(Object tag, String msg) {
        write(Log.ERROR, tagOf(tag), msg);
    }

    public static void errorWithoutLineNumber(Object tag, String msg, Throwable t) {
        write(Log.ERROR, tagOf(tag), msg + '\n' + Log.getStackTraceString(t));
    }

    private static void log(int level, Object tag, String format, Throwable t, Object... args) {
        // For example, with logLevel WARN (5), debug (3) is dropped, error (6) passes, and verbose
        // (2) passes only while honorVerbose is true.
        if (level < sOptions.logLevel && !(level == Log.VERBOSE && sOptions.honorVerbose)) {
            return;
        }
        String msg = format;
        if (format != null && args != null && args.length > 0) {
            try {
                // A format that does not fit its arguments leaves the raw format text instead of
                // failing the call.
                msg = String.format(format, args);
            } catch (Exception e) {
                msg = format;
            }
        }
        if (t != null) {
            msg = (msg == null ? "" : msg) + '\n' + Log.getStackTraceString(t);
        }
        write(level, tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return "null";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // Any other object is named by its class. An anonymous class has an empty simple name, so
        // the full name is used instead.
        String name = tag.getClass().getSimpleName();
        return name.length() > 0 ? name : tag.getClass().getName();
    }

    private static void write(int level, String tag, String msg) {
        String uniform = sOptions.uniformTag;
        String logTag = uniform != null ? uniform : tag;
        String text = uniform != null ? tag + ": " + msg : String.valueOf(msg);
        Log.println(level, logTag, text);
        if (sLogPath != null) {
            // Written only after initialize has set a directory. The file line starts with the
            // level letter, e.g. "W/Net: timeout".
            LogToES.writeLog(sOptions.logFileName, levelName(level) + "/" + tag + ": " + msg);
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            // ERROR and any other number, such as ASSERT, map to "E".
            default: return "E";
        }
    }
}

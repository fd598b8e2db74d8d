/*
 * Owns the one open writer onto the current log file and the directory that file lives in, all
 * guarded by sLock. writeLog opens the file on first use or when the name changes, reports the
 * path through LogManager, stamps and writes the line, then rotates the file once it passes the
 * limit. The next write then opens a fresh file under the same name. setLogPath and any
 * IOException close the writer so that the next write reopens it.
 */
package com.yy.mobile.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes MLog's lines to the log file of the log directory. A file over MAX_FILE_SIZE is moved
 * aside to a backup named with the time it was closed.
 */
public class LogToES {

    /**
     * 4 MiB, i.e. 4194304 bytes.
     */
    static final long MAX_FILE_SIZE = 4L * 1024 * 1024;
    private static final String BAK_EXT = ".bak";

    private static String sLogPath;
    private static Writer sWriter;
    private static String sWriterFile;
    private static final Object sLock = new Object();
    /**
     * SimpleDateFormat is not thread-safe, so both formats are used only inside sLock.
     */
    private static final SimpleDateFormat sLineFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final SimpleDateFormat sBakFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);

    public static void setLogPath(String path) {
        synchronized (sLock) {
            closeWriter();
            sLogPath = path;
        }
    }

    public static String getLogPath() {
        return sLogPath;
    }

    public static void writeLog(String fileName, String line) {
        synchronized (sLock) {
            if (sLogPath == null) {
                return;
            }
            try {
                File file = new File(sLogPath, fileName);
                // Compares absolute paths, so a call with another file name closes the current
                // file and switches to the new one.
                if (sWriter == null || !file.getAbsolutePath().equals(sWriterFile)) {
                    closeWriter();
                    File dir = new File(sLogPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    sWriter = new FileWriter(file, true);
                    sWriterFile = file.getAbsolutePath();
                    LogManager.getInstance().notifyPath(sWriterFile);
                }
                sWriter.write(sLineFormat.format(new Date()) + " " + line + "\n");
                // On rotation the writer is closed before the rename, so the rename moves a closed
                // file. For example, logs.txt becomes logs.txt-<time>.bak, and the next call
                // reopens logs.txt as a new file.
                if (file.length() > MAX_FILE_SIZE) {
                    closeWriter();
                    File bak = new File(sLogPath, fileName + "-" + sBakFormat.format(new Date()) + BAK_EXT);
                    file.renameTo(bak);
                }
            } catch (IOException e) {
                // The writer is dropped so that the next call retries with a fresh one; the
                // current line is lost.
                closeWriter();
            }
        }
    }

    public static void flush() {
        synchronized (sLock) {
            if (sWriter != null) {
                try {
                    sWriter.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    /**
     * The newest backup of fileName in dir, or null when there is none.
     */
    static String getLatestBackupFile(String dir, String fileName) {
        File[] files = new File(dir).listFiles();
        File latest = null;
        if (files != null) {
            for (File f : files) {
                // Matches names of the form fileName-<time>.bak, as made by writeLog, and keeps
                // the one with the latest modification time. A missing or unreadable dir gives
                // null.
                if (f.getName().startsWith(fileName + "-") && f.getName().endsWith(BAK_EXT)
                        && (latest == null || f.lastModified() > latest.lastModified())) {
                    latest = f;
                }
            }
        }
        return latest == null ? null : latest.getAbsolutePath();
    }

    /**
     * Called only with sLock held. It clears both the writer and its path so that writeLog sees no
     * open file.
     */
    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
            sWriterFile = null;
        }
    }
}

/*
 * File helpers on top of BasicFileUtils: deleting a file, splitting off its directory, copying,
 * reading whole files or streams into bytes, and writing text or a compressed bitmap, creating
 * parent directories first. Failures come back as false, null or a log line, except in saveToFile,
 * which lets the IOException through to the caller.
 */
package com.yy.mobile.util;

import android.graphics.Bitmap;

import com.yy.mobile.util.log.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class YYFileUtils extends BasicFileUtils {

    public static boolean removeFile(String path) {
        return path != null && new File(path).delete();
    }

    public static String getDirOfFilePath(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' counts as a separator: "/a/b/c.txt" gives "/a/b", "/c.txt" gives "" and "c.txt"
        // gives "".
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    /** Copies src to dst; a failure is logged. */
    public static void copyFile(String src, String dst) {
        try {
            // Goes to the File overload inherited from BasicFileUtils, and only its IOException is
            // caught.
            copyFile(new File(src), new File(dst));
        } catch (IOException e) {
            MLog.error("YYFileUtils", "copyFile " + src + " failed: " + e);
        }
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] getBytes(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return streamToBytes(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Covers a missing or unreadable file as well as a failed read or close.
            return null;
        }
    }

    /**
     * Reads until read reports end of stream. The stream is left open for the caller to close.
     */
    public static byte[] streamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void saveToFile(String path, String content) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            // The mkdirs result is ignored; if the directory is still missing, opening the stream
            // throws. An existing file is overwritten, not appended to.
            f.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(f);
            try {
                // Returns what compress reports, and the stream is closed either way.
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}

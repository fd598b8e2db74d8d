package com.zalsaza.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * File helpers of the media SDKs: path checks, the file types each media job accepts, the cache
 * folders the jobs write their temporary files to, and number rounding for time stamps.
 */
public class FileUtils {
    private static final String[] CONCAT_VIDEO_TYPES = {"mp4", "ts"};
    private static final String[] FILTER_IMAGE_TYPES = {"png", "jpeg", "jpg", "bmp", "gif"};
    private static final String[] FILTER_VIDEO_TYPES = {"mp4", "ts", "flv", "mov", "3gp"};
    private static final String[] SNAPSHOT_TYPES = {"jpg", "jpeg", "png", "bmp"};
    private static final String[] AUDIO_EXTRACT_TYPES = {"aac", "m4a", "mp3", "wav"};

    private static String sAppDiskCacheDir;

    /** True when the path names an existing file or folder. */
    public static boolean checkPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when the path names an existing file. */
    public static boolean checkFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes an empty file at the path (and its folders) when there is none yet. */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Deletes a file by first renaming it, so that a new file of the same name never meets the old one being removed. */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File renamed = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(renamed)) {
            return renamed.delete();
        }
        return file.delete();
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes the text to the file, replacing what it held. */
    public static void writeFileSdcard(String path, String content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            android.util.Log.e("FileUtils", "write " + path + " failed", e);
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** The app's cache folder: the external one while the card is mounted, else the internal one. */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /** The cache folder of the app, worked out on the first call with a Context and kept for calls without one. */
    public static String getAppDiskCacheDir(Context context) {
        if (context != null) {
            sAppDiskCacheDir = getDiskCacheDir(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sAppDiskCacheDir;
    }

    /** The folder that recordings without an output path go to. */
    public static String getFileDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The extension of the path after its last dot, or "" when there is none. */
    public static String getPathExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1);
    }

    private static boolean hasType(String ext, String[] types) {
        if (ext == null) {
            return false;
        }
        ext = ext.toLowerCase(Locale.US);
        for (String t : types) {
            if (t.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConcatVideoSupport(String path) {
        return hasType(getPathExtension(path), CONCAT_VIDEO_TYPES);
    }

    public static boolean isMp4OrTs(String path) {
        return hasType(getPathExtension(path), CONCAT_VIDEO_TYPES);
    }

    public static boolean isFilterImgSupport(String path) {
        return hasType(getPathExtension(path), FILTER_IMAGE_TYPES);
    }

    public static boolean isFilterVideoSupport(String path) {
        return hasType(getPathExtension(path), FILTER_VIDEO_TYPES);
    }

    public static boolean isTranscodeAudioExtractSupport(String path) {
        return hasType(getPathExtension(path), AUDIO_EXTRACT_TYPES);
    }

    /** Takes an image type ("jpg") or a file path ("a/b.jpg"). */
    public static boolean isSnapshotSupport(String type) {
        if (type != null && type.indexOf('.') >= 0) {
            type = getPathExtension(type);
        }
        return hasType(type, SNAPSHOT_TYPES);
    }

    /**
     * Whether a container that the prober names (its format_name, e.g. "mov,mp4,m4a,3gp,3g2,mj2",
     * "mpegts", "flv") can carry the H.264 video that the jobs write.
     */
    public static boolean isVideoTypeSupport(String formatName) {
        if (TextUtils.isEmpty(formatName)) {
            return false;
        }
        for (String name : formatName.toLowerCase(Locale.US).split(",")) {
            if (name.equals("mp4") || name.equals("mov") || name.equals("mpegts") || name.equals("flv")) {
                return true;
            }
        }
        return false;
    }

    /** Rounds half up to the given number of decimals. */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Rounds down to the given number of decimals: 4.37 to one decimal is 4.3. */
    public static double roundDown(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }
}

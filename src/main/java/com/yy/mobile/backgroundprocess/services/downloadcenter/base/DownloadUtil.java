package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

import android.os.Environment;
import android.os.StatFs;

import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error.UnzipError;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.ByteArrayUtil;
import com.yy.mobile.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the download center: the task's file, free space, and the checks it runs when a
 * download fails.
 */
public class DownloadUtil {

    private static final int HEAD_TAIL_SIZE = 32;
    private static final int HTML_HEAD_SIZE = 512;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /** The file a task downloads to, or null when the task names none. */
    public static File getTaskFile(DownloadTask task) {
        String path = task.getString(DownloadTaskDef.TaskCommonKeyDef.PATH);
        String name = task.getString(DownloadTaskDef.TaskCommonKeyDef.FILENAME);
        if (path == null || name == null) {
            return null;
        }
        return new File(path, name);
    }

    public static String getHostFromUrl(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public static long getTotalInternalSpace() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getBlockCountLong() * fs.getBlockSizeLong();
    }

    public static long getAvailableInternalSpace() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
    }

    public static long getUsableSpace(File dir) {
        return dir.getUsableSpace();
    }

    /** The first bytes of the page at url (as text), to tell a portal's page from the file. */
    public static String getHtmlContent(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(CONNECT_TIMEOUT_MS);
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[HTML_HEAD_SIZE];
            int n = 0;
            int r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
                n += r;
            }
            in.close();
            return new String(buf, 0, n, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Whether url answers with any HTTP status. */
    public static boolean isNetWorkOkByConnectedUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(CONNECT_TIMEOUT_MS);
            return conn.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Hex of the file's first bytes. */
    public static String readFileHead(File file) {
        return readHex(file, true);
    }

    /** Hex of the file's last bytes. */
    public static String readFileTail(File file) {
        return readHex(file, false);
    }

    private static String readHex(File file, boolean head) {
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                int n = (int) Math.min(HEAD_TAIL_SIZE, raf.length());
                if (!head) {
                    raf.seek(raf.length() - n);
                }
                byte[] buf = new byte[n];
                raf.readFully(buf);
                return ByteArrayUtil.bytesToHexString(buf);
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Unpacks the zip zipPath into targetDir. When targetDir is the zip's own path, the zip is
     * replaced by a directory of that name holding its content.
     */
    public static void unzip(String zipPath, String targetDir) throws UnzipError {
        File zip = new File(zipPath);
        File target = new File(targetDir);
        boolean inPlace = zip.getAbsolutePath().equals(target.getAbsolutePath());
        File out = inPlace ? new File(targetDir + ".unzip") : target;
        try {
            BasicFileUtils.removeDir(out.getPath());
            FileUtil.unzip(zip, out.getPath(), null);
            if (inPlace) {
                if (!zip.delete() || !out.renameTo(target)) {
                    throw new UnzipError("cannot replace " + zipPath + " by its content");
                }
            }
        } catch (IOException e) {
            BasicFileUtils.removeDir(out.getPath());
            throw new UnzipError("unzip " + zipPath + " failed", e);
        }
    }
}

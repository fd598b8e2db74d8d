/*
 * File helpers: read or write a whole file as bytes, delete a file or directory, check a file
 * name, and unpack zip archives from an asset or a file. Both public unzip overloads lead into one
 * private stream loop. It skips entries outside the optional name prefix, rejects any entry whose
 * resolved path leaves the target directory, and copies each file entry through an 8 KB buffer.
 */
package com.yy.mobile.util;

import android.content.Context;

import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return YYFileUtils.streamToBytes(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // This also covers a missing file, since FileNotFoundException is an IOException.
            return null;
        }
    }

    /** Writes data to dir/fileName; a failure is logged. */
    public static void writeBytes(String dir, String fileName, byte[] data) {
        File d = new File(dir);
        if (!d.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, opening the
            // stream fails and that failure is logged below.
            d.mkdirs();
        }
        try {
            // FileOutputStream truncates an existing file, so the file ends up holding only data.
            OutputStream out = new FileOutputStream(new File(d, fileName));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            MLog.error("FileUtil", "writeBytes " + fileName + " failed: " + e);
        }
    }

    public static boolean deleteFile(String dir, String fileName) {
        return new File(dir, fileName).delete();
    }

    public static void removeDir(String path) {
        BasicFileUtils.removeDir(path);
    }

    /** A name without path separators or characters file systems refuse. */
    public static boolean isFileNameCorrect(String name) {
        // Rejects null, "" and any name holding one of \ / : * ? " < > |; e.g. "a:b.txt" gives
        // false and "a.b.txt" gives true.
        return name != null && name.length() > 0 && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    /** Unpacks the zip asset assetName into targetDir. */
    public static void unzip(Context context, String assetName, String targetDir) throws IOException {
        unzip(context.getAssets().open(assetName), targetDir, null);
    }

    /**
     * Unpacks the zip into targetDir; with a prefix, only the entries under it. Entries that would
     * land outside targetDir are refused.
     */
    public static void unzip(File zipFile, String targetDir, String prefix) throws IOException {
        unzip(new FileInputStream(zipFile), targetDir, prefix);
    }

    private static void unzip(InputStream zip, String targetDir, String prefix) throws IOException {
        File target = new File(targetDir);
        // The trailing separator keeps a sibling such as /x/outdir from passing the startsWith
        // check when the target is /x/out.
        String root = target.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(zip);
        try {
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = in.getNextEntry()) != null) {
                if (prefix != null && !e.getName().startsWith(prefix)) {
                    continue;
                }
                File out = new File(target, e.getName());
                // Canonical paths resolve "..", so an entry "../a" under /x/out becomes /x/a. That
                // path fails this test, and the whole unzip stops with an IOException.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because an archive may list a file without listing its
                // directories first.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, so this loop copies one
                    // entry and the outer loop then moves to the next.
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the stream it wraps, including an asset
            // stream.
            in.close();
        }
    }
}

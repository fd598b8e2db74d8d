/*
 * Keeps each key's text as a UTF-8 file in one directory, named by the URL-encoded key. putText
 * writes the file and then calls trim, which deletes the oldest files by modification time once
 * there are more than maxCount; a null text deletes the key's file instead. Every public method
 * synchronizes on the instance, so reads, writes and trims made through one instance don't
 * interleave.
 */
package com.yy.mobile.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Texts kept in files of one directory, one file a key. When more than maxCount files are kept,
 * the least recently written go first.
 */
public class StringDiskCache {

    private final File mDir;
    private final int mMaxCount;

    private StringDiskCache(File dir, int maxCount) {
        mDir = dir;
        mMaxCount = maxCount;
    }

    public static StringDiskCache openCache(File dir, int maxCount) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new StringDiskCache(dir, maxCount);
    }

    /**
     * URL-encoding keeps a key with slashes or other unsafe characters as one file name inside
     * mDir, e.g. "a/b" becomes "a%2Fb". If UTF-8 were unsupported, the key's hash code would name
     * the file, and two keys could then share it.
     */
    private File fileOf(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }

    /** The text under key, or null when there is none. */
    public synchronized String getRaw(String key) throws IOException {
        File f = fileOf(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                // One buffer is sized by the file length, and the loop stops at end of stream;
                // only the off bytes actually read are decoded, so a file that shrank meanwhile
                // gives a shorter text.
                byte[] data = new byte[(int) f.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                return new String(data, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read failure is answered like a missing file.
            return null;
        }
    }

    public synchronized void putText(String key, String text) {
        // Null text means remove, so the key's file is deleted rather than written.
        if (text == null) {
            clearCache(key);
            return;
        }
        // Recreated in case the directory was deleted after openCache.
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(fileOf(key));
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write returns without trimming.
            return;
        }
        trim();
    }

    public synchronized void clearCache(String key) {
        fileOf(key).delete();
    }

    public synchronized void clearCache() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Files are sorted oldest first by last modification, and the first files.length - mMaxCount
     * are deleted; e.g. 1003 files with maxCount 1000 lose the 3 oldest. Rewriting a key refreshes
     * its time, so keys written often survive.
     */
    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null || files.length <= mMaxCount) {
            return;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - mMaxCount; i++) {
            files[i].delete();
        }
    }
}

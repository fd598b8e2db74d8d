/*
 * Stores each cache entry as one file under a root directory, named from hashes of the key and
 * holding the entry's serialized bytes. initialize, put, get, remove and clear are synchronized on
 * the instance, so their file operations do not interleave within one cache object. Call
 * initialize first so the directory exists; a read failure deletes the bad file and reports a
 * miss.
 */
package com.garvato.core.config.cache;

import android.text.TextUtils;

import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache implements Cache {

    private static final int DEFAULT_POOL_SIZE = 5 * 1024;
    /**
     * Static, so every DiskCache instance draws read buffers from this one pool.
     */
    private static final ByteArrayPool BYTE_POOL = new ByteArrayPool(DEFAULT_POOL_SIZE);

    private File mRootDir;

    public DiskCache(File rootDir) {
        if (rootDir == null) {
            throw new IllegalArgumentException("Root dir is not allow null.");
        }
        this.mRootDir = rootDir;
    }

    @Override
    public synchronized void initialize() {
        try {
            // mkdirs runs only when the directory is missing; a failure is only logged, and
            // initialize returns normally.
            if (!mRootDir.exists() && !mRootDir.mkdirs()) {
                MLog.error(this, "Can't create root dir : %s", mRootDir.getAbsolutePath());
            }
        } catch (Exception e) {
            MLog.error(e, "Initialize error");
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Null or empty keys are ignored silently.
        if (TextUtils.isEmpty(key)) return;
        File file = getFileForKey(key);
        boolean deleted = false;
        try {
            OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
            fos.write(entry.toBytes());
            fos.close();
            MLog.verbose(this, "put cache, key:" + key + ", entry:" + entry);
            return;
        } catch (IOException e) {
            MLog.verbose(this, "put cache key " + key + " error! " + e);
            deleted = file.delete();
        }
        if (!deleted) {
            MLog.verbose(this, "Could not clean up file %s", file.getAbsolutePath());
        }
    }

    @Override
    public synchronized Entry get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = getFileForKey(key);
        FileInputStream fis = null;
        try {
            if (file == null || !file.exists()) {
                MLog.verbose(this, "Can't find file or not exists key=%s, file=%s", key, file);
                return null;
            }
            fis = new FileInputStream(file);
            // The file length sets how many bytes must be read; a shorter read throws and lands in
            // the catch below.
            byte[] data = streamToBytes(fis, (int) file.length());
            Entry entry = new Entry().setBytes(data);
            MLog.debug(this, "get cache, key:" + key + ", entry:" + entry);
            return entry;
        } catch (Exception e) {
            MLog.error(e, "Get cache error filePath = " + file.getAbsolutePath());
            remove(key);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
    }

    @Override
    public synchronized void clear() {
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        File[] files = mRootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public File getFileForKey(String key) {
        return new File(mRootDir, getFilenameForKey(key));
    }

    /**
     * Concatenates the hash codes of the two halves: key "abcd" splits into "ab" (3105) and "cd"
     * (3169), giving file name "31053169"; an odd length puts the extra character in the second
     * half.
     */
    private String getFilenameForKey(String key) {
        int firstHalfLength = key.length() / 2;
        String localeFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localeFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localeFilename;
    }

    /**
     * Loops because read may return fewer bytes than asked; it stops early only at end of stream.
     */
    private static byte[] streamToBytes(InputStream in, int length) throws IOException {
        byte[] bytes = BYTE_POOL.getBuf(length);
        int pos = 0;
        while (pos < length) {
            int count = in.read(bytes, pos, length - pos);
            if (count == -1) {
                break;
            }
            pos += count;
        }
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }
}

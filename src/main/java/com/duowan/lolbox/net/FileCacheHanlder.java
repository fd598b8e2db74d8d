/*
 * Keeps each cache entry as a file named key plus ".data" inside one directory and uses the file's
 * last-modified time as the entry's age. Both get and set first make sure the directory exists,
 * creating it if needed, and give up (null or false) when that fails. get returns the whole file
 * only while its age is below the expire value in milliseconds. set overwrites the file, which
 * also resets its age. Read and write failures are printed and reported as null or false rather
 * than thrown.
 */
package com.duowan.lolbox.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 
 * 文件缓存处理器。
 */
class FileCacheHanlder implements CacheHanlder {
    /**
     * A null directory makes every get return null and every set return false, since cheackDir
     * fails.
     */
    private File saveDir = null;

    public FileCacheHanlder(File saveDir) {
        this.saveDir = saveDir;
    }

    public byte[] get(String key, long expire) {
        if (!cheackDir()) {
            return null;
        }

        File f = new File(saveDir, key + ".data");
        // Only existing regular files that are still fresh are read; a missing file or a directory
        // with that name counts as a miss.
        if (!(f.exists() && f.isFile() && isExpire(f, expire))) {
            return null;
        }

        FileInputStream fis = null;
        byte[] rstData = null;
        try {
            fis = new FileInputStream(f);
            // The file length is cast to int, so the whole file is read into one array sized from
            // it.
            int size = (int) f.length();

            rstData = new byte[size];
            // read may return fewer bytes than asked for, so the loop keeps reading from pos until
            // size bytes are in or end of stream is reached.
            for (int pos = 0; pos < size;) {
                int readSize = fis.read(rstData, pos, size - pos);
                if (readSize == -1) {
                    break;
                }
                pos += readSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure discards the partly filled array so callers never see half an
            // entry.
            rstData = null;
        } finally {
            RequestManager.silentClose(fis);
        }
        return rstData;

    }

    public boolean set(String key, byte[] data, long time) {
        if (!cheackDir()) {
            return false;
        }

        boolean rstSuccess = false;
        // FileOutputStream truncates an existing file, so a new set replaces the old entry and its
        // modification time becomes the start of the new age.
        File f = new File(saveDir, key + ".data");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(data);
            rstSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RequestManager.silentClose(fos);
        }
        return rstSuccess;
    }

    /**
     * True when the directory already exists or mkdirs succeeds; a null directory or any Throwable
     * gives false.
     */
    private boolean cheackDir() {
        boolean success = false;
        try {
            if (saveDir != null) {
                if (!saveDir.exists()) {
                    success = saveDir.mkdirs();
                } else {
                    success = true;
                }
            }
        } catch (Throwable t) {

        }
        return success;
    }

    /**
     * 判断文件是否仍在有效期内（expire小于等于0时视为永不过期）
     */
    private boolean isExpire(File file, long expire) {
        if (expire <= 0) {
            expire = Long.MAX_VALUE;
        }
        // Fresh means age strictly below expire: with expire 60000, a file written 30000 ms ago
        // passes (30000 < 60000), one written 60000 ms ago does not; expire 0 becomes
        // Long.MAX_VALUE so any age passes.
        return (System.currentTimeMillis() - file.lastModified()) < expire;
    }

}

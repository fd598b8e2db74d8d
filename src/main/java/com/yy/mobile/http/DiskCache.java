/*
 * Stores each cache entry as one binary file, whose name is derived from the key, in a single
 * directory, and keeps the directory's total size in memory. get reads the fields back in the
 * order put writes them and touches the file's modification time. shrink uses those times to
 * delete the oldest files first. All public methods are synchronized on the cache, so the size
 * count and the files change together, and initialize should run first so the count starts from
 * what is on disk.
 */
package com.yy.mobile.http;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A cache of answers in files of one directory, one file a key. When the files pass maxSize,
 * the least recently used go until the cache is below maxSize * (1 - shrinkFactor).
 */
public class DiskCache implements Cache {

    /**
     * Written first in every file. get treats a file that does not start with it as no entry.
     */
    private static final int MAGIC = 0x20150306;

    private final File mRootDirectory;
    private final long mMaxSize;
    private final float mShrinkFactor;
    /**
     * The in-memory byte total of the files. initialize rebuilds it from disk, and put, remove,
     * clear and shrink keep it current.
     */
    private long mTotalSize;

    public DiskCache(File rootDirectory, long maxSize, float shrinkFactor) {
        mRootDirectory = rootDirectory;
        mMaxSize = maxSize;
        mShrinkFactor = shrinkFactor;
    }

    /**
     * The directory uniqueName under the external cache directory when external storage is
     * mounted, else under the internal one.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        // Falls back to internal storage when external storage is not mounted or gives no
        // directory.
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    @Override
    public synchronized void initialize() {
        if (!mRootDirectory.exists()) {
            if (!mRootDirectory.mkdirs()) {
                HttpLog.e("Unable to create cache dir %s", mRootDirectory.getAbsolutePath());
            }
            // A missing directory means an empty cache. The count is reset even when creating the
            // directory fails.
            mTotalSize = 0;
            return;
        }
        long total = 0;
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        mTotalSize = total;
    }

    private File fileFor(String key) {
        // The file name joins the hash codes of the key's two halves, e.g. "abcd" gives hash("ab")
        // followed by hash("cd"). Different keys can still share a name, so each file also stores
        // its full key.
        int half = key.length() / 2;
        String name = String.valueOf(key.substring(0, half).hashCode()) + String.valueOf(key.substring(half).hashCode());
        return new File(mRootDirectory, name);
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // A file written for another key that maps to the same name, or in another format, is
            // treated as a miss.
            if (in.readInt() != MAGIC || !key.equals(in.readUTF())) {
                return null;
            }
            Entry e = new Entry();
            e.etag = in.readUTF();
            // put writes a null etag as an empty string, so an empty one is turned back into null
            // here.
            if (e.etag.length() == 0) {
                e.etag = null;
            }
            e.serverDate = in.readLong();
            e.ttl = in.readLong();
            e.softTtl = in.readLong();
            int n = in.readInt();
            // Header names are looked up case-insensitively after reading.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < n; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            e.responseHeaders = headers;
            e.data = new byte[in.readInt()];
            in.readFully(e.data);
            // Refreshing the modification time on each hit gives shrink its least-recently-used
            // order.
            file.setLastModified(System.currentTimeMillis());
            return e;
        } catch (IOException ex) {
            HttpLog.d("DiskCache get %s error %s", key, ex);
            // A truncated or corrupt file (for example EOFException) is deleted, so the next
            // request refetches instead of failing again.
            remove(key);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (!mRootDirectory.exists()) {
            mRootDirectory.mkdirs();
        }
        File file = fileFor(key);
        // The previous length, 0 when no file exists, lets the total change only by the difference
        // when an entry is replaced.
        long old = file.length();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(MAGIC);
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            // Null headers, null header values and null data are written as empty ones, because
            // writeUTF and write cannot take null.
            Map<String, String> headers = entry.responseHeaders == null ? new HashMap<String, String>() : entry.responseHeaders;
            out.writeInt(headers.size());
            for (Map.Entry<String, String> h : headers.entrySet()) {
                out.writeUTF(h.getKey());
                out.writeUTF(h.getValue() == null ? "" : h.getValue());
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException ex) {
            HttpLog.e(ex, "DiskCache put %s error", key);
            // A half-written file is deleted, so its length becomes 0 and the total below drops by
            // the old size.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        mTotalSize += file.length() - old;
        // Writing past maxSize deletes old files at once, down to the shrink target.
        if (mTotalSize > mMaxSize) {
            shrink();
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = get(key);
        if (entry != null) {
            // A soft time of 0 makes refreshNeeded true, so the entry is still served but
            // refetched. fullExpire also zeroes ttl, so the entry is no longer used at all.
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(key, entry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        File file = fileFor(key);
        long len = file.length();
        // The total only drops when the delete succeeds. The length is read first because a
        // deleted file reports 0.
        if (file.delete()) {
            mTotalSize -= len;
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // The count is reset even if some deletes failed.
        mTotalSize = 0;
    }

    @Override
    public synchronized void shrink() {
        // E.g. maxSize 10 MB and shrinkFactor 0.2 give a target of 8 MB.
        long target = (long) (mMaxSize * (1 - mShrinkFactor));
        File[] files = mRootDirectory.listFiles();
        if (files == null || mTotalSize <= target) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest modification time first, so the entries read or written least recently go
                // first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (mTotalSize <= target) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                mTotalSize -= len;
            }
        }
    }
}

/*
 * Bound service that measures and clears cache directories on a single background thread. Clients
 * bind, take the LocalBinder from onBind, and call scan or clean with a root path and an optional
 * callback. Each request is queued on the single-thread executor created in onCreate, so requests
 * run one at a time in submission order and callbacks fire on that worker thread. Scanning totals
 * file sizes recursively and formats the result as B/KB/MB/GB. Cleaning deletes files under a
 * fixed set of top-level folder names, then clears the image pipeline's disk caches.
 */
package com.duowan.lolbox.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BoxCacheCleanService extends Service {
    public static final String TAG = BoxCacheCleanService.class.getSimpleName();
    private final IBinder mBinder = new LocalBinder();
    private ExecutorService mThreadPool;

    public class LocalBinder extends Binder {
        public BoxCacheCleanService getService() {
            return BoxCacheCleanService.this;
        }

        /**
         * Runs off the calling thread; the callback receives the formatted size, e.g. "1.5KB".
         */
        public void scan(final String path, final IWaCacheCleanService<String> callback) {
            mThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    // An empty or nonexistent path yields 0, which is formatted as "0B".
                    long cacheLength = scanTask(path);
                    String cacheLengthStr = getCacheLengthStr(cacheLength);
                    if (callback != null) {
                        callback.callback(cacheLengthStr);
                    }
                }
            });
        }

        /**
         * The callback receives null once deletion and cache clearing finish.
         */
        public void clean(final String path, final IWaCacheCleanService<Void> callback) {
            mThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    cleanTask(path);
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThreadPool = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private long scanTask(String path) {
        long cacheLength = 0L;
        if (!TextUtils.isEmpty(path)) {
            File root = new File(path);
            if (root.exists()) {
                cacheLength = getDirLength(root);
            }
        }
        return cacheLength;
    }

    /**
     * Matches on the name alone, case-insensitively, and is applied only to direct children of the
     * cleaned root.
     */
    public boolean isCacheFile(File file) {
        if (file.getName().equalsIgnoreCase("images")
                || file.getName().equalsIgnoreCase("image")
                || file.getName().equalsIgnoreCase("voice")
                || file.getName().equalsIgnoreCase("quickcam")
                || file.getName().equalsIgnoreCase("temp")
                || file.getName().equalsIgnoreCase("screenshot")
                || file.getName().equalsIgnoreCase("video")
                || file.getName().equalsIgnoreCase("avatar")
                || file.getName().equalsIgnoreCase("data")) {

            return true;
        }
        return false;
    }

    public interface IWaCacheCleanService<T> {
        void callback(T t);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sums file lengths recursively through subdirectories. A plain file returns its own length,
     * and a null or missing file returns 0.
     */
    public long getDirLength(File dir) {
        long size = 0;
        if (dir != null && dir.exists()) {
            if (dir.isDirectory()) {
                File[] listFiles = dir.listFiles();
                // listFiles can return null for unreadable directories; that counts as empty.
                if (listFiles == null) {
                    listFiles = new File[0];
                }
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        size += getDirLength(file);
                    } else {
                        size += file.length();
                    }
                }
            } else {
                size += dir.length();
            }
        }
        return size;
    }

    public void cleanTask(String path) {
        if (!TextUtils.isEmpty(path)) {
            File root = new File(path);
            // The image pipeline's disk caches are cleared whenever the root exists, even if it is
            // not a directory or had no matching children.
            if (root != null && root.exists()) {
                if (root.isDirectory()) {
                    File[] listFiles = root.listFiles();
                    if (listFiles == null) {
                        listFiles = new File[0];
                    }
                    for (File file : listFiles) {
                        if (isCacheFile(file)) {
                            deleteFile(file);
                        }
                    }
                }

                ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
            }
        }
    }

    /**
     * Deletes every file in the tree but not the directories themselves, so the folder structure
     * stays in place; failed deletes are ignored.
     */
    public void deleteFile(File dir) {
        if (dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles == null) {
                listFiles = new File[0];
            }
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    deleteFile(file);
                } else {
                    file.delete();
                }
            }
        } else {
            dir.delete();
        }
    }

    /**
     * Divides by 1024 per step and prints up to two decimals in the default locale's format.
     * Examples: 500 gives "500B", 1536 gives "1.5KB", and 5000000 gives "4.77MB".
     */
    private String getCacheLengthStr(long cacheLength) {
        long byteLen = 1024L;

        String cacheLengthStr = "";
        DecimalFormat df = new DecimalFormat("#.##");
        if (cacheLength < byteLen) {
            cacheLengthStr = cacheLength + "B";
        } else {
            double dCache = cacheLength / 1024.0;
            if (dCache < 1024.0) {
                cacheLengthStr = df.format(dCache) + "KB";
            } else {
                dCache /= 1024.0;
                if (dCache < 1024.0) {
                    cacheLengthStr = df.format(dCache) + "MB";
                } else {
                    dCache /= 1024.0;
                    cacheLengthStr = df.format(dCache) + "GB";
                }
            }
        }
        return cacheLengthStr;

    }
}

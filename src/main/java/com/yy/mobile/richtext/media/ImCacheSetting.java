/*
 * Keeps one lazily created shared instance that holds the disk cache for downloaded IM images and
 * the directory for voice files. init resolves both under the app context's cache location, and
 * the getters return what init stored, so init has to run first.
 */
package com.yy.mobile.richtext.media;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.util.log.MLog;

import java.io.File;

/**
 * 缓存设置 单利
 */
public class ImCacheSetting {
    protected static ImCacheSetting mInstance = null;

    protected Cache mCache;
    protected File mVoiceCacheDirFile;

    protected ImCacheSetting() {
    }

    /**
     * Synchronized so that concurrent first calls cannot each create an instance; later calls
     * return the same object.
     */
    public static synchronized ImCacheSetting instance() {
        if (mInstance == null) {
            mInstance = new ImCacheSetting();
        }
        return mInstance;
    }

    public void init(String imageCacheDir, String voiceCacheDir) {
        //img cache
        File imgCacheFile = DiskCache.getCacheDir(BasicConfig.getInstance().getAppContext(), imageCacheDir);
        MLog.verbose(this, "Init Image Filter, cache = %s", imgCacheFile);
        mCache = new DiskCache(imgCacheFile, Integer.MAX_VALUE, 1);
        mCache.initialize();

        //voice cache
        mVoiceCacheDirFile = DiskCache.getCacheDir(BasicConfig.getInstance().getAppContext(), voiceCacheDir);
    }

    public Cache getImageCache() {
        return mCache;
    }

    /**
     * Creates the voice directory on first use and returns null when mkdirs fails, so callers must
     * check for null.
     */
    public File getVoiceCacheDirFile() {
        File cacheDir = mVoiceCacheDirFile;
        if (!cacheDir.exists()) {
            boolean succ = cacheDir.mkdirs();
            if (!succ) {
                MLog.error(this, "create voice cache dir failed");
                cacheDir = null;
            }
        }
        return cacheDir;
    }

}

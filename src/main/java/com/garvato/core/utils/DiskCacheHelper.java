/*
 * Each method opens the cache directory afresh through StringDiskCache.openCache with the same
 * arguments, so values written by the setter are seen by the getter and wiped by the clear call,
 * while no state is held between calls.
 */
package com.garvato.core.utils;

import android.content.Context;

import com.yy.mobile.cache.StringDiskCache;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.IOException;

/**
 * Persists Hiido statistic test-server settings in a small string disk cache under
 * garvato/hiido_statistic_settings.
 */
public class DiskCacheHelper {
    public static final String HIIDO_STATISTIC_SETTINGS = "hiido_statistic_settings";
    /**
     * Nothing here is caught, so an unchecked failure while opening or writing reaches the caller.
     */
    public static void setHiidoStatisticInputTestServer(Context context, String key, String value) {
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + HIIDO_STATISTIC_SETTINGS), 1000);
        mCache.putText(key, value);
        MLog.verbose("DiskCacheHelper", "[setHiidoStatisticInputTestServer] key=" + key + " ,value=" + value);
    }

    public static String getHiidoStatisticInputTestServer(Context context, String key) {
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + HIIDO_STATISTIC_SETTINGS), 1000);
        String value = null;
        try {
            // On IOException the failure is only logged and null goes back to the caller.
            value = mCache.getRaw(key);
            MLog.verbose("DiskCacheHelper", "[getHiidoStatisticInputTestServer] key=" + key + " ,value=" + value);
        } catch (IOException e) {
            MLog.verbose("DiskCacheHelper", "getHiidoStatisticInputTestServer error = " + e);
        }
        return value;
    }

    public static void clearHiidoStatisticInputTestServerCache(Context context) {
        try {
            // Opening sits inside the try too, so any failure, even in locating the directory, is
            // swallowed; clearCache drops every key in this cache, not a single one.
            StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + HIIDO_STATISTIC_SETTINGS), 1000);
            mCache.clearCache();
        } catch (Throwable t) {
            MLog.verbose("DiskCacheHelper", "clearHiidoStatisticInputTestServerCache throwable = " + t);
        }
    }

}

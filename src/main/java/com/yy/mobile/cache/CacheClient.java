package com.yy.mobile.cache;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

import java.io.IOException;

/**
 * A user's cache of texts that expire: each entry holds its expiry time and its text. Reads run
 * on the ScheduledTask thread and call back there.
 */
public class CacheClient {

    private static final String TAG = "CacheClient";

    private final StringDiskCache mCache;

    public CacheClient(StringDiskCache cache) {
        mCache = cache;
    }

    /**
     * @param expireMillis how long the entry stays, from now; 0 or less keeps it forever
     */
    public void put(String key, String value, long expireMillis) {
        long until = expireMillis > 0 ? System.currentTimeMillis() + expireMillis : 0;
        mCache.putText(key, until + "\n" + value);
    }

    public void remove(String key) {
        mCache.clearCache(key);
    }

    public void get(String key, ReturnCallback callback) {
        get(key, callback, null);
    }

    public void get(final String key, final ReturnCallback callback, final ErrorCallback errorCallback) {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                String value = null;
                try {
                    value = read(key);
                } catch (Exception e) {
                    if (errorCallback != null) {
                        try {
                            errorCallback.onError(new CacheException(key, "read failed", e));
                        } catch (Exception ex) {
                            MLog.error(TAG, ex);
                        }
                    }
                    return;
                }
                if (callback != null) {
                    try {
                        callback.onReturn(value);
                    } catch (Exception ex) {
                        MLog.error(TAG, ex);
                    }
                }
            }
        }, 0);
    }

    /** The stored text, or null when missing or expired (an expired entry is removed). */
    String read(String key) throws IOException {
        String raw = mCache.getRaw(key);
        if (raw == null) {
            return null;
        }
        int nl = raw.indexOf('\n');
        if (nl < 0) {
            return null;
        }
        long until = Long.parseLong(raw.substring(0, nl));
        if (until > 0 && until < System.currentTimeMillis()) {
            mCache.clearCache(key);
            return null;
        }
        return raw.substring(nl + 1);
    }
}

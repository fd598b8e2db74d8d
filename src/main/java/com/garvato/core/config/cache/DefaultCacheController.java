/*
 * Supplies a fixed cache lifetime, three days unless one is passed in, and leaves both entry hooks
 * empty.
 */
package com.garvato.core.config.cache;

import com.yy.mobile.util.TimeUtils;
import com.garvato.core.config.Config;

public class DefaultCacheController implements CacheController {

    /**
     * Three days is 259,200,000 milliseconds.
     */
    private static final long DEFAULT_TTL = TimeUtils.DAYS.toMillis(3);
    private long mCacheTtl;

    public DefaultCacheController() {
        this(DEFAULT_TTL);
    }

    public DefaultCacheController(long cacheTtl) {
        mCacheTtl = cacheTtl;
    }

    @Override
    public long getCacheTtl() {
        return mCacheTtl;
    }

    /**
     * Does nothing with the config or the entry.
     */
    @Override
    public void onInit(Config config, Cache.Entry entry) {

    }

    @Override
    public void onReceive(Config config, Cache.Entry entry) {

    }
}

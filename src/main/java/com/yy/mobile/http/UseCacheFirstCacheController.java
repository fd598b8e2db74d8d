package com.yy.mobile.http;

/**
 * Answers from the cache while the stored answer is younger than DEFAULT_EXPIRE (or the longer
 * time its headers give); after that the server is asked again.
 */
public class UseCacheFirstCacheController implements CacheController {

    public static final long DEFAULT_EXPIRE = 60 * 60 * 1000L;

    @Override
    public Cache.Entry onIntercept(Request<?> request, Cache.Entry entry) {
        if (entry != null) {
            long until = System.currentTimeMillis() + DEFAULT_EXPIRE;
            entry.ttl = Math.max(entry.ttl, until);
            entry.softTtl = Math.max(entry.softTtl, until);
        }
        return entry;
    }
}

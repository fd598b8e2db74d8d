package com.yy.mobile.http;

/**
 * Keeps an answer for good: once stored, the request is answered from the cache only.
 */
public class CacheForeverCacheController implements CacheController {

    @Override
    public Cache.Entry onIntercept(Request<?> request, Cache.Entry entry) {
        if (entry != null) {
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = Long.MAX_VALUE;
        }
        return entry;
    }
}

package com.yy.mobile.http;

/**
 * Hands the stored answer to the listener at once and then asks the server, handing its answer
 * on too: the listener may be called twice.
 */
public class UseCacheFirstAndGetNetworkCacheController implements CacheController {

    @Override
    public Cache.Entry onIntercept(Request<?> request, Cache.Entry entry) {
        if (entry != null) {
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = 0;
        }
        return entry;
    }
}

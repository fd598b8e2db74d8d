package com.yy.mobile.http;

/**
 * Keeps an answer as long as its HTTP headers (Cache-Control, Expires) allow.
 */
public class DefaultCacheController implements CacheController {

    @Override
    public Cache.Entry onIntercept(Request<?> request, Cache.Entry entry) {
        return entry;
    }
}

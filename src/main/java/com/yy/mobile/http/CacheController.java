package com.yy.mobile.http;

/**
 * Decides what a request keeps in the cache: it gets the entry made from the answer's HTTP
 * headers and returns the entry to store, or null to store nothing.
 */
public interface CacheController {

    Cache.Entry onIntercept(Request<?> request, Cache.Entry entry);
}

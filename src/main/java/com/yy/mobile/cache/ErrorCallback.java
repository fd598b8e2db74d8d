/*
 * Callback told of a cache failure, which may itself throw.
 */
package com.yy.mobile.cache;

public interface ErrorCallback {

    void onError(CacheException e) throws Exception;
}

/*
 * Runs as a queued request that never touches the network: on a worker thread it clears the given
 * cache and then posts an empty success to the listener.
 */
package com.yy.mobile.http;

/**
 * Empties a cache on a processor thread and then tells the listener.
 */
public class CacheCleanRequest extends BaseRequest<Object> {

    public CacheCleanRequest(Cache cache, ResponseListener<Object> successListener, ResponseErrorListener errorListener) {
        super(cache, "CacheCleanRequest", successListener, errorListener);
    }

    @Override
    public void performRequest() {
        // A request that was cancelled while still queued ends here and never empties the cache.
        if (isCanceled()) {
            finish("canceled-at-start");
            return;
        }
        mCache.clear();
        // The result and the cache entry are both null, because there is no answer to parse or
        // store.
        mResponse = Response.success(null, null);
        postResponse();
    }

    @Override
    public void parseDataToResponse(ResponseData responseData) {
    }
}

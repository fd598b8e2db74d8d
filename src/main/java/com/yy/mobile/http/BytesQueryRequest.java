/*
 * Delivers the raw body of a GET together with its headers instead of parsing them into another
 * type. The network layer supplies a ResponseData, parseDataToResponse wraps its bytes and headers
 * in a BytesWrapper, and it builds the cache entry through HttpHeaderParser and the request's
 * CacheController.
 */
package com.yy.mobile.http;

import java.util.Map;

/**
 * A GET whose answer is handed on as its bytes, in a BytesWrapper.
 */
public class BytesQueryRequest<T> extends BaseRequest<T> {

    /**
     * Pairs the body bytes with the answer's headers, so callers can read values such as
     * Content-Type or ETag along with the data.
     */
    public static class BytesWrapper {
        public final byte[] data;
        public final Map<String, String> headers;

        public BytesWrapper(byte[] data, Map<String, String> headers) {
            this.data = data;
            this.headers = headers;
        }
    }

    public BytesQueryRequest(Cache cache, String url, ResponseListener<T> successListener, ResponseErrorListener errorListener) {
        super(cache, url, successListener, errorListener);
    }

    public BytesQueryRequest(Cache cache, String url, ResponseListener<T> successListener, ResponseErrorListener errorListener,
                             ProgressListener progressListener) {
        super(cache, url, successListener, errorListener, progressListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parseDataToResponse(ResponseData response) {
        // The unchecked cast only holds when T is BytesWrapper. The cache entry comes from
        // parseCacheHeaders and may be null when the controller chooses to keep nothing.
        mResponse = Response.success((T) new BytesWrapper(response.data, response.headers),
                HttpHeaderParser.parseCacheHeaders(response, mCacheController, this));
    }
}

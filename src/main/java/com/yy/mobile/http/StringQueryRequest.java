/*
 * Decodes the response body into a String and delivers it as T, together with the cache entry
 * HttpHeaderParser derives from the headers and the cache controller.
 */
package com.yy.mobile.http;

import java.io.UnsupportedEncodingException;

/**
 * A GET whose answer is handed on as text, decoded with the charset of its Content-Type.
 */
public class StringQueryRequest<T> extends BaseRequest<T> {

    public StringQueryRequest(Cache cache, String url, ResponseListener<T> successListener, ResponseErrorListener errorListener) {
        super(cache, url, successListener, errorListener);
    }

    public StringQueryRequest(Cache cache, String url, ResponseListener<T> successListener, ResponseErrorListener errorListener,
                              ProgressListener progressListener) {
        super(cache, url, successListener, errorListener, progressListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parseDataToResponse(ResponseData response) {
        String parsed;
        // A missing body is treated as empty, so the result is "" rather than an exception.
        byte[] data = response.data == null ? new byte[0] : response.data;
        try {
            parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the charset named by the headers is unsupported, the platform default charset is
            // used instead.
            parsed = new String(data);
        }
        // The cast to T is unchecked, so T must be String or a supertype of it.
        mResponse = Response.success((T) parsed, HttpHeaderParser.parseCacheHeaders(response, mCacheController, this));
    }
}

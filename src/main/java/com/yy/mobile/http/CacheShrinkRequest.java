package com.yy.mobile.http;

/**
 * Shrinks a cache below its shrink size on a processor thread and then tells the listener.
 */
public class CacheShrinkRequest extends BaseRequest<Object> {

    public CacheShrinkRequest(Cache cache, ResponseListener<Object> successListener, ResponseErrorListener errorListener) {
        super(cache, "CacheShrinkRequest", successListener, errorListener);
    }

    @Override
    public void performRequest() {
        if (isCanceled()) {
            finish("canceled-at-start");
            return;
        }
        mCache.shrink();
        mResponse = Response.success(null, null);
        postResponse();
    }

    @Override
    public void parseDataToResponse(ResponseData responseData) {
    }
}

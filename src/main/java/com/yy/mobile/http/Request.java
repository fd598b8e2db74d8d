package com.yy.mobile.http;

import org.apache.http.HttpEntity;

import java.util.Map;

/**
 * A request that a RequestProcessor runs on one of its threads: it looks in its cache, asks its
 * network, parses the answer and hands the result to its listeners on the processor's handler.
 */
public interface Request<T> extends Comparable<Request<T>> {

    enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
    }

    String getUrl();

    /** The cache key: the url. */
    String getKey();

    int getMethod();

    /** The request's own headers; callers may add to the map. */
    Map<String, String> getHeaders();

    /** The body of a POST, or null. */
    HttpEntity getPostEntity();

    boolean isUseGzip();

    void setUseGzip(boolean useGzip);

    Priority getPriority();

    void setPriority(Priority priority);

    int getSequence();

    void setSequence(int sequence);

    Object getTag();

    void setTag(Object tag);

    void cancel();

    boolean isCanceled();

    RetryPolicy getRetryPolicy();

    void setRetryPolicy(RetryPolicy retryPolicy);

    RequestProcessor getRequestProcessor();

    void setRequestProcessor(RequestProcessor processor);

    int getConnectTimeoutMs();

    void setConnectTimeoutMs(int timeoutMs);

    /** The monitoring threshold of requests of getThresholdType(). */
    int getThreshold();

    String getThresholdType();

    boolean shouldCache();

    void setShouldCache(boolean shouldCache);

    Cache getCache();

    CacheController getCacheController();

    void setCacheController(CacheController controller);

    BaseNetwork getNetwork();

    void setNetwork(BaseNetwork network);

    /** Runs the request: cache, network, parse, delivery. Called on a processor thread. */
    void performRequest();

    /** Turns the answer into getResponse(). */
    void parseDataToResponse(ResponseData responseData);

    Response<T> getResponse();

    void postResponse();

    void postError(RequestError error);

    void postProgress(ProgressInfo progressInfo);

    void finish(String reason);

    ResponseListener<T> getSuccessListener();

    void setSuccessListener(ResponseListener<T> listener);

    ResponseErrorListener getErrorListener();

    void setErrorListener(ResponseErrorListener listener);

    ProgressListener getProgressListener();

    void setProgressListener(ProgressListener listener);
}

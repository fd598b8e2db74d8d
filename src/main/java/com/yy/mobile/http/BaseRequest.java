/*
 * Carries a request's settings and drives its life on a processor thread. performRequest sets
 * mResponse through the subclass's parseDataToResponse, then posts results to the processor's
 * Handler. There, listeners run and finish tells the processor the request is done. Cancellation
 * is checked before the cache, before the network and again when each result is delivered.
 * setRequestProcessor must be called before performRequest or any post method, because delivery
 * uses the processor's Handler.
 */
package com.yy.mobile.http;

import android.os.Handler;

import org.apache.http.HttpEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What every request shares. performRequest runs on a processor thread: a fresh cache entry
 * answers at once; a stale one that the cache controller marks for refresh is handed on first
 * and then the server is asked; otherwise the network answers, the answer is parsed by the
 * subclass, stored through the cache controller and handed on.
 */
public abstract class BaseRequest<T> implements Request<T> {

    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 10 * 1000;

    protected String mUrl;
    protected final Cache mCache;
    protected ResponseListener<T> mSuccessListener;
    protected ResponseErrorListener mErrorListener;
    protected ProgressListener mProgressListener;
    protected BaseNetwork mNetwork = new BaseNetwork();
    protected Response<T> mResponse;
    protected CacheController mCacheController = new DefaultCacheController();
    /**
     * An AtomicBoolean makes a cancel from the caller's thread visible to the processor thread and
     * the Handler thread.
     */
    protected final AtomicBoolean mCanceled = new AtomicBoolean(false);
    protected RequestProcessor mRequestProcessor;
    protected final Map<String, String> mHeaders = new HashMap<String, String>();
    protected RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    protected Priority mPriority = Priority.NORMAL;
    protected int mSequence;
    protected Object mTag;
    protected boolean mShouldCache = true;
    protected boolean mUseGzip;
    protected int mConnectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
    /**
     * Set whenever a response is posted. If a 304 arrives after a cached answer was already
     * delivered, the request then ends without delivering again.
     */
    protected volatile boolean mResponseDelivered;

    public BaseRequest(Cache cache, String url, ResponseListener<T> successListener, ResponseErrorListener errorListener) {
        this(cache, url, successListener, errorListener, null);
    }

    public BaseRequest(Cache cache, String url, ResponseListener<T> successListener, ResponseErrorListener errorListener,
                       ProgressListener progressListener) {
        // A null cache becomes NoCache, so mCache is never null and get/put need no checks.
        mCache = cache == null ? new NoCache() : cache;
        mUrl = url;
        mSuccessListener = successListener;
        mErrorListener = errorListener;
        mProgressListener = progressListener;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getKey() {
        // The cache key is the URL alone, so requests to the same URL share one cache entry.
        return mUrl;
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public HttpEntity getPostEntity() {
        return null;
    }

    @Override
    public boolean isUseGzip() {
        return mUseGzip;
    }

    @Override
    public void setUseGzip(boolean useGzip) {
        mUseGzip = useGzip;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    @Override
    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public void cancel() {
        mCanceled.set(true);
    }

    @Override
    public boolean isCanceled() {
        return mCanceled.get();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    @Override
    public RequestProcessor getRequestProcessor() {
        return mRequestProcessor;
    }

    @Override
    public void setRequestProcessor(RequestProcessor processor) {
        mRequestProcessor = processor;
    }

    @Override
    public int getConnectTimeoutMs() {
        return mConnectTimeoutMs;
    }

    @Override
    public void setConnectTimeoutMs(int timeoutMs) {
        mConnectTimeoutMs = timeoutMs;
    }

    @Override
    public int getThreshold() {
        return 0;
    }

    @Override
    public String getThresholdType() {
        return getClass().getName();
    }

    @Override
    public boolean shouldCache() {
        return mShouldCache;
    }

    @Override
    public void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    @Override
    public Cache getCache() {
        return mCache;
    }

    @Override
    public CacheController getCacheController() {
        return mCacheController;
    }

    @Override
    public void setCacheController(CacheController controller) {
        mCacheController = controller;
    }

    @Override
    public BaseNetwork getNetwork() {
        return mNetwork;
    }

    @Override
    public void setNetwork(BaseNetwork network) {
        mNetwork = network;
    }

    @Override
    public ResponseListener<T> getSuccessListener() {
        return mSuccessListener;
    }

    @Override
    public void setSuccessListener(ResponseListener<T> listener) {
        mSuccessListener = listener;
    }

    @Override
    public ResponseErrorListener getErrorListener() {
        return mErrorListener;
    }

    @Override
    public void setErrorListener(ResponseErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public Response<T> getResponse() {
        return mResponse;
    }

    @Override
    public void performRequest() {
        // A request cancelled before it runs is finished with no listener called.
        if (isCanceled()) {
            finish("canceled-at-start");
            return;
        }
        Cache.Entry entry = null;
        if (shouldCache()) {
            entry = mCache.get(getKey());
            if (entry != null && !entry.isExpired()) {
                // mResponse is cleared first so a response left from an earlier step is not
                // mistaken for the result of this parse.
                mResponse = null;
                parseDataToResponse(new ResponseData(200, entry.data, entry.responseHeaders, true));
                // If the cached data fails to parse or yields an error, nothing is delivered and
                // the network is asked.
                if (mResponse != null && mResponse.isSuccess()) {
                    if (!entry.refreshNeeded()) {
                        postResponse();
                        return;
                    }
                    // An intermediate response is delivered without finishing, so the request
                    // stays with the processor until the network answer arrives.
                    mResponse.intermediate = true;
                    postResponse();
                }
            }
        }
        if (isCanceled()) {
            finish("canceled-before-network");
            return;
        }
        try {
            ResponseData responseData = mNetwork.performRequest(this);
            // When a cached answer was already delivered and the server says 304, the listener has
            // the current data, so the request just ends. Otherwise the 304 data, which is the
            // cached body or null, is parsed and delivered.
            if (responseData.notModified && mResponseDelivered) {
                finish("not-modified");
                return;
            }
            mResponse = null;
            parseDataToResponse(responseData);
            // A subclass that sets no response is treated as an error.
            if (mResponse == null) {
                postError(new RequestError("no response parsed"));
                return;
            }
            // Only successful, cacheable, new content is stored. A 304 is not stored again.
            if (mResponse.isSuccess() && shouldCache() && mResponse.cacheEntry != null && !responseData.notModified) {
                mCache.put(getKey(), mResponse.cacheEntry);
            }
            postResponse();
        } catch (RequestError e) {
            postError(e);
        } catch (RuntimeException e) {
            HttpLog.e(e, "Unhandled exception of %s", getUrl());
            postError(new RequestError(e));
        }
    }

    private Handler handler() {
        // This fails if no processor has been set.
        return mRequestProcessor.getHandler();
    }

    @Override
    public void postResponse() {
        // The response is captured in a local, so clearing mResponse before the network step
        // cannot change what this runnable delivers.
        final Response<T> response = mResponse;
        if (response == null) {
            return;
        }
        mResponseDelivered = true;
        handler().post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked again on the Handler thread, since it may come after the
                // post.
                if (isCanceled()) {
                    finish("canceled-at-delivery");
                    return;
                }
                if (response.isSuccess()) {
                    if (mSuccessListener != null) {
                        mSuccessListener.onResponse(response.result);
                    }
                } else if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(response.error);
                }
                if (!response.intermediate) {
                    finish("done");
                }
            }
        });
    }

    @Override
    public void postError(RequestError error) {
        final RequestError err = error;
        // An error always ends the request, unlike an intermediate response.
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    finish("canceled-at-delivery");
                    return;
                }
                if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(err);
                }
                finish("error");
            }
        });
    }

    @Override
    public void postProgress(final ProgressInfo progressInfo) {
        // With no listener nothing is posted. The runnable checks again because the listener can
        // be cleared or the request cancelled before it runs.
        if (mProgressListener == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && mProgressListener != null) {
                    mProgressListener.onProgress(progressInfo);
                }
            }
        });
    }

    @Override
    public void finish(String reason) {
        // The processor can be null if it was never set, and then only the log line remains.
        if (mRequestProcessor != null) {
            mRequestProcessor.finish(this);
        }
        HttpLog.v("Request finish %s: %s", reason, mUrl);
    }

    /** Higher priority first, then in the order added. */
    @Override
    public int compareTo(Request<T> other) {
        // A larger Priority ordinal sorts first: ordinals 2 and 0 give 0 - 2 = -2, so this request
        // comes first. Equal priorities compare sequence, so seq 3 sorts before seq 7 (3 - 7 =
        // -4).
        Priority left = getPriority();
        Priority right = other.getPriority();
        return left == right ? getSequence() - other.getSequence() : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + mUrl + ", priority=" + mPriority + ", seq=" + mSequence + '}';
    }
}

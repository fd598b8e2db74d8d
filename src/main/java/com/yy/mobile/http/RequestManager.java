/*
 * A process-wide singleton owns the disk cache and a four-thread request processor. init() must
 * run before any submit method or getDownloadConfigDir(), because they use the fields it sets.
 * Every submit method builds a specific request type and passes it to submitRequest, which returns
 * the request the processor's add gives back. deInit() cancels and stops the processor but leaves
 * the cache in place.
 */
package com.yy.mobile.http;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The program's door to HTTP: init() opens the disk cache and starts the request threads; the
 * submit methods build a request, queue it and return it. Listeners are called on the main
 * looper.
 */
public class RequestManager {

    /**
     * Number of worker threads given to each DefaultRequestProcessor.
     */
    private static final int THREAD_POOL_SIZE = 4;
    /**
     * The disk cache is capped at 20 MB (20 * 1024 * 1024 = 20,971,520 bytes).
     */
    private static final long CACHE_SIZE = 20L * 1024 * 1024;
    /**
     * Passed to DiskCache together with the size cap.
     */
    private static final float CACHE_SHRINK_FACTOR = 0.2f;

    private static RequestManager sInstance;

    private Context mContext;
    private Cache mCache;
    private RequestProcessor mProcessor;
    private File mDownloadConfigDir;

    /**
     * Lazily created under the class lock, so concurrent first calls still get a single instance.
     */
    public static synchronized RequestManager instance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    /**
     * Calling init again replaces the cache and stops the old processor before a new one starts,
     * so only one processor runs. The cache is initialized before the processor starts.
     */
    public synchronized void init(Context context, String cacheDir) {
        mContext = context;
        File dir = DiskCache.getCacheDir(context, cacheDir);
        mCache = new DiskCache(dir, CACHE_SIZE, CACHE_SHRINK_FACTOR);
        mCache.initialize();
        // Download state lives in a "download" folder inside the cache directory, which is created
        // only when first asked for.
        mDownloadConfigDir = new File(dir, "download");
        if (mProcessor != null) {
            mProcessor.stop();
        }
        mProcessor = new DefaultRequestProcessor(THREAD_POOL_SIZE, "Http_");
        mProcessor.start();
    }

    /**
     * After this call mProcessor is null, so init() must run again before any request is
     * submitted.
     */
    public synchronized void deInit() {
        if (mProcessor != null) {
            mProcessor.cancelAll();
            mProcessor.stop();
            mProcessor = null;
        }
    }

    public Cache getCache() {
        return mCache;
    }

    public RequestProcessor getProcessor() {
        return mProcessor;
    }

    /**
     * Creates the folder on first use; mDownloadConfigDir is null until init() has run.
     */
    File getDownloadConfigDir() {
        if (!mDownloadConfigDir.exists()) {
            mDownloadConfigDir.mkdirs();
        }
        return mDownloadConfigDir;
    }

    /** url with the text parameters of param appended as an encoded query string. */
    public static String getUrlWithQueryString(String url, RequestParam param) {
        // With null params or no text parameters, the url is returned unchanged.
        if (param == null || param.getUrlParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        try {
            for (Map.Entry<String, String> e : param.getUrlParams()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                // Keys and values are form-encoded in the params' encoding, so a space becomes "+"
                // and "&" becomes "%26".
                sb.append(URLEncoder.encode(e.getKey(), param.getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(e.getValue(), param.getParamsEncoding()));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name surfaces as an unchecked exception to the caller.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    public Request submitRequest(Request request) {
        return mProcessor.add(request);
    }

    public Request<String> submitStringQueryRequest(String url, RequestParam param, ResponseListener<String> successListener,
                                                    ResponseErrorListener errorListener) {
        // Text parameters are moved into the url, and the query request uses the shared disk
        // cache.
        StringQueryRequest<String> request = new StringQueryRequest<String>(mCache, getUrlWithQueryString(url, param),
                successListener, errorListener);
        if (param != null) {
            // The params' cache controller, if one is set, decides how cached entries are treated.
            request.setCacheController(param.getCacheController());
        }
        return submitRequest(request);
    }

    public Request<String> submitMultipartPostRequest(String url, RequestParam param, ResponseListener<String> successListener,
                                                      ResponseErrorListener errorListener) {
        return submitMultipartPostRequest(url, param, successListener, errorListener, null);
    }

    public Request<String> submitMultipartPostRequest(String url, RequestParam param, ResponseListener<String> successListener,
                                                      ResponseErrorListener errorListener, ProgressListener progressListener) {
        return submitRequest(new MultipartPostRequest<String>(url, param, successListener, errorListener, progressListener));
    }

    public Request<String> submitDownloadRequest(String url, String downloadFilePath, ResponseListener<String> successListener,
                                                 ResponseErrorListener errorListener, ProgressListener progressListener) {
        return submitDownloadRequest(url, downloadFilePath, successListener, errorListener, progressListener, false);
    }

    /**
     * Downloads url into downloadFilePath; the listener gets the path. With useContinue the
     * download keeps its progress where QueryFileProgressRequest can read it.
     */
    public Request<String> submitDownloadRequest(String url, String downloadFilePath, ResponseListener<String> successListener,
                                                 ResponseErrorListener errorListener, ProgressListener progressListener,
                                                 boolean useContinue) {
        // Downloads use a NoCache instance and turn caching off, so file bodies never enter the
        // disk cache.
        StringQueryRequest<String> request = new StringQueryRequest<String>(new NoCache(), url, successListener, errorListener,
                progressListener);
        request.setShouldCache(false);
        // The network is swapped for one that writes into downloadFilePath. With useContinue it is
        // the variant that also takes the url.
        request.setNetwork(useContinue ? new DownloadContinueNetwork(downloadFilePath, url) : new DownloadNetwork(downloadFilePath));
        return submitRequest(request);
    }

    public Request submitCacheCleanRequest(ResponseListener<Object> successListener, ResponseErrorListener errorListener) {
        // The clean request works on the manager's own cache, so init() must have run first.
        return submitRequest(new CacheCleanRequest(mCache, successListener, errorListener));
    }

    public Request submitCacheShrinkRequest(ResponseListener<Object> successListener, ResponseErrorListener errorListener) {
        return submitRequest(new CacheShrinkRequest(mCache, successListener, errorListener));
    }
}

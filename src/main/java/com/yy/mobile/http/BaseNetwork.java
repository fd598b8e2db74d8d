/*
 * Sends one Request through the shared client and turns the answer into ResponseData. A cached
 * entry adds conditional headers and supplies the body when the server answers 304. Non-2xx
 * statuses and network failures are routed through catch clauses. There, timeouts and 401/403
 * answers ask the request's RetryPolicy whether to loop and send again; other failures become
 * NoConnectionError, ServerError or a RuntimeException. entityToBytes reads the body into a pooled
 * buffer and posts progress through the request as bytes arrive.
 */
package com.yy.mobile.http;

import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Runs a request over the shared HttpClient and reads the whole answer, retrying through the
 * request's RetryPolicy on timeouts, lost connections and auth failures.
 */
public class BaseNetwork {

    protected static final int DEFAULT_POOL_SIZE = 4096;
    /** Progress is reported each time this share (in percent) of the body has come. */
    protected static final int PROGRESS_STEP_PERCENT = 1;

    public ResponseData performRequest(Request<?> request) throws RequestError {
        // The loop exits only by a return or a throw. A retryable failure returns from
        // attemptRetryOnException without throwing, and the request is sent again with a fresh
        // header map.
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            // Case-insensitive keys let callers look headers up whatever casing the server used. A
            // repeated header keeps the value of its last occurrence.
            Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            // The entry is fetched even when it has expired. Its etag and date still make the
            // request conditional, and its body answers a 304.
            Cache.Entry entry = request.shouldCache() ? request.getCache().get(request.getKey()) : null;
            try {
                Map<String, String> headers = new HashMap<String, String>();
                addCacheHeaders(headers, entry);
                httpResponse = execute(request, headers);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                for (Header h : httpResponse.getAllHeaders()) {
                    responseHeaders.put(h.getName(), h.getValue());
                }
                // On a 304, the fresh headers are merged into the cached entry and the cached body
                // is returned, flagged notModified. With no entry the body is null.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    if (entry == null) {
                        return new ResponseData(HttpStatus.SC_NOT_MODIFIED, null, responseHeaders, true);
                    }
                    entry.responseHeaders.putAll(responseHeaders);
                    return new ResponseData(HttpStatus.SC_NOT_MODIFIED, entry.data, entry.responseHeaders, true);
                }
                if (httpResponse.getEntity() != null) {
                    responseContents = entityToBytes(request, httpResponse);
                } else {
                    responseContents = new byte[0];
                }
                // Non-2xx statuses are thrown as IOException so that the catch below, which sees a
                // non-null httpResponse, can choose between an auth retry and ServerError. The
                // body read above goes with the error.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("Unexpected response code " + statusCode);
                }
                return new ResponseData(statusCode, responseContents, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                attemptRetryOnException("socket", request, new TimeoutError(e));
            } catch (ConnectTimeoutException e) {
                attemptRetryOnException("connection", request, new TimeoutError(e));
            } catch (MalformedURLException e) {
                // MalformedURLException is also an IOException. It is caught first so a bad URL is
                // never retried and surfaces as an unchecked failure.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // No response at all means the connection itself failed, and that is not retried.
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                }
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                HttpLog.e("Unexpected response code %d for %s", statusCode, request.getUrl());
                ResponseData responseData = new ResponseData(statusCode, responseContents, responseHeaders, false);
                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                    attemptRetryOnException("auth", request, new AuthFailureError(responseData));
                } else {
                    throw new ServerError(responseData);
                }
            }
        }
    }

    /**
     * Headers are applied in order: cache headers, then the request's own, then gzip. setHeader
     * replaces an earlier value of the same name, so a later source overrides an earlier one.
     */
    protected HttpResponse execute(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createHttpRequest(request, additionalHeaders);
        for (Map.Entry<String, String> h : additionalHeaders.entrySet()) {
            httpRequest.setHeader(h.getKey(), h.getValue());
        }
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            httpRequest.setHeader(h.getKey(), h.getValue());
        }
        if (request.isUseGzip()) {
            httpRequest.setHeader("Accept-Encoding", "gzip");
        }
        HttpParams params = httpRequest.getParams();
        HttpConnectionParams.setConnectionTimeout(params, request.getConnectTimeoutMs());
        // The read timeout comes from the retry policy, which may change it between attempts. The
        // connect timeout stays at the request's fixed value.
        HttpConnectionParams.setSoTimeout(params, request.getRetryPolicy().getCurrentTimeout());
        return BaseHttpClient.getHttpClient().execute(httpRequest);
    }

    /**
     * Only POST and PUT carry a body, and only if the request supplies one. Any other method
     * constant falls back to GET.
     */
    protected HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.POST:
                HttpPost post = new HttpPost(request.getUrl());
                HttpEntity entity = request.getPostEntity();
                if (entity != null) {
                    post.setEntity(entity);
                }
                return post;
            case Request.Method.PUT:
                HttpPut put = new HttpPut(request.getUrl());
                HttpEntity putEntity = request.getPostEntity();
                if (putEntity != null) {
                    put.setEntity(putEntity);
                }
                return put;
            case Request.Method.GET:
            default:
                return new HttpGet(request.getUrl());
        }
    }

    /**
     * retry either adjusts the policy and returns, in which case the caller loops, or throws once
     * the policy gives up. oldTimeout is read first because retry may change the timeout that gets
     * logged.
     */
    private static void attemptRetryOnException(String logPrefix, Request<?> request, RequestError exception) throws RequestError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        int oldTimeout = retryPolicy.getCurrentTimeout();
        try {
            retryPolicy.retry(exception);
        } catch (RequestError e) {
            HttpLog.d("%s-timeout-giveup [timeout=%d] %s", logPrefix, oldTimeout, request.getUrl());
            throw e;
        }
        HttpLog.d("%s-retry [timeout=%d] %s", logPrefix, oldTimeout, request.getUrl());
    }

    private static void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        if (entry == null) {
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // A serverDate of 0 or less means no known date, so no If-Modified-Since header is sent.
        if (entry.serverDate > 0) {
            headers.put("If-Modified-Since", DateUtils.formatDate(new Date(entry.serverDate)));
        }
    }

    /** The body stream, unzipped when the answer is gzip encoded. */
    protected InputStream getContentStream(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        // A null stream makes entityToBytes throw ServerError.
        if (in == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            return new GZIPInputStream(in);
        }
        return in;
    }

    /** True when the bytes just read (count) carry the transfer past another progress step. */
    protected boolean needProgress(int count, long total, Request<?> request, long downloaded) {
        if (total <= 0 || request.getProgressListener() == null) {
            return false;
        }
        long step = Math.max(1, total * PROGRESS_STEP_PERCENT / 100);
        return (downloaded / step) != ((downloaded - count) / step);
    }

    /** Reads the whole body, reporting progress to the request. */
    public byte[] entityToBytes(Request<?> request, HttpResponse httpResponse) throws IOException, ServerError {
        HttpEntity entity = httpResponse.getEntity();
        // The processor's pool is shared across requests. Without a processor, a new 4096-byte
        // pool serves this call only.
        ByteArrayPool pool = request.getRequestProcessor() != null ? request.getRequestProcessor().getByteArrayPool() : new ByteArrayPool(DEFAULT_POOL_SIZE);
        long total = entity.getContentLength();
        // The output buffer starts at the declared length, at least 256 bytes, so an unknown
        // length of -1 starts at 256.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(pool, (int) Math.max(total, 256));
        byte[] buffer = null;
        try {
            InputStream in = getContentStream(entity);
            if (in == null) {
                throw new ServerError();
            }
            buffer = pool.getBuf(1024);
            int count;
            long read = 0;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
                read += count;
                if (needProgress(count, total, request, read)) {
                    request.postProgress(new ProgressInfo(read, total));
                }
            }
            return bytes.toByteArray();
        } finally {
            try {
                // Consuming the rest of the body lets the client reuse the connection. A failure
                // here is only logged, so it cannot replace the result or the exception already in
                // flight.
                entity.consumeContent();
            } catch (IOException e) {
                HttpLog.v("Error occured when calling consumingContent");
            }
            // The read buffer goes back to the pool on every path, including a failed read.
            pool.returnBuf(buffer);
            bytes.close();
        }
    }
}

/*
 * Each execute call queues one task on a single shared background thread, so requests run in
 * submission order and never in parallel. The task fetches the request's full url with get, parses
 * the body with the request's parser, and posts the result to the main looper, or null if any step
 * threw.
 */
package com.douwan.entertainment.kiwi.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the channel requests off the main thread, one after another, and hands each result to its
 * callback on the main thread.
 */
public final class RequestManager {

    /** The parsed reply, or null when the request or the parse failed. */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * There is one thread for all requests, so a slow reply, which can take up to 15 s to connect
     * plus 15 s to read, delays every request queued behind it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    public static <T> void execute(Context context, final ApiRequest<T> request, final Callback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    String body = get(request.fullUrl());
                    NetLog.d("RequestManager", request.url + " -> " + body.length() + " chars");
                    result = request.parser.parse(body);
                } catch (Exception e) {
                    NetLog.d("RequestManager", request.url + " failed: " + e);
                }
                // Copied into a final local so the anonymous Runnable posted to the main thread
                // can capture it.
                final T reply = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the request still runs and its result is
                        // discarded.
                        if (callback != null) {
                            callback.onResult(reply);
                        }
                    }
                });
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // Any status but 200, even 204 or another 2xx code, throws here, and execute then
            // hands null to the callback.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop ends when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // The finally block runs even when the status check throws, so the connection is
            // released on every path.
            conn.disconnect();
        }
    }
}

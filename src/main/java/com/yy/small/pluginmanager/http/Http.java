/*
 * Routes the plugin manager's POST and download calls through one process-wide Requester installed
 * with setRequester. The package-private post and download forward to it, and while none is set
 * they do nothing, not even invoking the callback.
 */
package com.yy.small.pluginmanager.http;

public class Http {
    public static void setRequester(Requester requester) {
        sRequester = requester;
    }

    public interface Requester {
        void post(String url, String param, HttpCallback callback);
        void download(String url, String fullPath, DownloadCallback callback);
    }

    static void post(String url, String param, HttpCallback callback) {
        if (sRequester != null) {
            sRequester.post(url, param, callback);
        }
    }

    static void download(String url, String filePath, DownloadCallback callback) {
        if (sRequester != null) {
            sRequester.download(url, filePath, callback);
        }
    }

    public interface HttpCallback {
        void onSuccess(String response);
        void onError(int code, String message);
    }

    public interface DownloadCallback {
        void onSuccess(String fullPath);
        void onError(int code, String message);
    }

    /**
     * Shared by every caller in the process; reassigning it affects only calls made afterwards.
     */
    private static Requester sRequester;
}

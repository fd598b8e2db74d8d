/*
 * Reports the saved progress of a resumable download without network traffic. The cancel check is
 * overridden to read the download's local config file, whose path comes from the URL. It then
 * posts the stored progress or an error to the listeners on the processor's handler, and always
 * reports cancelled. Parsing is therefore empty, and postError delivers errors on the same
 * handler.
 */
package com.yy.mobile.http;

import android.os.Handler;

import java.io.IOException;

public class QueryFileProgressRequest extends BaseRequest<QueryFileProgressResponse> {

    public QueryFileProgressRequest(String url, ResponseListener<QueryFileProgressResponse> successListener, ResponseErrorListener errorListener) {
        super(new NoCache(), url, successListener, errorListener);
    }

    @Override
    public void parseDataToResponse(final ResponseData responseData) {
    }

    /**
     * 在此读取本地下载配置并回调进度，随后始终返回true，使请求不再走网络
     */
    @Override
    public boolean isCanceled() {

        // Only an uncancelled request reads the config; once cancelled, nothing is posted but true
        // is still returned.
        if (!mCanceled.get()) {
            try {
                DownloadContinueConfig downloadContinueConfig = new DownloadContinueConfig(DownloadContinueNetwork.createConfigPath(getUrl()));
                if (downloadContinueConfig.exists()) {
                    downloadContinueConfig.load();
                    // A missing progress key reads as 0.
                    int progress = downloadContinueConfig.getInt(DownloadContinueNetwork.getProgressKey(), 0);
                    HttpLog.d("QueryFileProgressRequest progress : %d", progress);
                    QueryFileProgressResponse response = new QueryFileProgressResponse(progress);
                    // Listeners run on the processor's handler, so mRequestProcessor must have a
                    // handler before this is called.
                    Handler handler = mRequestProcessor.getHandler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getSuccessListener() != null) {
                                getSuccessListener().onResponse(response);
                            }
                        }
                    });
                } else {
                    // A missing config file means there is no saved download to report.
                    postError(new RequestError("Download config file not exists."));
                }
            } catch (final IOException e) {
                postError(new RequestError(e));
            }
        }
        // Reached on every path, including after an IOException.
        return true;
    }

    @Override
    public void postError(RequestError error) {
        // Copied into a final local for the anonymous Runnable.
        final RequestError finalError = error;

        Handler handler = mRequestProcessor.getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getErrorListener() != null) {
                    getErrorListener().onErrorResponse(finalError);
                }
            }
        });
    }
}

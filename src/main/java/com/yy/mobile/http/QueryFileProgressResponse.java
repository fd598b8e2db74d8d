/*
 * Holds either a progress value or an error from a progress query; each constructor fills one and
 * leaves the other at 0 or null.
 */
package com.yy.mobile.http;

public class QueryFileProgressResponse {

    /**
     * Progress as stored in the download config.
     */
    public int progress;

    public RequestError requestError;

    public QueryFileProgressResponse(int progress) {
        this.progress = progress;
    }

    public QueryFileProgressResponse(RequestError requestError) {
        this.requestError = requestError;
    }


    @Override
    public String toString() {
        return "QueryFileProgressResponse{" +
                "progress=" + progress +
                ", requestError=" + requestError +
                '}';
    }
}

package com.yy.mobile.http;

import org.apache.http.HttpEntity;

/**
 * A POST of a body that the subclass makes; the answer is handed on as text. Uploads are never
 * cached.
 */
public abstract class AbstractUploadRequest<T> extends StringQueryRequest<T> {

    protected RequestParam mParam;
    private int mMethod = Method.POST;

    public AbstractUploadRequest(String url, RequestParam param, ResponseListener<T> successListener,
                                 ResponseErrorListener errorListener, ProgressListener progressListener) {
        super(new NoCache(), url, successListener, errorListener, progressListener);
        mParam = param;
        setShouldCache(false);
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    /** POST by default; PUT sends the same body with a PUT. */
    public void setMethod(int method) {
        mMethod = method;
    }

    @Override
    public abstract HttpEntity getPostEntity();

    /** Reports upload progress: progress bytes sent of total. */
    public void pushProgress(long progress, long total) {
        postProgress(new ProgressInfo(progress, total));
    }
}

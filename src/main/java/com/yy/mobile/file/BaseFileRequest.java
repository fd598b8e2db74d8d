/*
 * Holds the state every file request shares and delivers its outcome. The processor gives the
 * request itself and a sequence number; postResponse or postError then posts a task to that
 * processor's handler. The task calls at most one listener and then finish, which tells the
 * processor the request is done and logs the reason. Cancelling only sets a flag, which the
 * handler task checks.
 */
package com.yy.mobile.file;

import com.yy.mobile.util.log.MLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What every file request shares: listeners, cancelling, ordering and delivery.
 */
public abstract class BaseFileRequest<T> implements FileRequest<T> {

    protected FileResponse<T> mResponse;
    protected FileResponseListener<T> mSuccessListener;
    protected FileResponseErrorListener mErrorListener;
    protected FileProcessor mRequestProcessor;
    /**
     * Atomic because cancel may come from any thread while the handler task reads the flag.
     */
    protected final AtomicBoolean mCanceled = new AtomicBoolean(false);
    protected Object mTag;
    protected int mSequence;
    protected boolean mResponseDelivered;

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
    public void setRequestProcessor(FileProcessor processor) {
        mRequestProcessor = processor;
    }

    @Override
    public FileProcessor getRequestProcessor() {
        return mRequestProcessor;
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
    public FileResponse<T> getResponse() {
        return mResponse;
    }

    @Override
    public void markDelivered() {
        mResponseDelivered = true;
    }

    @Override
    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    @Override
    public void postResponse() {
        // Captured now, so the task delivers this response even if mResponse changes before the
        // task runs.
        final FileResponse<T> response = mResponse;
        // Requires mRequestProcessor to be set already; listeners then run on the processor's
        // handler thread.
        mRequestProcessor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A cancel made after posting still suppresses both listeners, but finish is still
                // called so the processor lets go of the request.
                if (isCanceled()) {
                    finish("canceled-at-delivery");
                    return;
                }
                // A null or unsuccessful response goes to the error listener; for a null one a new
                // "no response" exception is made.
                if (response != null && response.isSuccess()) {
                    if (mSuccessListener != null) {
                        mSuccessListener.onResponse(response.result);
                    }
                } else if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(response == null ? new FileRequestException("no response") : response.exception);
                }
                finish("done");
            }
        });
    }

    @Override
    public void postError(final FileRequestException error) {
        mRequestProcessor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && mErrorListener != null) {
                    mErrorListener.onErrorResponse(error);
                }
                finish("error");
            }
        });
    }

    /**
     * With no processor set, only the log line is written.
     */
    @Override
    public void finish(String reason) {
        if (mRequestProcessor != null) {
            mRequestProcessor.finish(this);
        }
        MLog.verbose("FileRequest", "finish %s %s", reason, this);
    }

    @Override
    public void setSuccessListener(FileResponseListener<T> listener) {
        mSuccessListener = listener;
    }

    @Override
    public FileResponseListener<T> getSuccessListener() {
        return mSuccessListener;
    }

    @Override
    public void setErrorListener(FileResponseErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public FileResponseErrorListener getErrorListener() {
        return mErrorListener;
    }

    /** In the order added. */
    @Override
    public int compareTo(FileRequest<T> other) {
        // Lower sequence sorts first, e.g. 3 before 7, since 3 - 7 = -4.
        return mSequence - other.getSequence();
    }
}

/*
 * Abstract HTTP task that runs on a thread through run(), which hands off to the subclass's
 * doRun(). newHttpTask picks the concrete task from the exact request class. A task is bound to
 * one YyTaskQueue, and it adds or removes itself from that queue's shared list. Subclasses expose
 * a result object through getResult(), and setParams copies the request's URL and context object
 * into it.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public abstract class YyHttpTaskBase implements Runnable {
    private static final String TAG = "YyHttpTaskBase";
    public static final int TIMEOUT_CONNECTION = (int) TimeUnit.SECONDS.toMillis(10L);
    public static final int TIMEOUT_SOCKET = (int) TimeUnit.SECONDS.toMillis(60L);
    private YyTaskQueue mBindQueue = null;
    private int mRetryCount = 0;
    private String mUrlString = null;

    /**
     * Matching uses equals on the runtime class, so a subclass of one of these request types, or
     * any other type, yields null.
     */
    public static YyHttpTaskBase newHttpTask(YyHttpRequestWrapper.ScheduleRequestBase request) {
        YyHttpTaskBase ret = null;
        if (request.getClass().equals(YyHttpRequestWrapper.ScheduleDownloadRequest.class)) {
            ret = new YyHttpTaskDownload();
        } else if (request.getClass().equals(YyHttpRequestWrapper.ScheduleQueryRequest.class)) {
            ret = new YyHttpTaskQuery();
        } else if (request.getClass().equals(YyHttpRequestWrapper.FormSubmitRequest.class)) {
            ret = new YyHttpTaskSubmitForm();
        }
        return ret;
    }

    /**
     * Only the reference is replaced; the task is not taken out of the old queue's list.
     */
    public void bindQueue(YyTaskQueue queue) {
        unbindQueue();
        mBindQueue = queue;
    }

    public void unbindQueue() {
        if (null != mBindQueue) {
            mBindQueue = null;
        }
    }

    /**
     * Inserts at index 0, so an enqueued task goes ahead of those already waiting, while retry()
     * appends at the tail.
     */
    public void enqueue() {
        if (null != mBindQueue) {
            mBindQueue.getTaskList().add(0, this);
        }
    }

    public void dequeue() {
        if (null != mBindQueue) {
            mBindQueue.getTaskList().remove(this);
        }
    }

    public void setRetryCount(int count) {
        mRetryCount = count;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setUrlString(String url) {
        mUrlString = url;
    }

    public String getUrlString() {
        return mUrlString;
    }

    /**
     * Each call with a positive count appends the task to the bound queue's tail and spends one
     * retry; with a count of 2, two calls requeue it and a third does nothing.
     */
    public void retry() {
        Log.v(TAG, "backToQueue Enter:");
        if (mRetryCount > 0) {
            mBindQueue.getTaskList().add(this);
            mRetryCount--;
        }
        Log.v(TAG, "backToQueue Exit:");
    }

    public abstract HttpResultBase getResult();

    protected abstract void doRun();

    public void run() {
        doRun();
    }

    /**
     * Accepts any 2xx code by integer division: 206/100 is 2, so it passes; 304/100 is 3, so it
     * fails.
     */
    protected boolean isSuccess(int httpCode) {
        return (httpCode / 100 == 2);
    }

    /**
     * Writes through getResult(), so each subclass must create its result object in its
     * constructor before setParams is called.
     */
    protected void setParams(YyHttpRequestWrapper.ScheduleRequestBase params) {
        getResult().mUrl = params.mUrl;
        getResult().mContextObject = params.mContextObject;
    }

    /**
     * Reads in 1024-byte chunks until -1, closes the stream and decodes the bytes with the
     * platform default charset.
     */
    protected String inStream2String(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = -1;
        while ((len = is.read(buf)) != -1) {
            baos.write(buf, 0, len);
        }
        is.close();
        buf = baos.toByteArray();
        baos.close();
        return new String(buf);
    }
}

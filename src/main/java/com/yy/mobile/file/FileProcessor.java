package com.yy.mobile.file;

import android.content.Context;
import android.os.Handler;

import com.yy.mobile.http.ByteArrayPool;

/**
 * Runs file requests on its dispatcher threads and delivers their results on its handler.
 */
public interface FileProcessor {

    void start();

    void stop();

    void setHandler(Handler handler);

    Handler getHandler();

    ByteArrayPool getByteArrayPool();

    void cancelAll(FileRequestFilter filter);

    void cancelAll(Object tag);

    FileRequest add(FileRequest request);

    void finish(FileRequest request);

    Context getContext();
}

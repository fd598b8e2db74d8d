/*
 * Lazily created process-wide entry point that owns one file processor with a single dispatcher
 * thread and forwards submitted requests to it.
 */
package com.yy.mobile.file;

import android.content.Context;

public class FileRequestManager implements FileRequestPortal {
    private static FileRequestPortal mFactory;
    private FileProcessor mCommonProcessor;

    private FileRequestManager() {

    }

    public static synchronized FileRequestPortal instance() {
        if (mFactory == null) {
            mFactory = new FileRequestManager();
        }
        return mFactory;
    }

    /**
     * init must run before submitFileRequest, since mCommonProcessor stays null until then.
     */
    @Override
    public synchronized void init(Context context) {
        mCommonProcessor = new DefaultFileProcessor(DefaultFileProcessor.DEFAULT_NETWORK_THREAD_POOL_SIZE,
                "File_", context);
        mCommonProcessor.start();
    }

    @Override
    public FileProcessor  getCommonProcessor() {
        return mCommonProcessor;
    }

    @Override
    public FileRequest submitFileRequest(FileRequest request) {
        // A null request is ignored and null is returned without touching the processor.
        if (request == null) {
            return null;
        }
        mCommonProcessor.add(request);
        return request;
    }
}

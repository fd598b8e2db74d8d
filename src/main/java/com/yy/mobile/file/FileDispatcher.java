/*
 * Worker thread that takes file requests from a shared blocking queue, performs each one, parses
 * its data and posts the response. When processing throws, it posts an error instead. It loops
 * until quit is called, which stops it the next time it is waiting on the queue.
 */
package com.yy.mobile.file;

import com.yy.mobile.util.log.MLog;

import java.util.concurrent.BlockingQueue;

public class FileDispatcher extends Thread{
    private final BlockingQueue<FileRequest> mRequestQueue;
    private FileProcessor mRequestProcessor;
    /**
     * Volatile so that a flag set by quit on another thread is seen here after the interrupt.
     */
    private volatile boolean mQuit = false;
    public FileDispatcher(BlockingQueue<FileRequest> requestQueue,
                          String name,
                          FileProcessor requestProcessor) {
        super(name+"FileDispatcher");
        mRequestQueue = requestQueue;
        mRequestProcessor = requestProcessor;
    }
    public void quit() {
        // The flag is set before interrupting so that the woken take sees it and the loop returns.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        FileRequest request = null;
        while (true) {
            try {
                // Take a request from the queue.
                request = mRequestQueue.take();
                if (request == null) {
                    continue;
                }
            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
                // An interrupt without quit is ignored, and the thread goes back to waiting for
                // the next request.
                continue;
            }

            try {
                // Cancelled requests are finished with a reason and never performed.
                if (request.isCanceled()) {
                    request.finish("FileRequest discard cancelled");
                    continue;
                }

                FileResponseData fileResponseData = request.performRequest();
                MLog.verbose("FileRequest", "FileRequest %s perform complete", request);
                request.parseDataToResponse(fileResponseData);
                MLog.verbose("FileRequest", "FileRequest parse complete");
                request.markDelivered();
                request.postResponse();

            } catch (FileRequestException error) {
                parseAndDeliverNetworkError(request, error);
            } catch (Exception e) {
                MLog.error("FileRequest", "Unhandled exception " + e.toString(), e);
                request.postError(new FileRequestException(e));
            } catch (Error e) {
                MLog.error("FileRequest", "Unhandled error " + e.toString(), e);
                request.postError(new FileRequestException(e));
            }
        }
    }

    private void parseAndDeliverNetworkError(FileRequest request,
                                             FileRequestException error) {
        request.postError(error);
    }
}

package com.yy.mobile.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultFileProcessor implements FileProcessor{
    protected static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;
    protected static int DEFAULT_POOL_SIZE = 4096;

    /**
     * Declared but never read or written in this class.
     */
    protected final Map<String, Queue<FileRequest>> mWaitingRequests =
            new ArrayMap<String, Queue<FileRequest>>(3);

    /**
     * Every added request stays here until finish(); guarded by its own monitor because dispatcher
     * threads call finish while other threads add or cancel.
     */
    protected final Set<FileRequest> mCurrentRequests = new HashSet<FileRequest>(3);

    /**
     * Dispatchers block on this queue; request ordering comes from FileRequest's comparison, which
     * setSequence feeds.
     */
    protected final PriorityBlockingQueue<FileRequest> mRequestQueue = new PriorityBlockingQueue<FileRequest>(5);

    protected FileDispatcher[] mFileDispatchers;

    protected AtomicInteger mSequenceGenerator = new AtomicInteger();

    protected Handler mHandler;

    protected final ByteArrayPool mPool;

    protected final Context mContext;
    protected final String mName;
    /**
     * Number of file dispatcher threads to start.
     * @param threadPoolSize Number of Network dispatcher threads to create
     * @param handler Result delivery mHandler
     */
    public DefaultFileProcessor(int threadPoolSize, Handler handler, String name, Context context) {
        // Slots stay null until start() fills them, which is why stop() checks for null.
        mFileDispatchers = new FileDispatcher[threadPoolSize];
        mHandler = handler;
        // One byte array pool per processor, sized by DEFAULT_POOL_SIZE when constructed; changing
        // the static later affects only new processors.
        mPool = new ByteArrayPool(DEFAULT_POOL_SIZE);
        mName = name;
        mContext = context;
    }
    /**
     * Number of file dispatcher threads to start.
     * @param threadPoolSize Number of Network dispatcher threads to create
     */
    public DefaultFileProcessor(int threadPoolSize, String name, Context context) {
        this(threadPoolSize, new SafeDispatchHandler(Looper.getMainLooper()), name, context);
    }

    @Override
    public void start() {
        // Calling start twice would otherwise leave the old threads running on the same queue
        // alongside the new ones.
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create file dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < mFileDispatchers.length; i++) {
            FileDispatcher networkDispatcher = new FileDispatcher(mRequestQueue, mName, this);
            mFileDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    @Override
    public void stop() {
        for (int i = 0; i < mFileDispatchers.length; i++) {
            if (mFileDispatchers[i] != null) {
                mFileDispatchers[i].quit();
            }
        }
    }

    public int getSequenceNumber() {
        // Starts at 1 and grows by one per added request, across all threads.
        return mSequenceGenerator.incrementAndGet();
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public ByteArrayPool getByteArrayPool() {
        return mPool;
    }

    @Override
    public void cancelAll(FileRequestFilter filter) {
        // A null filter cancels nothing.
        if (filter == null) {
            return;
        }
        // Cancel only marks requests; a dispatcher drops a cancelled request when it takes it.
        synchronized (mCurrentRequests) {
            for (FileRequest<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    @Override
    public void cancelAll(final Object tag) {
        if (tag == null) {
            return;
        }
        cancelAll(new FileRequestFilter() {
            @Override
            public boolean apply(FileRequest<?> request) {
                // Tags are compared by identity, so an equal but distinct tag object does not
                // match.
                return request.getTag() == tag;
            }
        });
    }

    @Override
    public FileRequest add(FileRequest request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        if (request != null) {
            // Set before queuing so the dispatcher can reach this processor through the request.
            request.setRequestProcessor(this);
            synchronized (mCurrentRequests) {
                mCurrentRequests.add(request);
            }

            // Process requests in the order they are added.
            request.setSequence(getSequenceNumber());
            MLog.verbose("FileRequest", "Add to queue");
            mRequestQueue.add(request);
        }
        return request;
    }

    /**
     * Indicates that processing of the given request has finished.
     */
    @Override
    public void finish(FileRequest request) {
        MLog.verbose("FileRequest", "finish");
        // Remove from the set of requests currently being processed.
        if (request != null) {
            synchronized (mCurrentRequests) {
                mCurrentRequests.remove(request);
            }
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}

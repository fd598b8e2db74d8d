/*
 * Queues requests in a PriorityBlockingQueue that a fixed array of daemon worker threads drains.
 * add runs the intercepters, registers the request in mCurrentRequests for cancellation, numbers
 * it and queues it. Each worker blocks while paused, takes the next request and calls
 * performRequest. The request is expected to call finish when it is done. start must come before
 * queued requests are run, and stop interrupts the workers.
 */
package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a fixed number of threads, higher priority first, and delivers their results
 * on a Handler of the main looper (unless setHandler gives another).
 */
public class DefaultRequestProcessor implements RequestProcessor {

    /**
     * The byte limit of the shared buffer pool, 65536 bytes.
     */
    private static final int DEFAULT_POOL_BYTES = 4096 * 16;

    /**
     * Ordering comes from Request's natural ordering, so Request must be Comparable.
     */
    private final PriorityBlockingQueue<Request> mQueue = new PriorityBlockingQueue<Request>();
    /**
     * Holds every request that has been added and not yet finished. cancelAll walks this set, so
     * it is guarded by its own monitor.
     */
    private final Set<Request> mCurrentRequests = new HashSet<Request>();
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Also used as the monitor on which paused workers wait and that resume notifies.
     */
    private final AtomicBoolean mPause = new AtomicBoolean(false);
    private final Set<RequestIntercepter> mIntercepters = new java.util.concurrent.CopyOnWriteArraySet<RequestIntercepter>();
    private final ByteArrayPool mByteArrayPool = new ByteArrayPool(DEFAULT_POOL_BYTES);
    private final Thread[] mWorkers;
    private final String mName;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mDebug;

    public DefaultRequestProcessor(int threadPoolSize, String name) {
        mWorkers = new Thread[threadPoolSize];
        mName = name;
    }

    @Override
    public synchronized void start() {
        // Interrupts any earlier workers first, so calling start twice replaces the threads
        // instead of doubling them.
        stop();
        for (int i = 0; i < mWorkers.length; i++) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, mName + i);
            // Daemon threads do not keep the process alive.
            t.setDaemon(true);
            mWorkers[i] = t;
            t.start();
        }
    }

    private void work() {
        // The loop ends when the thread is interrupted, either here between requests or through
        // InterruptedException while it waits or takes.
        while (!Thread.currentThread().isInterrupted()) {
            Request request;
            try {
                // Pausing only holds workers before they take a request. A worker already blocked
                // in take still picks up the next queued request.
                synchronized (mPause) {
                    while (mPause.get()) {
                        mPause.wait();
                    }
                }
                request = mQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                request.performRequest();
            } catch (Throwable t) {
                HttpLog.e(t, "Unhandled exception in request %s", request);
                finish(request);
            }
        }
    }

    @Override
    public synchronized void stop() {
        // Only interrupts the threads and forgets them. Queued requests stay in mQueue for a later
        // start.
        for (int i = 0; i < mWorkers.length; i++) {
            if (mWorkers[i] != null) {
                mWorkers[i].interrupt();
                mWorkers[i] = null;
            }
        }
    }

    @Override
    public void finish(Request request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    @Override
    public Request add(Request request) {
        for (RequestIntercepter intercepter : mIntercepters) {
            // The first intercepter that returns false vetoes the request: it is returned without
            // being queued, numbered or tracked.
            if (!intercepter.onIntercept(request)) {
                return request;
            }
        }
        request.setRequestProcessor(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // Each accepted request gets a strictly increasing number from the atomic counter.
        request.setSequence(mSequenceGenerator.incrementAndGet());
        mQueue.add(request);
        return request;
    }

    @Override
    public void cancelAll(final Object tag) {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Tags are compared by identity, not equals, so an equal but different tag object
                // cancels nothing.
                return request.getTag() == tag;
            }
        });
    }

    @Override
    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            // Iterating while holding the set's lock keeps add and finish from changing it during
            // the loop.
            for (Request request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    @Override
    public void cancelAll() {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public AtomicBoolean getPause() {
        return mPause;
    }

    @Override
    public void pause() {
        // Needs no lock or notify, because workers only read the flag and wait. resume is the side
        // that must wake them.
        mPause.set(true);
    }

    @Override
    public void resume() {
        synchronized (mPause) {
            mPause.set(false);
            mPause.notifyAll();
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    @Override
    public boolean isDebug() {
        return mDebug;
    }

    @Override
    public void addRequestIntercepter(RequestIntercepter intercepter) {
        if (intercepter != null) {
            mIntercepters.add(intercepter);
        }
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
        return mByteArrayPool;
    }
}

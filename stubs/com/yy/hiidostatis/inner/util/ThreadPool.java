// Stand-in for the hiido statistics SDK's ThreadPool: runs report tasks one after another on a background thread.
package com.yy.hiidostatis.inner.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool sPool = new ThreadPool();
    private final ExecutorService mQueue = Executors.newSingleThreadExecutor();

    public static ThreadPool getPool() {
        return sPool;
    }

    public void executeQueue(Runnable runnable) {
        mQueue.execute(runnable);
    }
}

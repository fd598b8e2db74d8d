package com.zalsaza.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background executors of the media jobs, one single worker thread per name: jobs given under one
 * name run one after the other on a thread of that name.
 */
public class ExecutorUtils {
    private static final Map<String, ExecutorService> sExecutors = new HashMap<String, ExecutorService>();

    public static synchronized Executor getBackgroundExecutor(final String name) {
        ExecutorService executor = sExecutors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, name);
                    t.setDaemon(true);
                    return t;
                }
            });
            sExecutors.put(name, executor);
        }
        return executor;
    }
}

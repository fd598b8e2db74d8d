/*
 * Runs media jobs in the background on one shared, unbounded pool.
 */
package com.duowan.mobile.media.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The media jobs' background thread pool.
 */
public class ThreadPool {

	/**
	 * Creates threads as needed and reuses idle ones.
	 */
	private static final ExecutorService sPool = Executors.newCachedThreadPool();

	public static void asyncRun(Runnable task) {
		sPool.execute(task);
	}
}

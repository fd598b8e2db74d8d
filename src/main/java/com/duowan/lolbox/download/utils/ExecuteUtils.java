/*
 * Hands out two shared executors created lazily on first request: a fixed pool of three threads
 * for HTTP tasks and a cached pool for other work. Each getter checks for null, then rechecks
 * under its own lock so concurrent first calls create one pool; neither pool is shut down here.
 */
package com.duowan.lolbox.download.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http url 含参数的任务线程池
 * 
 * 
 */
public class ExecuteUtils {
	private static ExecutorService httpExecutor = null;
	private static ExecutorService defaultExecutor = null;
	private static Object httpLock = new Object();
	private static Object defaultLock = new Object();

	public static ExecutorService getHttpExecutor() {
		if (httpExecutor == null) {
			synchronized (httpLock) {
				if (httpExecutor == null) {
					httpExecutor = Executors.newFixedThreadPool(3);
				}
			}
			return httpExecutor;
		} else {
			return httpExecutor;
		}
	}

	public static ExecutorService getExecutor() {
		if (defaultExecutor == null) {
			synchronized (defaultLock) {
				if (defaultExecutor == null) {
					defaultExecutor = Executors.newCachedThreadPool();
				}
			}
			return defaultExecutor;
		} else {
			return defaultExecutor;
		}

	}
}

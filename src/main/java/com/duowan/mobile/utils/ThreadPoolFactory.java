package com.duowan.mobile.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the SDK.
 */
public class ThreadPoolFactory {

	/** A pool that makes threads as tasks come and reuses idle ones. */
	public static ExecutorService getCachedThreadPool() {
		return Executors.newCachedThreadPool();
	}
}

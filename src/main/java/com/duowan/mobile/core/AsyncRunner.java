package com.duowan.mobile.core;

import com.duowan.mobile.service.YService;

/**
 * Runs tasks on the SDK's thread pool.
 */
public class AsyncRunner {

	public static void execute(Runnable task) {
		YService.asyncRun(task);
	}
}

package com.duowan.mobile.util;

import com.duowan.mobile.service.YService;

/**
 * Runs tasks on the SDK's thread pool.
 */
public class ThreadExecutor {

	public static void executeInBackground(Runnable task) {
		YService.asyncRun(task);
	}
}

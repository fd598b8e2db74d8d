package com.duowan.imbox.task;

/**
 * Work off and back on the main thread under the name some screens use; hands on to TaskExecutor.
 */
public class BackgroundTaskExecutor {

	public static void execute(Runnable runnable) {
		TaskExecutor.execute(runnable);
	}

	public static void runInBackground(Runnable runnable) {
		TaskExecutor.execute(runnable);
	}

	public static void runOnMainThread(Runnable runnable) {
		TaskExecutor.runInUIThread(runnable);
	}
}

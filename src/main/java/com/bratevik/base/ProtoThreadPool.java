package com.bratevik.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the protocol layer's background tasks one after another on a worker thread.
 */
public class ProtoThreadPool {

	private static ProtoThreadPool sInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static synchronized ProtoThreadPool getInstance() {
		if (sInstance == null) {
			sInstance = new ProtoThreadPool();
		}
		return sInstance;
	}

	public void addTask(Runnable task) {
		mExecutor.execute(task);
	}
}

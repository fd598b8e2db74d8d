package com.privonix.smartdns;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The smart DNS worker pool: a fixed number of threads over a bounded queue of tasks; a task that
 * finds the queue full is refused with RejectedExecutionException.
 */
public class SmartDnsThread {

	private final ThreadPoolExecutor mExecutor;

	public SmartDnsThread(int threads, int queueSize) {
		mExecutor = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(queueSize));
	}

	public void addTask(Runnable task) {
		mExecutor.execute(task);
	}

	/** Stops taking tasks and waits up to the given time for the running ones. */
	public void stop(long waitMs) {
		mExecutor.shutdown();
		try {
			mExecutor.awaitTermination(waitMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int getPoolSize() {
		return mExecutor.getPoolSize();
	}

	public int getActiveCount() {
		return mExecutor.getActiveCount();
	}

	public String dump() {
		return "poolSize=" + mExecutor.getPoolSize() + " activeCount=" + mExecutor.getActiveCount()
				+ " queued=" + mExecutor.getQueue().size() + " ts=" + System.currentTimeMillis();
	}
}

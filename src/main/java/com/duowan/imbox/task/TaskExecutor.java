package com.duowan.imbox.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.duowan.imbox.ImClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM threads: a pool for blocking work (requests, database), one proxy thread with its own
 * Handler for ordered background steps, and the UI thread's Handler for callbacks.
 */
public class TaskExecutor {

	/**
	 * Future of a task handed to the pool; cancel(true) interrupts it.
	 */
	public static class TaskFuture<T> extends FutureTask<T> {

		TaskFuture(Callable<T> callable) {
			super(callable);
		}

		TaskFuture(Runnable runnable, T result) {
			super(runnable, result);
		}
	}

	private static final AtomicInteger threadCount = new AtomicInteger(1);

	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "im-pool-" + threadCount.getAndIncrement());
			t.setDaemon(true);
			return t;
		}
	});

	private static Handler uiHandler;

	private static Handler proxyHandler;

	public static synchronized Handler uiHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		return uiHandler;
	}

	/**
	 * Same Handler as uiHandler().
	 */
	public static Handler getHandler() {
		return uiHandler();
	}

	/**
	 * Same Handler as uiHandler().
	 */
	public static Handler getInstance() {
		return uiHandler();
	}

	public static synchronized Handler proxyHandler() {
		if (proxyHandler == null) {
			HandlerThread thread = new HandlerThread("im-proxy");
			thread.start();
			proxyHandler = new Handler(thread.getLooper());
		}
		return proxyHandler;
	}

	public static TaskFuture<?> runInPoolThread(Runnable runnable) {
		TaskFuture<Object> future = new TaskFuture<Object>(runnable, null);
		pool.execute(future);
		return future;
	}

	public static <T> TaskFuture<T> runInPoolThread(Callable<T> callable) {
		TaskFuture<T> future = new TaskFuture<T>(callable);
		pool.execute(future);
		return future;
	}

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}

	public static void runInProxyThread(Runnable runnable) {
		proxyHandler().post(runnable);
	}

	public static void runInUIThread(Runnable runnable) {
		uiHandler().post(runnable);
	}

	/**
	 * Hands the result to the callback on the UI thread; a null callback is skipped.
	 */
	public static <T> void callbackInUI(final ImClient.ImCallback<T> callback, final T passObj) {
		if (callback == null) {
			return;
		}
		runInUIThread(new Runnable() {
			@Override
			public void run() {
				callback.onCallback(passObj);
			}
		});
	}

	public static <T1, T2> void callbackInUI(final ImClient.ImCallback2<T1, T2> callback, final T1 passObj1,
			final T2 passObj2) {
		if (callback == null) {
			return;
		}
		runInUIThread(new Runnable() {
			@Override
			public void run() {
				callback.onCallback(passObj1, passObj2);
			}
		});
	}
}

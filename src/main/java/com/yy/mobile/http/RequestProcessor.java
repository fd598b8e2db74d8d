/*
 * Contract for the engine that queues, runs, pauses and cancels requests, and supplies a shared
 * handler for callbacks and a byte array pool.
 */
package com.yy.mobile.http;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public interface RequestProcessor {

	/**
	 * Predicate cancelAll uses to choose which requests to cancel.
	 */
	interface RequestFilter {
		boolean apply(Request<?> request);
	}

	void start();

	void stop();

	void finish(Request request);

	Request add(Request request);

	void cancelAll(Object tag);

	void cancelAll(RequestFilter filter);

	void cancelAll();

	AtomicBoolean getPause();

	void pause();

	void resume();

	void setDebug(boolean isDebug);

	boolean isDebug();

	void addRequestIntercepter(RequestIntercepter intercepter);

	void setHandler(Handler handler);

	/**
	 * Requests post their listener callbacks on this handler.
	 */
	Handler getHandler();

	ByteArrayPool getByteArrayPool();
}

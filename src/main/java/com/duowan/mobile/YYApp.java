package com.duowan.mobile;

import android.content.Context;

import com.duowan.mobile.service.YService;

/**
 * The SDK's application: holds the application context that the SDK's classes read
 * (gContext), and starts the SDK's service with start().
 */
public class YYApp {

	public static Context gContext;

	private final boolean mAsyncStart;

	/**
	 * @param name the application's name for the SDK, or null (not used by the SDK here)
	 * @param asyncStart whether start() starts the service's models on the service thread
	 */
	public YYApp(Context context, String name, boolean asyncStart) {
		gContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mAsyncStart = asyncStart;
	}

	public void start() {
		YService.getInstance().start(mAsyncStart);
	}
}

package com.duowan.lolbox.download.utils;

import android.util.Log;

/**
 * Log of the video downloads; writes to logcat while debug logging is on (the default).
 */
public class DebugLog {

	private static boolean debugLogging = true;

	public static void setDebugLogging(boolean enabled) {
		debugLogging = enabled;
	}

	public static void d(String tag, String msg) {
		if (debugLogging) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debugLogging) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debugLogging) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

package com.duowan.lolbox.utils;

import android.util.Log;

/**
 * The box's log: debug, warning and error lines under the tag "lolbox" (or the tag given),
 * written once the Application has called init; mark writes where it was called from.
 */
public class DWLogPrint {

	private static final String TAG = "lolbox";
	private static boolean sEnabled;

	public static void init() {
		sEnabled = true;
	}

	public static void debug(Object msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, Object msg) {
		if (sEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void warning(Object msg) {
		if (sEnabled) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void error(Object msg) {
		error(TAG, msg);
	}

	public static void error(String tag, Object msg) {
		if (sEnabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	/** Writes the caller's class, method and line. */
	public static void mark() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		debug(caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName() + ":"
				+ caller.getLineNumber() + ")");
	}
}

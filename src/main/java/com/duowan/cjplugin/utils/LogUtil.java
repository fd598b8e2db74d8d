/*
 * Thin wrappers over android.util.Log: debug takes the caller's tag, and error always uses the
 * fixed TAG.
 */
package com.duowan.cjplugin.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "CjPlugin";

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}

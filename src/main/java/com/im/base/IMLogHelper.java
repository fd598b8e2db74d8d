/*
 * Thin wrapper over IMLog that puts the calling stack frame in front of every message or format
 * string. It uses the fixed tag ImModule unless the caller passes its own object as the tag.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;

public class IMLogHelper {
	private static final String TAG = "ImModule";

	// Frame 4 is the code that called one of the logging methods below.
	private static String getMethodName() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		// With fewer than five frames there is no caller frame to read, so a placeholder is used
		// instead of indexing past the array.
		if (stacks == null || stacks.length < 5)
			return "[invalid method name] ";
		else
			return "[" + stacks[4] + "] ";
	}

	/**
	 * Only the format string gets the prefix; args go to IMLog unchanged. Each public method must
	 * call getMethodName directly, because an extra call layer shifts the caller to a deeper
	 * frame.
	 */
	public static void info(String format, Object... args) {
		IMLog.info(TAG, getMethodName() + format, args);
	}
	public static void info(String msg) {
		IMLog.info(TAG, getMethodName() + msg);
	}
	
	/**
	 * The overloads taking obj pass it to IMLog where the others pass TAG.
	 */
	public static void warn(Object obj,String format, Object... args) {
		IMLog.warn(obj,getMethodName() + format, args);
	}
	public static void warn(String format, Object... args) {
		IMLog.warn(TAG, getMethodName() + format, args);
	}
	public static void warn(Object obj,String msg) {
		IMLog.warn(obj,getMethodName() + msg);
	}
	public static void warn(String msg) {
		IMLog.warn(TAG, getMethodName() + msg);
	}
	public static void error(Object obj,String format, Object... args) {
		IMLog.error(obj,getMethodName() + format, args);
	}
	public static void error(String format, Object... args) {
		IMLog.error(TAG, getMethodName() + format, args);
	}
	public static void error(Object obj,String msg) {
		IMLog.error(obj,getMethodName() + msg);
	}
	public static void error(String msg) {
		IMLog.error(TAG, getMethodName() + msg);
	}
	
	public static void debug(Object obj,String format, Object... args) {
		IMLog.debug(obj,getMethodName() + format, args);
	}
	public static void debug(String format, Object... args) {
		IMLog.debug(TAG, getMethodName() + format, args);
	}
	public static void debug(Object obj,String msg) {
		IMLog.debug(obj,getMethodName() + msg);
	}
	public static void debug(String msg) {
		IMLog.debug(TAG, getMethodName() + msg);
	}
}

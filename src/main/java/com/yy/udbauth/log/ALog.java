/*
 * Formats a message and tags it with the calling file, line and method, the process and thread
 * ids, and the caller object's name. It then writes it to logcat under one tag and, for every
 * level but debug, queues it for the file log kept by LogHelper. Each public method follows the
 * same steps: format the text, read the caller's frame through three stack helpers, build the line
 * with getMsgForTextLog or getMsgForException, then send it out. The stack helpers read a fixed
 * frame index, so they give the right caller only when reached directly from one of the public
 * methods.
 */
package com.yy.udbauth.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;

/**
 * 日志类
 */
public class ALog {

	/**
	 * Logcat tag shared by every message from this class; the file log does not include it.
	 */
	public static final String TAG = "udbauthJ";
	/**
	 * Level codes for writeToFile and convertLevelInt2String, running from most to least severe;
	 * they differ from LogHelper's LEVEL_ codes, where 1 is info and 3 is error.
	 */
	public static final int LOG_LEVEL_ASSERT = 1;
	public static final int LOG_LEVEL_ERROR = 2;
	public static final int LOG_LEVEL_WARM = 3;
	public static final int LOG_LEVEL_INFO = 4;
	public static final int LOG_LEVEL_DEBUG = 5;
	public static final int LOG_LEVEL_VERBOSE = 6;


	/**
	 * Compile-time switches read by the public logging methods; d ignores the file switch.
	 */
	private static final boolean OUTPUT_TO_LOGCAT = true;
	private static final boolean OUTPUT_TO_FILE = true;

	/**
	 * 详细
	 *
	 * @param obj  发起调用的主体 （传普通对象，或字符串）
	 * @param text 显示的文字，支援format
	 * @param args text包含的format变量列表
	 */
	public static void v(Object obj, String text, Object... args) {
		try {
			// A bad format string or an argument mismatch throws IllegalFormatException, which is
			// caught below, so the message is dropped and only its stack trace is printed.
			String logText = String.format(text, args);
			// Each caller lookup takes a fresh stack trace, so these calls must stay directly
			// inside this method for the fixed frame index to land on the code that called v.
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.v(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_VERBOSE, msgForLog);
			}
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * debug，只输出到logcat
	 *
	 * @param obj  发起调用的主体 （传普通对象，或字符串）
	 * @param text 显示的文字，支援format
	 * @param args text包含的format变量列表
	 */
	public static void d(Object obj, String text, Object... args) {
		try {
			// Same steps as v, but the line only goes to logcat, never to the file log.
			String logText = String.format(text, args);
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.d(TAG, msgForLog);
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * info
	 *
	 * @param obj  发起调用的主体 （传普通对象，或字符串）
	 * @param text 显示的文字，支援format
	 * @param args text包含的format变量列表
	 */
	public static void i(Object obj, String text, Object... args) {
		try {
			String logText = String.format(text, args);
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.i(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_INFO, msgForLog);
			}
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	public static void i(Object obj, String text) {
		try {
			// Without args the text is used verbatim, so a '%' in it is logged as is instead of
			// being read as a format specifier.
			String logText = text;
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.i(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_INFO, msgForLog);
			}
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * warning
	 *
	 * @param obj  发起调用的主体 （传普通对象，或字符串）
	 * @param text 显示的文字，支援format
	 * @param args text包含的format变量列表
	 */
	public static void w(Object obj, String text, Object... args) {
		try {
			// Unlike v, d and i, the warning and error methods catch every Exception, so a null
			// text or a failure while building the line is printed instead of thrown.
			String logText = String.format(text, args);
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.w(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_WARM, msgForLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void w(Object obj, String text) {
		try {
			String logText = text;
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.w(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_WARM, msgForLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * error
	 *
	 * @param obj  发起调用的主体 （传普通对象，或字符串）
	 * @param text 显示的文字，支援format
	 * @param args text包含的format变量列表
	 */
	public static void e(Object obj, String text, Object... args) {
		try {
			String logText = String.format(text, args);
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.e(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_ERROR, msgForLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void e(Object obj, String text) {
		try {
			String logText = text;
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			String msgForLog = getMsgForTextLog(obj, methodname, methodFilename,
					lineNumber, logText);
			if (OUTPUT_TO_LOGCAT) Log.e(TAG, msgForLog);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_ERROR, msgForLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * error，出现异常用这个
	 *
	 * @param obj 发起调用的主体 （传普通对象，或字符串）
	 * @param t   出现的异常
	 */
	public static void e(Object obj, Throwable t) {
		try {
			int lineNumber = getCallerLineNumber();
			String methodFilename = getCallerFilename();
			String methodname = getCallerMethodName();
			// The Throwable is not put into the text; only the location line is built here.
			String msgForLog = getMsgForException(obj, methodname,
					methodFilename, lineNumber);
			// Only logcat receives the throwable and its stack trace; the file gets just the
			// location line, so pass stackTraceOf output to a text overload when the trace must
			// reach the file.
			if (OUTPUT_TO_LOGCAT) Log.e(TAG, msgForLog, t);
			if (OUTPUT_TO_FILE) {
				writeToFile(LOG_LEVEL_ERROR, msgForLog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 异常转换为字符串
	 *
	 * @param t 异常
	 * @return 可以输出的字符串
	 */
	public static String stackTraceOf(Throwable t) {
		// Renders into a string the same text printStackTrace would print, including causes.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * 输出当前线程的Stack
	 *
	 * @return 可以输出的字符串
	 */
	public static String threadStack() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The list starts with frames for the stack walk and for threadStack itself, before its
		// callers.
		for (StackTraceElement e : Thread.currentThread().getStackTrace())
			pw.println(e.toString());
		return sw.toString();
	}

	/**
	 * A String is used as given, so callers may pass a tag; null gives the word null; any other
	 * object gives its class's simple name.
	 */
	private static String objClassName(Object obj) {
		if (obj == null)
			return "null";
		if (obj instanceof String)
			return (String) obj;
		return obj.getClass().getSimpleName();
	}


	/**
	 * 异常情况下的输出文字
	 *
	 * @param obj        发起调用的主体
	 * @param methodname 发起调用的方法名称
	 */
	private static String getMsgForException(Object obj, String methodname,
											 String filename, int lineNumber) {
		String ret = " Exception occurs at (P/T:"
				+ android.os.Process.myPid() + "/"
				+ Thread.currentThread().getId() + ","
				+ objClassName(obj) + ","
				+ filename + ":" + lineNumber + "," + methodname + "())";
		return ret;
	}

	/*
	 * 文字输出情况下，在消息后附加进程/线程、调用主体、文件:行号和方法名
	 */
	private static String getMsgForTextLog(Object obj, String methodname,
										   String filename, int lineNumber, String msg) {
		// Example: msg "login ok" with the same caller gives "login
		// ok\t(P/T:1234/7,Auth,Foo.java:42,run())", so the message reads first and the location
		// follows a tab.
		String ret = msg + "\t(P/T:" + android.os.Process.myPid()
				+ "/" + Thread.currentThread().getId() + ","
				+ objClassName(obj) + ","
				+ filename + ":" + lineNumber + "," + methodname + "())";
		return ret;
	}

	private static void writeToFile(int level, String logText) {
		// Only queues the line; LogHelper adds a timestamp and writes it later on its own thread.
		LogHelper.getInstance().logToFile(logText);
	}

	private static int getCallerLineNumber() {
		// Index 4 counts past the stack-walk frames, this helper and the public logging method to
		// the code that called it; any change in call depth, such as a new wrapper, makes all
		// three helpers report the wrong frame.
		return Thread.currentThread().getStackTrace()[4].getLineNumber();
	}

	private static String getCallerFilename() {
		return Thread.currentThread().getStackTrace()[4].getFileName();
	}

	private static String getCallerMethodName() {
		return Thread.currentThread().getStackTrace()[4].getMethodName();
	}

	/**
	 * Maps a level code to a one-letter label, e.g. LOG_LEVEL_WARM (3) gives W; any code outside 1
	 * to 6 gives an empty string.
	 */
	public static String convertLevelInt2String(int logLevel) {
		String ret = "";
		if (LOG_LEVEL_ERROR == logLevel)
			ret = "E";
		else if (LOG_LEVEL_WARM == logLevel)
			ret = "W";
		else if (LOG_LEVEL_INFO == logLevel)
			ret = "I";
		else if (LOG_LEVEL_DEBUG == logLevel)
			ret = "D";
		else if (LOG_LEVEL_VERBOSE == logLevel)
			ret = "V";
		else if (LOG_LEVEL_ASSERT == logLevel)
			ret = "A";
		return ret;

	}

}

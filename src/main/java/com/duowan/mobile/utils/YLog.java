/*
 * Filters log calls by one global minimum level, then writes each line either to the registered
 * ILog or, while none is registered, to android logcat. Every public level method goes through
 * log, which drops calls below sLogLevel, turns the tag object into text, formats the message with
 * its arguments and takes a trailing Throwable argument as the cause. Both static settings are
 * volatile, so a logger or level set on one thread is seen by threads that log afterwards.
 */
package com.duowan.mobile.utils;

import android.util.Log;

import com.bratevik.report.ILog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Log of the protocol SDK. Lines go to the registered ILog, or to logcat while none is
 * registered; a tag may be a String or any object (its class name is used). The message is a
 * format string when arguments follow it.
 */
public class YLog {

	/**
	 * Levels rise with severity and log drops anything below sLogLevel, so setting level 3 keeps
	 * info, warn and error but drops verbose and debug.
	 */
	public static final int LOG_LEVEL_VERBOSE = 1;
	public static final int LOG_LEVEL_DEBUG = 2;
	public static final int LOG_LEVEL_INFO = 3;
	public static final int LOG_LEVEL_WARN = 4;
	public static final int LOG_LEVEL_ERROR = 5;

	/**
	 * While this is null, write sends lines to logcat instead.
	 */
	private static volatile ILog sLogger;
	private static volatile int sLogLevel = LOG_LEVEL_VERBOSE;

	public static void registerLogger(ILog logger) {
		sLogger = logger;
	}

	public static void setLogLevel(int level) {
		sLogLevel = level;
	}

	public static void debug(Object tag, String format, Object... args) {
		log(LOG_LEVEL_DEBUG, tag, format, args);
	}

	public static void info(Object tag, String format, Object... args) {
		log(LOG_LEVEL_INFO, tag, format, args);
	}

	public static void warn(Object tag, String format, Object... args) {
		log(LOG_LEVEL_WARN, tag, format, args);
	}

	public static void error(Object tag, String format, Object... args) {
		log(LOG_LEVEL_ERROR, tag, format, args);
	}

	/**
	 * The throwable's text is the message, and t is passed as the only argument so that
	 * throwableOf picks it up as the cause; String.format ignores the extra argument unless the
	 * text itself holds format specifiers.
	 */
	public static void error(Object tag, Throwable t) {
		log(LOG_LEVEL_ERROR, tag, String.valueOf(t), t);
	}

	public static String stackTraceOf(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Writes the stacks of all live threads under the given tag.
	 */
	public static void printThreadStacks(String tag) {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			StringBuilder sb = new StringBuilder("thread ").append(entry.getKey().getName());
			for (StackTraceElement e : entry.getValue()) {
				sb.append("\n\tat ").append(e);
			}
			info(tag, sb.toString());
		}
	}

	/**
	 * A String tag is used as is; any other object gives its class's simple name, e.g. an instance
	 * of a class named MainActivity gives "MainActivity".
	 */
	static String tagOf(Object tag) {
		if (tag == null) {
			return "null";
		}
		if (tag instanceof String) {
			return (String) tag;
		}
		return tag.getClass().getSimpleName();
	}

	static String format(String format, Object... args) {
		if (format == null) {
			return "null";
		}
		// With no arguments the text skips String.format, so a literal % in it stays as written.
		if (args == null || args.length == 0) {
			return format;
		}
		// A malformed pattern or mismatched arguments falls back to the raw pattern, so the line
		// is still logged.
		try {
			return String.format(format, args);
		} catch (Exception e) {
			return format;
		}
	}

	static Throwable throwableOf(Object... args) {
		// Only the last argument can be the cause; it is still passed to String.format as well.
		if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
			return (Throwable) args[args.length - 1];
		}
		return null;
	}

	static void write(ILog logger, int level, String tag, String msg, Throwable t) {
		if (logger != null) {
			switch (level) {
			case LOG_LEVEL_VERBOSE:
				logger.verbose(tag, msg);
				break;
			case LOG_LEVEL_DEBUG:
				logger.debug(tag, msg);
				break;
			case LOG_LEVEL_INFO:
				logger.info(tag, msg);
				break;
			case LOG_LEVEL_WARN:
				logger.warn(tag, msg);
				break;
			// Level 5 and any value outside 1 to 4 land here, and only this branch hands the
			// throwable to the ILog; the other ILog levels drop it.
			default:
				if (t != null) {
					logger.error(tag, msg, t);
				} else {
					logger.error(tag, msg);
				}
				break;
			}
			return;
		}
		// Logcat receives the throwable at every level; android's Log methods accept a null one.
		switch (level) {
		case LOG_LEVEL_VERBOSE:
			Log.v(tag, msg, t);
			break;
		case LOG_LEVEL_DEBUG:
			Log.d(tag, msg, t);
			break;
		case LOG_LEVEL_INFO:
			Log.i(tag, msg, t);
			break;
		case LOG_LEVEL_WARN:
			Log.w(tag, msg, t);
			break;
		default:
			Log.e(tag, msg, t);
			break;
		}
	}

	private static void log(int level, Object tag, String format, Object... args) {
		// Checked before any formatting, so a filtered call never runs String.format.
		if (level < sLogLevel) {
			return;
		}
		write(sLogger, level, tagOf(tag), format(format, args), throwableOf(args));
	}
}

/*
 * Each level method passes its level, the tag made text by YLog.tagOf, the message from
 * YLog.format and YLog.throwableOf of the arguments to YLog.write, with the sink held here.
 */
package com.duowan.mobile.utils;

import com.bratevik.report.ILog;

/**
 * Log of the IM SDK: like YLog, with a sink of its own that the application registers.
 */
public class IMLog {

	/**
	 * Volatile, so a sink registered on one thread is seen by log calls on others; it is null
	 * until registerLogger runs, and is passed to YLog.write as it stands.
	 */
	private static volatile ILog sLogger;

	public static void registerLogger(ILog logger) {
		sLogger = logger;
	}

	public static void verbose(Object tag, String format, Object... args) {
		log(YLog.LOG_LEVEL_VERBOSE, tag, format, args);
	}

	public static void debug(Object tag, String format, Object... args) {
		log(YLog.LOG_LEVEL_DEBUG, tag, format, args);
	}

	public static void info(Object tag, String format, Object... args) {
		log(YLog.LOG_LEVEL_INFO, tag, format, args);
	}

	public static void warn(Object tag, String format, Object... args) {
		log(YLog.LOG_LEVEL_WARN, tag, format, args);
	}

	public static void error(Object tag, String format, Object... args) {
		log(YLog.LOG_LEVEL_ERROR, tag, format, args);
	}

	/**
	 * The message is the throwable's text; a null throwable gives "null" through String.valueOf.
	 */
	public static void error(Object tag, Throwable t) {
		YLog.write(sLogger, YLog.LOG_LEVEL_ERROR, YLog.tagOf(tag), String.valueOf(t), t);
	}

	private static void log(int level, Object tag, String format, Object... args) {
		YLog.write(sLogger, level, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}
}

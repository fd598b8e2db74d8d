package com.duowan.mobile.utils;

/**
 * Log of the login and media layer; a tag may be a String or the calling object. The message is a
 * format string when arguments follow it.
 */
public class Logger {

	public static void verbose(Object tag, String format, Object... args) {
		YLog.write(null, YLog.LOG_LEVEL_VERBOSE, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}

	public static void debug(Object tag, String format, Object... args) {
		YLog.write(null, YLog.LOG_LEVEL_DEBUG, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}

	public static void info(Object tag, String format, Object... args) {
		YLog.write(null, YLog.LOG_LEVEL_INFO, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}

	public static void warn(Object tag, String format, Object... args) {
		YLog.write(null, YLog.LOG_LEVEL_WARN, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}

	public static void error(Object tag, String format, Object... args) {
		YLog.write(null, YLog.LOG_LEVEL_ERROR, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}

	public static void e(Object tag, String msg, Throwable t) {
		YLog.write(null, YLog.LOG_LEVEL_ERROR, YLog.tagOf(tag), msg, t);
	}

	public static void exception(Object tag, Throwable t) {
		YLog.write(null, YLog.LOG_LEVEL_ERROR, YLog.tagOf(tag), String.valueOf(t), t);
	}
}

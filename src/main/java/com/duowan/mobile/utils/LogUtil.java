package com.duowan.mobile.utils;

/**
 * Log of the camera and friend screens; a tag may be a String or the calling object. The message
 * is a format string when arguments follow it.
 */
public class LogUtil {

	public static void info(Object tag, String format, Object... args) {
		YLog.write(null, YLog.LOG_LEVEL_INFO, YLog.tagOf(tag), YLog.format(format, args), YLog.throwableOf(args));
	}

	public static void error(Object tag, Throwable t) {
		YLog.write(null, YLog.LOG_LEVEL_ERROR, YLog.tagOf(tag), String.valueOf(t), t);
	}
}

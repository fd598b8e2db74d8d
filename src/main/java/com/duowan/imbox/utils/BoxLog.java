package com.duowan.imbox.utils;

import android.util.Log;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LogEvent;

import de.greenrobot.event.EventBus;

/**
 * IM log: writes to logcat at or above the level set for the current mode (debug or release) and
 * posts a LogEvent for records at or above the event level. The tag may be a string, a class or
 * any object (its class's simple name is used).
 */
public class BoxLog {

	public enum Level {
		VERBOSE, DEBUG, INFO, WARN, ERROR
	}

	private static Level debugLevel = Level.VERBOSE;
	private static Level releaseLevel = Level.WARN;
	private static Level eventLevel = Level.INFO;

	/**
	 * @param debugLevel
	 *            logcat level when ImClient is in debug mode
	 * @param releaseLevel
	 *            logcat level otherwise
	 * @param eventLevel
	 *            lowest level posted as LogEvent
	 */
	public static void setLevel(Level debugLevel, Level releaseLevel, Level eventLevel) {
		BoxLog.debugLevel = debugLevel;
		BoxLog.releaseLevel = releaseLevel;
		BoxLog.eventLevel = eventLevel;
	}

	public static void d(Object tag, String msg) {
		log(Level.DEBUG, tag, msg, null);
	}

	public static void i(Object tag, String msg) {
		log(Level.INFO, tag, msg, null);
	}

	public static void w(Object tag, String msg) {
		log(Level.WARN, tag, msg, null);
	}

	public static void e(Object tag, String msg) {
		log(Level.ERROR, tag, msg, null);
	}

	public static void e(Object tag, String msg, Throwable t) {
		log(Level.ERROR, tag, msg, t);
	}

	public static void e(Object tag, Throwable t) {
		log(Level.ERROR, tag, null, t);
	}

	public static void debug(Object msg) {
		log(Level.DEBUG, BoxLog.class, String.valueOf(msg), null);
	}

	public static void debug(Object tag, String msg) {
		log(Level.DEBUG, tag, msg, null);
	}

	public static void info(Object tag, String msg) {
		log(Level.INFO, tag, msg, null);
	}

	public static void warn(Object tag, String msg) {
		log(Level.WARN, tag, msg, null);
	}

	public static void error(Object tag, String msg) {
		log(Level.ERROR, tag, msg, null);
	}

	public static void log(Object tag, String msg) {
		log(Level.DEBUG, tag, msg, null);
	}

	private static void log(Level level, Object tag, String msg, Throwable t) {
		String tagName = tagName(tag);
		Level printLevel = ImClient.isDebug() ? debugLevel : releaseLevel;
		if (level.ordinal() >= printLevel.ordinal()) {
			String text = msg == null ? "" : msg;
			switch (level) {
			case VERBOSE:
				Log.v(tagName, text, t);
				break;
			case DEBUG:
				Log.d(tagName, text, t);
				break;
			case INFO:
				Log.i(tagName, text, t);
				break;
			case WARN:
				Log.w(tagName, text, t);
				break;
			default:
				Log.e(tagName, text, t);
				break;
			}
		}
		if (level.ordinal() >= eventLevel.ordinal()) {
			EventBus.getDefault().post(new LogEvent(level, tagName, msg, t));
		}
	}

	private static String tagName(Object tag) {
		if (tag == null) {
			return "BoxLog";
		} else if (tag instanceof String) {
			return (String) tag;
		} else if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		} else {
			return tag.getClass().getSimpleName();
		}
	}
}

package com.garvato.core.utils;

import com.yy.mobile.util.log.MLog;

/**
 * The core layer's log: writes through MLog into the directory that init is given.
 */
public class Logger {

	public static class LogConfig {
		public String dir;
	}

	public static void init(LogConfig config) {
		MLog.initialize(config == null ? null : config.dir, new MLog.LogOptions());
	}

	public static void debug(String tag, String msg) {
		MLog.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		MLog.info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		MLog.warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		MLog.error(tag, msg);
	}

	public static void onTerminate() {
		MLog.flush();
	}
}

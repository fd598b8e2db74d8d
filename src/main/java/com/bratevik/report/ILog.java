package com.bratevik.report;

/**
 * Log sink that the SDK's logs (YLog, IMLog) hand their lines to once the application registers
 * one.
 */
public interface ILog {

	void verbose(String tag, String msg);

	void debug(String tag, String msg);

	void info(String tag, String msg);

	void warn(String tag, String msg);

	void error(String tag, String msg);

	void error(String tag, String msg, Throwable e);
}

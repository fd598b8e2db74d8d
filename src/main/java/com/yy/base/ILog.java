package com.yy.base;

/**
 * <p>All the logs should be wrote by ILog.
 */
public interface ILog {

    /**
     * Each level takes a tag and a message.
     */
    void verbose(String logTag, String msg);

    void debug(String logTag, String msg);

    void info(String logTag, String msg);

    void warn(String logTag, String msg);

    void error(String logTag, String msg);

    void error(String logTag, String msg, Throwable throwable);
}

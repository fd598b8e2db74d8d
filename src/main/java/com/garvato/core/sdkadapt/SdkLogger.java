/*
 * Forwards each ILog level from the SDK to the matching MLog "WithoutLineNumber" call, passing the
 * tag, message and any throwable through unchanged.
 */
package com.garvato.core.sdkadapt;

import com.yy.mobile.util.log.MLog;
import com.bratevik.report.ILog;

public class SdkLogger implements ILog {

    /**
     * 打印verbose日志
     */
    @Override
    public void verbose(String tag, String msg) {
        MLog.verboseWithoutLineNumber(tag, msg);
    }

    /**
     * 打印debug日志
     */
    @Override
    public void debug(String tag, String msg) {
        MLog.debugWithoutLineNumber(tag, msg);
    }

    /**
     * 打印info日志
     */
    @Override
    public void info(String tag, String msg) {
        MLog.infoWithoutLineNumber(tag, msg);
    }

    /**
     * 打印warn日志
     */
    @Override
    public void warn(String tag, String msg) {
        MLog.warnWithoutLineNumber(tag, msg);
    }

    /**
     * 打印error日志
     */
    @Override
    public void error(String tag, String msg) {
        MLog.errorWithoutLineNumber(tag, msg);
    }

    /**
     * Overload that carries the throwable through to MLog along with the tag and message.
     */
    @Override
    public void error(String tag, String msg, Throwable e) {
        MLog.errorWithoutLineNumber(tag, msg, e);
    }

}

/*
 * Bundles one log record: a BoxLog level, a tag, a message text and a Throwable, each stored as
 * given and read back through getters.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.utils.BoxLog;

public class LogEvent {

    private BoxLog.Level level;

    private String tag;

    private String msg;

    /**
     * Stored without a check, so it is null whenever the caller passes null.
     */
    private Throwable exception;

    public LogEvent(BoxLog.Level level, String tag, String msg, Throwable exception) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.exception = exception;
    }

    public BoxLog.Level getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public Throwable getException() {
        return exception;
    }
}

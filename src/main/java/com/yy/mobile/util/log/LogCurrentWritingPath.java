package com.yy.mobile.util.log;

/**
 * Told the path of the log file each time MLog starts writing to a new one.
 */
public abstract class LogCurrentWritingPath {

    public abstract void updateCurrentLogPath(String newPath);
}

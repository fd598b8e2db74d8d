/*
 * Passes each of the four Logging.Logger levels straight to the matching android.util.Log call,
 * keeping the tag and the formatted message unchanged.
 */
package com.yy.small.pluginmanager.logging;

import android.util.Log;

/**
 * Logger writing to logcat.
 */
public class LogcatLogger implements Logging.Logger {

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

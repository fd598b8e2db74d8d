/*
 * Holds two string constants naming log switch settings.
 */
package com.garvato.core.logupload;

public class LogConstant {
    public static final String LOG_SWITCH_INFO = "LogSwitchInfo";
    public static final String PERF_LOG_SWITCH_KEY = "PERF_LOG_SWITCH_KEY";
}

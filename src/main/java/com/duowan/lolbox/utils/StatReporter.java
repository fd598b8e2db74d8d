package com.duowan.lolbox.utils;

/** The content error report under the name its callers use; hands on to ContentReportUtil. */
public class StatReporter {

	private static final StatReporter instance = new StatReporter();

	public static StatReporter getInstance() {
		return instance;
	}

	/** eventType and actionType as ContentReportUtil's EVENT_TYPE_ and ACTION_TYPE_ values. */
	public void report(int eventType, int actionType, String url, String error) {
		ContentReportUtil.getInstance().reportError(eventType, actionType, url, error);
	}
}

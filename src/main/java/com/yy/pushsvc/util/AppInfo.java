package com.yy.pushsvc.util;

/**
 * Where the push log files are: the directory the app set up and the names of the log and of its
 * backup.
 */
public class AppInfo {
	private static final AppInfo sInstance = new AppInfo();

	private String mLogPath;

	public static AppInfo instance() {
		return sInstance;
	}

	public void setLogPath(String path) {
		mLogPath = path;
	}

	/**
	 * The path set by the app, or else the directory the log writes to.
	 */
	public String getLogPath() {
		if (StringUtil.isNullOrEmpty(mLogPath)) {
			return PushLog.inst().getLogPath();
		}
		return mLogPath;
	}

	public String getLogName() {
		return "pushsvc_log.txt";
	}

	public String getLogNameBak() {
		return "pushsvc_log_bak.txt";
	}
}

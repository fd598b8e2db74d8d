package com.duowan.mobile.utils;

/**
 * Where the IM SDK writes its log files: a path under the external storage root unless the
 * application sets one.
 */
public class IMLogToES {

	private static volatile String sLogPath = "/yymobile/logs/imsdk";

	/** Returns false for a null or empty path, which leaves the old one. */
	public static boolean setLogPath(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		sLogPath = path;
		return true;
	}

	public static String getLogPath() {
		return sLogPath;
	}
}

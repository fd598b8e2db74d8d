package com.duowan.lolbox.utils;

/** DWLogPrint under another name; log writes debug lines. */
public class DebugLog extends DWLogPrint {

	public static void log(Object msg) {
		debug(msg);
	}

	public static void log(String tag, Object msg) {
		debug(tag, msg);
	}
}

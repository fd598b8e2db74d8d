package com.duowan.lolbox.utils;

/** DWLogPrint under another name; log writes a debug line. */
public class Logger extends DWLogPrint {

	public static void log(Object msg) {
		debug(msg);
	}
}

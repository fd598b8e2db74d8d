package com.duowan.lolbox.utils;

/** CommonUtil under another name; a screen answering RESULT_CODE_CLOSE closes its caller too. */
public class CommonUtils extends CommonUtil {

	public static final int RESULT_CODE_CLOSE = RESULT_OK;

	public static String formatCount(int count) {
		return getTenThousandCount(count);
	}
}

package com.duowan.mobile.httpservice;

/**
 * The outcome of a keyword list download: the list's key ("high_temp_" or "low_temp_") and the
 * text it brought.
 */
public class KeywordDownloadResult extends HttpResultBase {
	public String key;
	public String content;
}

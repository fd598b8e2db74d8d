package com.duowan.mobile.httpservice;

/**
 * The outcome of a file download, posted as event 1 to the download's listeners: the address it
 * came from, and the result.
 */
public class DownloadResult extends HttpResultBase {
	public String uri;
}

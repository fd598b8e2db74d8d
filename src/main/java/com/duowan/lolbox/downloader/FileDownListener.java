package com.duowan.lolbox.downloader;

/**
 * The end of one Downloader download: the local path, or an error (then the path is null).
 */
public interface FileDownListener {

	void resultCallback(String url, String localPath, Error error);
}

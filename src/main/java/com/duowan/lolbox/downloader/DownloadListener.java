package com.duowan.lolbox.downloader;

/**
 * Follows one file download of Downloader.
 */
public interface DownloadListener {

	void onStart(String url);

	void onProgress(String url, int percent);

	void onSuccess(String url, String path);

	void onFailure(String url, String reason);
}

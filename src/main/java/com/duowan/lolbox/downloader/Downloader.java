package com.duowan.lolbox.downloader;

/**
 * Downloads a file to a path for screens that follow it with a DownloadListener; hands on to
 * FileDownloader.
 */
public class Downloader {

	private static final Downloader instance = new Downloader();

	public static Downloader getInstance() {
		return instance;
	}

	public void download(String url, String path, final DownloadListener listener) {
		FileDownloader.getInstance().downloadFile(url, path, listener == null ? null : new FileDownloadingListener() {
			@Override
			public void onLoadingStarted(String url) {
				listener.onStart(url);
			}

			@Override
			public void onLoadingFailed(String url, String failReason) {
				listener.onFailure(url, failReason);
			}

			@Override
			public void onLoadingComplete(String url, String path) {
				listener.onSuccess(url, path);
			}

			@Override
			public void onLoadingProgressUpdate(String url, int percent) {
				listener.onProgress(url, percent);
			}
		});
	}
}

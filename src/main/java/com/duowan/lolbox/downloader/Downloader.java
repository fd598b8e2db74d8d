/*
 * Adapts listener types so that both listener styles reach one loader. toLoadingListener wraps a
 * DownloadListener as the FileDownloadingListener the loader calls. The FileDownListener overload
 * first wraps its listener as a DownloadListener.
 */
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
		// A null listener passes on as null through toLoadingListener.
		FileDownloader.getInstance().downloadFile(url, path, toLoadingListener(listener));
	}

	public void download(String url, String path, final FileDownListener listener) {
		// Start and progress events are dropped; only the end of the download reaches the
		// FileDownListener.
		download(url, path, new DownloadListener() {
			@Override
			public void onStart(String url) {
			}

			@Override
			public void onProgress(String url, int percent) {
			}

			@Override
			public void onSuccess(String url, String path) {
				listener.resultCallback(url, path, null);
			}

			@Override
			public void onFailure(String url, String reason) {
				// The reason text becomes the Error's message, and the path is passed as null.
				listener.resultCallback(url, null, new Error(reason));
			}
		});
	}

	/**
	 * The listener as the file loaders call it; null stays null.
	 */
	public static FileDownloadingListener toLoadingListener(final DownloadListener listener) {
		// Each loader event maps one to one onto the listener method with the same arguments.
		return listener == null ? null : new FileDownloadingListener() {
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
		};
	}
}

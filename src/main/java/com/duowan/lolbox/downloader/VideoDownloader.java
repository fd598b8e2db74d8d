package com.duowan.lolbox.downloader;

/**
 * A video file's download under the name the live replay screen uses; hands on to FileDownloader.
 */
public class VideoDownloader {

	private static final VideoDownloader instance = new VideoDownloader();

	public static VideoDownloader getInstance() {
		return instance;
	}

	public void cancel(String url) {
		FileDownloader.getInstance().cancel(url);
	}
}

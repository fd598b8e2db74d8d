package com.duowan.lolbox.download.manager;

/**
 * The downloads' new-finished mark under the name the tool tab uses; hands on to
 * VideoDownloadManager.
 */
public class DownloadManager {

	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	public boolean hasNewDownloads() {
		return VideoDownloadManager.getInstance().hasNewFinished();
	}
}

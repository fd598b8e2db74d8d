package com.duowan.lolbox.download.manager;

/**
 * Whether a video download finished since the user last looked at the downloads (the tool tab's
 * mark); set by the download service.
 */
public class VideoDownloadManager {

	private static final VideoDownloadManager instance = new VideoDownloadManager();

	private volatile boolean hasNewFinished;

	public static VideoDownloadManager getInstance() {
		return instance;
	}

	public boolean hasNewFinished() {
		return hasNewFinished;
	}

	public void setHasNewFinished(boolean hasNewFinished) {
		this.hasNewFinished = hasNewFinished;
	}
}

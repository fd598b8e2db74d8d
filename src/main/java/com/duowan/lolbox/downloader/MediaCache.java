package com.duowan.lolbox.downloader;

import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * Where a moment's audio or video file is kept; hands on to MomentFileDownloadManager.
 */
public class MediaCache {

	private static final MediaCache instance = new MediaCache();

	public static MediaCache getInstance() {
		return instance;
	}

	public String getCachePath(VideoAudioUploader.EFileType type, String url) {
		return MomentFileDownloadManager.getInstance().getLocalPath(type, url);
	}
}

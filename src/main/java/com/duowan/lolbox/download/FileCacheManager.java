package com.duowan.lolbox.download;

import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * Where a moment's audio or video file is kept; hands on to MomentFileDownloadManager.
 */
public class FileCacheManager {

	private static final FileCacheManager instance = new FileCacheManager();

	public static FileCacheManager getInstance() {
		return instance;
	}

	public String getLocalPath(VideoAudioUploader.EFileType type, String url) {
		return MomentFileDownloadManager.getInstance().getLocalPath(type, url);
	}
}

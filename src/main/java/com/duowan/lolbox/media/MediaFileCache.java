package com.duowan.lolbox.media;

import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.utils.VideoAudioUploader;

import java.io.File;

/**
 * Whether a micro video is already in its cache path (MomentFileDownloadManager's) or must be
 * downloaded first.
 */
public class MediaFileCache {

	private static final MediaFileCache instance = new MediaFileCache();

	public static MediaFileCache getInstance() {
		return instance;
	}

	public boolean needsDownload(String url) {
		String path = MomentFileDownloadManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
		return path == null || !new File(path).exists();
	}
}

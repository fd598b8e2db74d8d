package com.duowan.lolbox.download;

import com.duowan.lolbox.utils.VideoAudioUploader;

import java.io.File;

/**
 * Whether a micro video still has to be fetched: true while its file is not in the moment cache.
 */
public class DownloadChecker {

	private static final DownloadChecker instance = new DownloadChecker();

	public static DownloadChecker getInstance() {
		return instance;
	}

	public boolean needsDownload(String url) {
		String path = FileDownloader.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
		return path == null || !new File(path).exists();
	}
}

package com.duowan.lolbox.downloader;

import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * Where a moment's audio or video file is kept; hands on to MomentFileDownloadManager.
 */
public class AudioFileResolver {

	private static final AudioFileResolver instance = new AudioFileResolver();

	public static AudioFileResolver getInstance() {
		return instance;
	}

	public String resolve(VideoAudioUploader.EFileType type, String url) {
		return MomentFileDownloadManager.getInstance().getLocalPath(type, url);
	}

	public String getFilePath(VideoAudioUploader.EFileType type, String url) {
		return MomentFileDownloadManager.getInstance().getLocalPath(type, url);
	}
}

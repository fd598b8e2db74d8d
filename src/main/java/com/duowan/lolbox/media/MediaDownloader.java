package com.duowan.lolbox.media;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * Downloads a moment's audio or video file into its cache path; hands on to
 * MomentFileDownloadManager.
 */
public class MediaDownloader {

	private static final MediaDownloader instance = new MediaDownloader();

	public static MediaDownloader getInstance() {
		return instance;
	}

	/** The moment's media file (targetUrl): audio for an audio moment, else its video. */
	public void download(BoxMoment moment, MediaDownloadListener listener) {
		VideoAudioUploader.EFileType type = moment.viewType == BoxMoment.BoxMomentViewType.AUDIO
				? VideoAudioUploader.EFileType.ETypeAudio : VideoAudioUploader.EFileType.ETypeMicroVideo;
		download(type, moment.targetUrl, listener);
	}

	public void download(VideoAudioUploader.EFileType type, String url, MediaDownloadListener listener) {
		MomentFileDownloadManager.getInstance().downloadFile(type, url, listener);
	}

	public String getLocalPath(VideoAudioUploader.EFileType type, String url) {
		return MomentFileDownloadManager.getInstance().getLocalPath(type, url);
	}
}

package com.duowan.lolbox.download;

import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * A moment's file download under the name the moment screens use: by file type into the moment
 * cache (MomentFileDownloadManager), or to a given path (Downloader).
 */
public class FileDownloader {

	private static final FileDownloader instance = new FileDownloader();

	public static FileDownloader getInstance() {
		return instance;
	}

	public void download(VideoAudioUploader.EFileType type, String url,
			com.duowan.lolbox.downloader.DownloadListener listener) {
		MomentFileDownloadManager.getInstance().downloadFile(type, url, Downloader.toLoadingListener(listener));
	}

	public void download(String url, String path, com.duowan.lolbox.downloader.DownloadListener listener) {
		Downloader.getInstance().download(url, path, listener);
	}

	public String getLocalPath(VideoAudioUploader.EFileType type, String url) {
		return MomentFileDownloadManager.getInstance().getLocalPath(type, url);
	}
}

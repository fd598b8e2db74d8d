package com.duowan.network;

import android.content.Context;

import java.io.File;

/**
 * Downloads one file with several threads into a folder (com.duowan.http's FileDownloader),
 * telling the progress in bytes as an int.
 */
public class FileDownloader {

	private final com.duowan.http.net.down.FileDownloader loader;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		loader = new com.duowan.http.net.down.FileDownloader(context, downloadUrl, saveDir, threadNum);
	}

	public int getFileSize() {
		return (int) loader.getFileSize();
	}

	public int download(final DownloadProgressListener listener) throws Exception {
		return (int) loader.download(new com.duowan.http.net.down.DownloadProgressListener() {
			@Override
			public void onDownloadSize(long downloadSize) {
				if (listener != null) {
					listener.onDownloadSize((int) downloadSize);
				}
			}
		});
	}
}

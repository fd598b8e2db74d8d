package com.duowan.cjplugin.utils;

import android.content.Intent;

import com.duowan.utils.GlobalData;
import com.duowan.utils.SimpleDownloader;

import java.io.File;

/**
 * One app download, carried by the plug-in framework's SimpleDownloader (its broadcasts are this
 * task's): file is the part got so far, filePath where the whole file goes.
 */
public class DownloadTask {

	public static final String ACTION_DOWNLOAD_STATE = SimpleDownloader.ACTION_ON_UPDATE;
	public static final String ACTION_DOWNLOAD_REQUEST = SimpleDownloader.ACTION_ON_PAUSE;
	public static final String ACTION_DOWNLOAD_REMOVE = SimpleDownloader.ACTION_ON_ERROR;
	public static final String ACTION_DOWNLOAD_ITEM = SimpleDownloader.ACTION_ON_COMPLETE;

	public String fileName;
	public int mode;
	public Intent notifyIntent;
	public File file;
	public String filePath;
	public long totalLength;

	private final SimpleDownloader downloader;
	private final String appName;

	private DownloadTask(SimpleDownloader downloader, String appName) {
		this.downloader = downloader;
		this.appName = appName;
		takeFiles();
	}

	public static DownloadTask create(String url, String appName) {
		if (GlobalData.app == null) {
			GlobalData.app = AppContext.application;
		}
		return new DownloadTask(SimpleDownloader.getInstance(url), appName);
	}

	private void takeFiles() {
		file = downloader.mTempFile;
		filePath = downloader.mFilePath;
	}

	public String getUrl() {
		return downloader.mUrl;
	}

	/** The kind of file ("apk"), which names the downloaded file. */
	public void setFileType(String type) {
		downloader.setPostfix(type);
		takeFiles();
	}

	/** Starts (or goes on with) the download, on any network: the user chose it. */
	public void start() {
		downloader.fileName = appName;
		downloader.needWifi = false;
		if (notifyIntent != null) {
			downloader.noticionIntent = notifyIntent;
		}
		downloader.startDownload();
	}

	public void pause() {
		downloader.pauseDownload();
	}

	/** Stops the download and drops what was got. */
	public void clear() {
		downloader.cancelDownload();
	}

	public boolean checkCompleted() {
		return new File(filePath).exists() && downloader.hasCompleted();
	}

	public boolean isPaused() {
		return downloader.state == SimpleDownloader.PAUSE || downloader.state == SimpleDownloader.NETWORK_PAUSE;
	}

	public boolean isFailed() {
		return downloader.state == SimpleDownloader.FAIL;
	}
}

/*
 * Keeps one downloader per URL in a static map and drives a SimpleDownloadThread for it, writing
 * to a ".temp" file that is renamed to the final path on completion. init derives the target path
 * from an MD5 of the URL, the expected size and a suffix, and registers the network watcher.
 * startDownload replaces any running thread with a fresh one. The inner listener turns thread
 * callbacks into broadcasts limited to this app's package, updates state and may retry failures.
 * The pause, tempPause and cancel methods and the state constants let SimpleDownloaderNetwork
 * pause and resume downloads as connectivity changes.
 */
package com.duowan.gmplugin.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.gmplugin.utils.ui.BaseUi;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class SimpleDownloader {
	public static final String ACTION_ON_UPDATE = SimpleDownloader.class
			.getName() + ".onUpdate";
	public static final String ACTION_ON_PAUSE = SimpleDownloader.class
			.getName() + ".onPause";
	public static final String ACTION_ON_ERROR = SimpleDownloader.class
			.getName() + ".onError";
	public static final String ACTION_ON_COMPLETE = SimpleDownloader.class
			.getName() + ".onComplete";

	private static final String FILE_PATH = "/DwPlugin/Download/";
	/**
	 * Both directories are computed once at class load, so GlobalData.app must be set before this
	 * class is first used.
	 */
	private static final String SDCARD_DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ FILE_PATH;
	private static final String PACKAGE_DOWNLOAD_DIR = GlobalData.app
			.getCacheDir().getAbsolutePath() + FILE_PATH;
	/** 初始化 */
	public static final int INIT = 1;
	/** 下载中 */
	public static final int DOWNLOADING = 2;
	/** 暂停 */
	public static final int PAUSE = 3;
	/** 等待 */
	public static final int WAITING = 4;
	/** 取消下载 */
	public static final int CANCAL = 5;
	/** 下载完毕 */
	public static final int COMPLETE = 6;
	/** 下载失败 */
	public static final int FAIL = 7;
	/** 网络暂停 */
	public static final int NETWORK_PAUSE = 8;

	private static HashMap<String, SimpleDownloader> mDownloaderMap = new HashMap<String, SimpleDownloader>();

	public String mUrl;
	public String mFilePath;
	public String mTempFilePath;
	public File mFile = null;
	public File mTempFile = null;
	public int state = INIT;
	public long mFileSize = 0;
	public int downloadId = 0;
	public String fileName = "";
	public Intent noticionIntent = new Intent();
	public boolean needWifi = false;
	public boolean needNotice = true;
	/**
	 * The running worker; null when idle, paused, cancelled, completed or given up after errors.
	 */
	SimpleDownloadThread thread = null;
	private String mPostfix = "";
	private String mUrlMd5;

	public static HashMap<String, SimpleDownloader> getDownloaderMap() {
		return mDownloaderMap;
	}

	public static SimpleDownloader getInstance(String url) {
		return getInstance(url, 0);
	}

	public static SimpleDownloader getInstance(String url, long filesize) {
		return getInstance(url, filesize, null);
	}

	public static SimpleDownloader getInstance(String url, String filePath) {
		return getInstance(url, 0, filePath);
	}

	/**
	 * The first call for a URL fixes its size and path; later calls return the cached downloader
	 * and ignore the new arguments.
	 */
	public static SimpleDownloader getInstance(String url, long filesize,
			String filePath) {
		SimpleDownloader downloader = null;
		if (mDownloaderMap.containsKey(url)) {
			downloader = mDownloaderMap.get(url);
		} else {
			downloader = new SimpleDownloader(url, filesize, filePath);
			mDownloaderMap.put(url, downloader);
		}
		return downloader;
	}

	private SimpleDownloader(String _url, long filesize, String filePath) {
		this.mUrl = _url;
		mUrlMd5 = MD5.toMd5(_url);
		this.mFilePath = filePath;
		this.mFileSize = filesize;
		init();
	}

	/**
	 * Adds a leading dot if missing ("apk" becomes ".apk") and clears mFilePath so init rebuilds
	 * the path, discarding any path passed to getInstance.
	 */
	public void setPostfix(String postfix) {
		String _postfix = postfix;
		if (!postfix.startsWith(".")) {
			_postfix = "." + postfix;
		}
		this.mPostfix = _postfix;
		mFilePath = null;
		init();
	}

	public void init() {
		SimpleDownloaderNetwork.getInstance().register();
		if (mFilePath == null) {
			//no filepath , we will get the filename from the urls.
			if (TextUtils.isEmpty(mPostfix)) {
				String[] split = mUrl.split("\\.");
				if (split != null && split.length > 0) {
					int size = split.length;
					mPostfix = split[size - 1];
					mPostfix = "." + mPostfix;
					mPostfix = mPostfix.split("\\?")[0];
				}
			}
			// The expected size is part of the name, so one URL with size 0 and with a real size
			// maps to two files, such as "<md5>_0.apk".
			String fileName = mUrlMd5 + "_" + mFileSize + mPostfix;
			if (DeviceUtils.existSDcard()) {
				mFilePath = SDCARD_DOWNLOAD_DIR + fileName;
			} else {
				mFilePath = PACKAGE_DOWNLOAD_DIR + fileName;
			}
		}
		// The thread writes only the temp file; onComplete renames it to mFilePath.
		mTempFilePath = mFilePath + ".temp";
		mTempFile = new File(mTempFilePath);
		mFile = new File(mFilePath);
		File path = mFile.getParentFile();
		if (!path.exists()) {
			path.mkdirs();
		}
	}

	/**
	 * Checks only the final file; with mFileSize 0, any existing final file counts as complete.
	 */
	public boolean hasCompleted() {
		boolean hasCompleted = mFile.exists() ? mFile.length() >= mFileSize
				: false;
		return hasCompleted;
	}

	public boolean isStop() {
		return thread != null ? thread.isStop() : true;
	}

	/**
	 * init runs again so the directory exists, and any old thread is stopped before a new one
	 * resumes from the temp file's length.
	 */
	public void startDownload() {
		if (hasCompleted()) {// 判断是否有下载好的文件，如果有直接发送下载完毕广播
			listener.onComplete(mUrl);
		} else if (NetworkUtils.isAvailable()) {
			init();
			if (thread != null) {
				thread.pause();
				thread.interrupt();
				thread = null;
			}
			thread = new SimpleDownloadThread(mUrl, mTempFilePath, mFileSize, listener);
			thread.start();
			sendNotification("正在下载" + fileName, "点击查看", false);
		} else {
			String message = "notNet" + fileName;
			listener.onError(new Exception(message), message, "点击查看");
		}
	}

	/**
	 * The stopped thread leaves the temp file in place, so a later start resumes from it.
	 */
	public void pauseDownload() {
		this.state = PAUSE;
		if (thread != null) {
			thread.pause();
			thread = null;
			Intent intent = new Intent(ACTION_ON_PAUSE);
			intent.putExtra("url", mUrl);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
		}
		clearNotification();
	}

	public boolean isTempPause() {
		return state == NETWORK_PAUSE ? true : false;
	}

	public void tempPause() {
		SystemUtils.d("tempPause");
		pauseDownload();
		// Set after pauseDownload, which sets PAUSE, so continueNetworkPause can tell network
		// pauses from user pauses.
		this.state = NETWORK_PAUSE;
	}

	public void continueNetworkPause() {
		SystemUtils.d("continueNetworkPause");
		if (state == NETWORK_PAUSE || state == FAIL) {
			continueDownload();
		}
	}

	public void continueDownload() {
		SystemUtils.d("continueDownload");
		startDownload();
	}

	public void cancelDownload() {
		this.state = CANCAL;
		if (thread != null) {
			thread.pause();
			thread = null;
		}
		if (mFile != null) {
			mFile.delete();// 删除已下载的文件
		}
		if (mTempFile != null) {
			mTempFile.delete();// 删除已下载的文件
		}
		clearNotification();
	}

	private void clearNotification() {
		if (needNotice) {
			NotificationManager manager = (NotificationManager) GlobalData.app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(downloadId);
		}
	}

	/**
	 * One listener serves every thread this downloader starts, so its counters persist across
	 * restarts.
	 */
	DownloadListener listener = new DownloadListener() {
		long oldTime = 0;
		int packageSize = 0;
		int errorTimes = 0;

		@Override
		public void onUpdate(long fileSize, long downloadSize, int addSize) {
			state = DOWNLOADING;
			packageSize += addSize;
			// Once more than a sixth of the file is done, every chunk is broadcast; with fileSize
			// 600000 that is after 100000 bytes. Before that, a broadcast needs over 8 KB since
			// the last one and more than 1000 ms elapsed.
			boolean firstSix = downloadSize > fileSize / 6;
			if (packageSize > 8 * 1024 || firstSix) {
				long currentTime = (new Date()).getTime();
				if (currentTime - oldTime > 1000 || firstSix) {
					Intent updateIntent = new Intent(ACTION_ON_UPDATE);
					updateIntent.putExtra("url", mUrl);
					updateIntent.putExtra("fileSize", fileSize);
					updateIntent.putExtra("downloadedSize", downloadSize);
					updateIntent.putExtra("increaseSize", addSize);
					updateIntent.setPackage(GlobalData.app.getPackageName());
					GlobalData.app.sendBroadcast(updateIntent);
					SystemUtils.d("onUpdate, packageSize:" + packageSize
							+ ", downloadedSize:" + downloadSize + ", fileSize:"
							+ fileSize);
					oldTime = currentTime;
					packageSize = 0;
				}
			}
		}

		// Resets errorTimes so the next run again gets its retries.
		private void sendError(String error, String nTitle, String nContent) {
			Intent errorIntent = new Intent(ACTION_ON_ERROR);
			errorIntent.putExtra("error", error);
			errorIntent.putExtra("url", mUrl);
			errorIntent.putExtra("filePath", mFilePath);
			errorIntent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(errorIntent);
			String notifyTitle;
			if (nTitle == null) {
				notifyTitle = fileName + "下载失败";
			} else {
				notifyTitle = nTitle;
			}

			String notifyContent;
			if (nContent == null) {
				notifyContent = "点击查看";
			} else {
				notifyContent = nContent;
			}

			sendNotification(notifyTitle, notifyContent, true);
			errorTimes = 0;
		}

		@Override
		public void onError(Exception error, String nTitle, String nContent) {
			if (error == null) {
				return;
			}

			error.printStackTrace();
			if (error instanceof IOException) {
				// 出现空间不足的异常显示提示toast，其他显示通知
				String message = error.getMessage();
				if (message != null && message.contains("ENOSPC")) {
					BaseUi.getInstance(GlobalData.app).showTip(
							"下载失败，请检查Sd卡是否写满了？");
				}
			}

			state = FAIL;

			SystemUtils.d("occur error, try again. errorTimes:" + errorTimes);
			// Retries while errorTimes is 0 or 1 and the thread's stream didn't fail; the third
			// failure, or any one with occurError set such as a failed length lookup, is reported.
			if (errorTimes++ < 2 && (thread == null || !thread.occurError)) {
				if (NetworkUtils.isAvailable()) {
					if (thread != null) {
						// Reruns the download on the calling thread instead of starting a new
						// thread.
						thread.run();
					} else {
						startDownload();
					}
				} else {
					sendError(error.getMessage(), nTitle, nContent);
				}
			} else {
				sendError(error.getMessage(), nTitle, nContent);
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
			}
		}

		@Override
		public void onComplete(String url) {
			state = COMPLETE;
			SystemUtils.d("onComplete url:" + url);
			// The temp file is moved before the broadcast so receivers find the file at mFilePath.
			mTempFile.renameTo(mFile);
			Intent updateIntent = new Intent(ACTION_ON_COMPLETE);
			updateIntent.putExtra("url", url);
			updateIntent.putExtra("filePath", mFilePath);
			updateIntent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(updateIntent);
			SystemUtils.d(updateIntent.toString());
			sendNotification(fileName + "下载完毕", "点击查看", true);
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
	};

	void sendNotification(String title, String content, boolean b) {
		sendNotification(title, title, content, b);
	}

	private void sendNotification(String tickerText, String title,
			String content, boolean b) {
		if (!needNotice) {
			return;
		}
	}
}

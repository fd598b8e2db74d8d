/*
 * Manages one download per URL. getInstance() caches each SimpleDownloader in a static map keyed
 * by URL, and each instance owns at most one SimpleDownloadThread, which writes to a ".temp" file
 * beside the target path. The inner listener turns thread callbacks into state changes, throttled
 * progress broadcasts, retries and notifications. On completion it renames the temp file to the
 * final name, which hasCompleted() then detects. startDownload(), pauseDownload() and
 * cancelDownload() drive the thread, while SimpleDownloaderNetwork, registered from init(), calls
 * tempPause() and continueNetworkPause() as connectivity changes.
 */
package com.duowan.yb.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.yb.plugin.R;
import com.duowan.yb.utils.ui.BaseUi;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 简单的多任务下载器
 * 
 * 接收广播事件： <br/>
 * ACTION_ON_UPDATE<br/>
 * ACTION_ON_PAUSE<br/>
 * ACTION_ON_ERROR<br/>
 * ACTION_ON_COMPLETE<br/>
 * 
 * 
 */
public class SimpleDownloader {
	/**
	 * Relative folder appended to either external storage or the app's cache directory.
	 */
	private static final String FILE_PATH = "/YB/Download/";
	/** 下载更新时action */
	public static final String ACTION_ON_UPDATE = SimpleDownloader.class
			.getName() + ".onUpdate";
	/** 下载暂停时action */
	public static final String ACTION_ON_PAUSE = SimpleDownloader.class
			.getName() + ".onPause";
	/** 下载错误时action */
	public static final String ACTION_ON_ERROR = SimpleDownloader.class
			.getName() + ".onError";
	/** 完成时action */
	public static final String ACTION_ON_COMPLETE = SimpleDownloader.class
			.getName() + ".onComplete";
	/** 初始化状态 */
	public static final int INIT = 1;
	/** 下载中 */
	public static final int DOWNLOADING = 2;
	/** 暂停 */
	public static final int PAUSE = 3;
	/** 等待 */
	public static final int WAITING = 4;
	/** 取消 */
	public static final int CANCAL = 5;
	/** 完成 */
	public static final int COMPLETE = 6;
	/** 错误 */
	public static final int FAIL = 7;
	/** 网络失效暂停状态 */
	public static final int NETWORK_PAUSE = 8;
	/** SDcard下载地址 */
	private static final String SDCARD_DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath() + FILE_PATH;
	/** 应用程序下载地址 */
	private static final String PACKAGE_DOWNLOAD_DIR = GlobalData.app.getCacheDir().getAbsolutePath()
			+ FILE_PATH;

	/**
	 * getInstance() puts each new instance here keyed by URL. SimpleDownloaderNetwork iterates
	 * this map to pause or resume every download.
	 */
	private static HashMap mDownloaderMap = new HashMap();

	public static HashMap getDownloaderMap() {
		return mDownloaderMap;
	}

	public static SimpleDownloader getInstance(String url) {
		return getInstance(url, 0);
	}

	public static SimpleDownloader getInstance(String url, String filePath) {
		return getInstance(url, 0, filePath);
	}

	public static SimpleDownloader getInstance(String url, long fileSize) {
		return getInstance(url, fileSize, null);
	}

	/**
	 * The first call for a URL fixes its size and path. Later calls with the same URL return the
	 * cached instance and ignore the other arguments.
	 */
	public static SimpleDownloader getInstance(String url, long fileSize,
			String filePath) {
		SimpleDownloader downloader = null;
		if (mDownloaderMap.containsKey(url)) {
			downloader = (SimpleDownloader) mDownloaderMap.get(url);
		} else {
			downloader = new SimpleDownloader(url, fileSize, filePath);
			mDownloaderMap.put(url, downloader);
		}

		return downloader;
	}

	public String mUrl;
	public String mFilePath;
	public String mTempFilePath;
	public File mFile = null;
	public File mTempFile = null;
	public int state = INIT;
	public long mFileSize = 0;
	public int downloadId = 0;
	public String fileName = "";
	/**
	 * Target of every notification's PendingIntent; sendNotification() only adds
	 * FLAG_ACTIVITY_NEW_TASK to it.
	 */
	public Intent noticionIntent = new Intent();
	/**
	 * When true, startDownload() refuses non-Wi-Fi networks, and checkNetwork() pauses the
	 * download when Wi-Fi is lost.
	 */
	public boolean needWifi = true;
	public boolean needNotice = true;
	/**
	 * The current worker. It is replaced on each start and set to null on pause, cancel,
	 * completion or a final error.
	 */
	SimpleDownloadThread thread = null;
	private String mUrlMd5;
	private String mPostfix = "";

	// 监听操作
	DownloadListener listener = new DownloadListener() {
		// oldTime is when the last progress broadcast went out, packageSize counts bytes received
		// since then, and errorTimes counts automatic retries since the last reported error.
		long oldTime = 0;
		int packageSize = 0;
		int errorTimes = 0;

		@Override
		public void onUpdate(long fileSize, long downloadedSize, int increaseSize) {
			SimpleDownloader.this.state = SimpleDownloader.DOWNLOADING;
			packageSize += increaseSize;

			// 不频繁地通知程序界面
			if (packageSize > 1024 * 8) {
				long now = new Date().getTime();
				if (now - oldTime > 1000) {
					Intent intent = new Intent(ACTION_ON_UPDATE);
					intent.putExtra("url", mUrl);
					intent.putExtra("fileSize", fileSize);
					intent.putExtra("downloadedSize", downloadedSize);
					intent.putExtra("increaseSize", increaseSize);
					intent.setPackage(GlobalData.app.getPackageName());
					GlobalData.app.sendBroadcast(intent);
					SystemUtils.d("onUpdate, packageSize:" + packageSize
							+ ", downloadedSize:" + downloadedSize
							+ ", fileSize:" + fileSize);
					oldTime = now;
					packageSize = 0;
				}
			}
		}

		@Override
		public void onError(Exception e, String title, String content) {
			e.printStackTrace();
			if (e instanceof IOException) {
				String message = e.getMessage();
				if (message != null && message.contains("ENOSPC")) {
					 BaseUi.getInstance(GlobalData.app).showTip("下载失败，请检查Sd卡是否写满了？");
				}
			}
			SimpleDownloader.this.state = SimpleDownloader.FAIL;
			SystemUtils.d("occur error, try again. errorTimes:" + errorTimes);
			// At most two automatic retries, and none when the thread itself flagged a network
			// error; each retry goes through startDownload() and its network checks.
			if (errorTimes++ < 2 && (thread == null || thread.occurError == false)) {
				// Without a network there is no retry, and the error is reported at once.
				if (NetworkUtils.isAvailable()) {
					startDownload();
				} else {
					sendError(e.getMessage(), title, content);
				}
			} else {
				sendError(e.getMessage(), title, content);
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
			}
		}

		// Broadcasts the failure and posts a dismissible notification, using a default title and
		// text when none are given. It then resets errorTimes, so the next failure gets a fresh
		// set of two retries.
		private void sendError(String errorStr, String title, String content) {
			Intent intent = new Intent(
					SimpleDownloader.ACTION_ON_ERROR);
			intent.putExtra("error", errorStr);
			intent.putExtra("url", mUrl);
			intent.putExtra("filePath", mFilePath);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
			if (title == null) {
				title = fileName + "下载失败";
			}
			if (content == null) {
				content = "点击查看";
			}
			sendNotification(title, content, true);
			errorTimes = 0;
		}

		@Override
		public void onComplete(String url) {
			SimpleDownloader.this.state = SimpleDownloader.COMPLETE;
			SystemUtils.d("onComplete url:" + url);
			// The thread wrote to the temp path. Renaming it makes mFile exist, so later starts go
			// straight to onComplete through hasCompleted().
			mTempFile.renameTo(mFile);
			Intent intent = new Intent(SimpleDownloader.ACTION_ON_COMPLETE);
			intent.putExtra("url", url);
			intent.putExtra("filePath", mFilePath);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
			SystemUtils.d(intent.toString());
			sendNotification(fileName + "下载完毕", "点击查看", true);
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
	};

	private SimpleDownloader(String url, long fileSize, String filePath) {

		this.mUrl = url;
		// The URL's MD5 names the default file, so the same URL always maps to the same path and
		// can resume.
		this.mUrlMd5 = MD5.toMd5(url);
		this.mFilePath = filePath;
		this.mFileSize = fileSize;
		init();
	}

	/**
	 * Normalizes the extension to start with a dot, so "apk" becomes ".apk". It discards any
	 * existing path, even one passed in, so init() rebuilds the default path with this suffix.
	 */
	public void setPostfix(String postfix) {
		if (!postfix.startsWith(".")) {
			postfix = "." + postfix;
		}
		this.mPostfix = postfix;
		// 清空文件
		mFilePath = null;
		init();
	}

	// 初始化地址
	public void init() {

		// Registers the shared connectivity receiver. Repeated calls do nothing until an
		// "action_exit" broadcast unregisters it.
		SimpleDownloaderNetwork.getInstance().register();

		if (mFilePath == null) {
			if (TextUtils.isEmpty(mPostfix)) {
				// 默认后缀名
				String[] split = mUrl.split("\\.");
				int length = split.length;
				if (split != null && length > 0) {
					mPostfix = split[length - 1];
					mPostfix = "." + mPostfix;
					mPostfix = mPostfix.split("\\?")[0];
				}
			}
			// The name is the URL's MD5, an underscore, the size given at creation and the suffix,
			// so it looks like "<md5>_0.apk" when no size was passed.
			String fileName = mUrlMd5 + "_" + mFileSize + mPostfix;
			if (DeviceUtils.existSDcard()) {
				mFilePath = SDCARD_DOWNLOAD_DIR + fileName;
			} else {
				mFilePath = PACKAGE_DOWNLOAD_DIR + fileName;
			}
		}
		// The worker writes only to this path; onComplete is what moves it to mFilePath.
		mTempFilePath = mFilePath + ".temp";
		mTempFile = new File(mTempFilePath);
		mFile = new File(mFilePath);
		File parentFile = mFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
	}

	// 是否下载完成
	public boolean hasCompleted() {
		return mFile.exists();
	}

	public boolean isStop() {
		if (thread != null) {
			return thread.isStop();
		}
		return true;
	}

	// 开始下载
	public void startDownload() {
		// An existing final file reports completion immediately, with no network checks.
		if (hasCompleted()) {
			listener.onComplete(mUrl);
			return;
		}
		if (!NetworkUtils.isAvailable()) {
			String msg = "没网络，无法下载" + fileName;
			listener.onError(new Exception(msg), msg,"点击查看");
			return;
		}

		if (needWifi && !NetworkUtils.isWifi()) {
			String msg = "非Wifi网络，取消下载" + fileName;
			listener.onError(new Exception(msg),msg,"点击查看");
			return;
		}

		// init() runs again so that a path or postfix change since construction applies before the
		// thread receives its temp path.
		init();
		// Any earlier worker is interrupted and dropped. The new worker resumes from the temp
		// file's current length.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		thread = new SimpleDownloadThread(mUrl, mTempFilePath, mFileSize,
				listener);
		thread.start();
		sendNotification("正在下载" + fileName, "点击查看", false);
	}

	// 暂停下载
	public void pauseDownload() {
		// ACTION_ON_PAUSE is broadcast only when a worker existed; the state and the notification
		// are cleared either way.
		this.state = SimpleDownloader.PAUSE;
		if (thread != null) {
			thread.pause();
			thread = null;

			Intent intent = new Intent(SimpleDownloader.ACTION_ON_PAUSE);
			intent.putExtra("url", mUrl);
			intent.setPackage(GlobalData.app.getPackageName());
			GlobalData.app.sendBroadcast(intent);
		}
		clearNotification();
	}

	public boolean isTempPause() {
		return SimpleDownloader.this.state == NETWORK_PAUSE;
	}

	/**
	 * NETWORK_PAUSE is set after pauseDownload(), so continueNetworkPause() can tell a
	 * connectivity pause from a user PAUSE, which it leaves alone.
	 */
	public void tempPause() {
		SystemUtils.d("tempPause");
		pauseDownload();
		this.state = NETWORK_PAUSE;
	}

	public void continueNetworkPause() {
		SystemUtils.d("continueNetworkPause");
		// 只处理网络暂停或失败的下载
		if (this.state == NETWORK_PAUSE || this.state == FAIL) {
			continueDownload();
		}
	}

	// 继续下载
	public void continueDownload() {
		SystemUtils.d("continueDownload");
		startDownload();
	}

	// 取消下载
	public void cancelDownload() {
		// Deleting both the final and the partial file means a later start downloads from byte
		// zero.
		this.state = SimpleDownloader.CANCAL;
		if (thread != null) {
			thread.pause();
			thread = null;
		}
		if (mFile != null) {
			mFile.delete();
		}
		if (mTempFile != null) {
			mTempFile.delete();
		}
		clearNotification();
	}

	// 清除通知
	private void clearNotification() {
		if (!needNotice)
			return;
		NotificationManager notificationManager = (NotificationManager) GlobalData.app
				.getSystemService(GlobalData.app.NOTIFICATION_SERVICE);
		notificationManager.cancel(downloadId);
	}

	/**
	 * Package-visible so SimpleDownloaderNetwork can post pause notices. The status text is also
	 * used as the title.
	 */
	void sendNotification(String status, String msg, boolean clear) {
		sendNotification(status, status, msg, clear);
	}
	
	// 发送通知
	private void sendNotification(String status, String title,
			String msg, boolean clear) {
		if (!needNotice)
			return;
		// 设置icon图片
		int icon = R.drawable.dw_yb_logo;
		// 创建Notification对象
		Notification notification = new Notification(icon, status,
				System.currentTimeMillis());
		notification.tickerText = status;
		if (clear == false) {
			// 通知持续存在，不随点击清除
			notification.flags = Notification.FLAG_NO_CLEAR
					| Notification.FLAG_ONGOING_EVENT;
		} else {
			// 点击通知时清除
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}
		noticionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// downloadId serves as both the notification id and the request code, so each download
		// replaces its own notification and PendingIntent.
		PendingIntent pIntent = PendingIntent.getActivity(GlobalData.app,
				downloadId, noticionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(GlobalData.app, // 上下文
				title, // 通知的标题
				msg, // 通知的内容
				pIntent); // 单击通知将要启动程序的PendingIntent
		NotificationManager notificationManager = (NotificationManager) GlobalData.app
				.getSystemService(GlobalData.app.NOTIFICATION_SERVICE);
		notificationManager.notify(downloadId, notification);
	}
}

/*
 * Application-wide entry point that wraps one FileLoadingEngine and the application handler. It
 * turns a url and local path into a queued FileDownloadTask and forwards queries and cancels to
 * the engine by url.
 */
package com.duowan.lolbox.downloader;

import android.os.Handler;
import android.text.TextUtils;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.utils.DWLogPrint;

public class FileDownloader {
	public static final String FILE_LOADER_TAG = "FileDownloader";
	private Handler handler = LolBoxApplication.getHandler();
	private FileLoadingEngine fileLoadingEngine = new FileLoadingEngine(
			handler);
	private static volatile FileDownloader instance = null;

	private FileDownloader() {
	}

	/**
	 * All callers share this one instance, and with it one engine, one queue and one concurrency
	 * limit.
	 */
	public static FileDownloader getInstance() {
		// 双重检查加锁，volatile保证instance初始化后对所有线程可见
		if (instance == null) {
			synchronized (FileDownloader.class) {
				if (instance == null) {
					instance = new FileDownloader();
				}
			}
		}
		return instance;
	}

	public void downloadFile(final String url, final String localPath,
			final FileDownloadingListener listener) {
		// An empty url or path is never queued; the failure is posted to the listener only when
		// one is given, otherwise the call does nothing.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
			FileDownloadTask downloadTask = new FileDownloadTask(fileLoadingEngine,
					handler, url, localPath, listener);
			// 插入到任务末尾
			fileLoadingEngine.submit(downloadTask);
		} else {
			if (listener != null) {
				log("参数为空!!");
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onLoadingFailed(url,"参数出错了");
					}
				});

			}

		}

	}

	/**
	 * 当前url是否还在下载队列中
	 * @param url
	 * @return
	 */
	public boolean isLoading(String url){
		if (url == null) {
			return false;
		}
		if (url.trim().length() <= 0) {
			return false;
		}
		return fileLoadingEngine.isLoading(url);
		
	}
	
	/**
	 * 取消下载
	 * @param url
	 */
	public void cancel(String url){
		fileLoadingEngine.cancel(url);
	}
	/**
	 * 获取已下载的进度
	 * @param url
	 * @return  -1:还没有加入到下载队列，有可能不存在或是其它原因   >=0 ：正在下载
	 */
	public int getCurrProg(String url){
		// Returns -1 for urls the engine no longer tracks, including finished or cancelled ones,
		// and 0 for a task still queued.
		return fileLoadingEngine.getCurrProg(url);
	}
	public static void log(Object obj) {
		DWLogPrint.debug(FILE_LOADER_TAG, obj);
	}

	public static void error(Object obj) {
		DWLogPrint.error(FILE_LOADER_TAG, obj);
	}
}

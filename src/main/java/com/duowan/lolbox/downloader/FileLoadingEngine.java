/*
 * Queues download tasks by url and runs them on a fixed pool of five threads. downloadTaskMap
 * holds every queued or running task, downloadTaskList keeps the waiting order, and loadingMap
 * holds started tasks. A task leaves both maps through removeDownloadTask when it ends.
 * Submissions run on a separate pool so callers never block on the locks, and a url already known
 * is not queued twice but gets the new listener.
 */
package com.duowan.lolbox.downloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileLoadingEngine {

	private Handler handler;
	private HashMap<String, FileDownloadTask> loadingMap = new HashMap<String, FileDownloadTask>();
	private HashMap<String, FileDownloadTask> downloadTaskMap = new HashMap<String, FileDownloadTask>();
	private ArrayList<FileDownloadTask> downloadTaskList = new ArrayList<FileDownloadTask>();
	/**
	 * Shared with every task's waitIfPause, so it holds back only tasks that have not yet started
	 * downloading.
	 */
	private final AtomicBoolean pause = new AtomicBoolean(false);

	// 同时并发下载的文件数
	private final int MAX_LOADING_SIZE = 5;
	private Executor taskExecutor;
	private Executor engineExecutor;

	public FileLoadingEngine() {
		taskExecutor = Executors.newFixedThreadPool(MAX_LOADING_SIZE);
		engineExecutor = Executors.newFixedThreadPool(MAX_LOADING_SIZE);
	}

	public FileLoadingEngine(Handler handler) {
		taskExecutor = Executors.newFixedThreadPool(MAX_LOADING_SIZE);
		engineExecutor = Executors.newFixedThreadPool(MAX_LOADING_SIZE);
		this.handler = handler;
	}

	public void submit(final FileDownloadTask downloadTask) {
		engineExecutor.execute(new Runnable() {

			@Override
			public void run() {
				synchronized (downloadTaskList) {
					FileDownloadTask task = downloadTaskMap
							.get(downloadTask.url);
					FileDownloader.log("传进来的task: " + downloadTask.localPath
							+ "; url: " + downloadTask.url);
					if (task == null) {
						FileDownloader.log("下载任务不存在，新建个任务！");
						downloadTaskMap.put(downloadTask.url, downloadTask);
						downloadTaskList.add(downloadTask);
						updateDownloadTaskList();
					} else {
						FileDownloader.log("下载任务已经存在，当前进度：" + task.currProg);
						// 设置回调
						task.listener = downloadTask.listener;
						if (task.listener != null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									task.listener.onLoadingStarted(task.url);
									task.listener.onLoadingProgressUpdate(
											task.url, task.currProg);
								}
							});
						}

					}
				}
			}
		});
	}

	/**
	 * 放在任务队列前面
	 * 
	 * @param downloadTask
	 */
	public void submitToFront(final FileDownloadTask downloadTask) {
		engineExecutor.execute(new Runnable() {

			@Override
			public void run() {
				synchronized (downloadTaskList) {
					FileDownloadTask task = downloadTaskMap
							.get(downloadTask.url);
					if (task == null) {
						downloadTaskMap.put(downloadTask.url, downloadTask);
						// Like submit, this calls updateDownloadTaskList, so one queued task
						// may start right away.
						downloadTaskList.add(0, downloadTask);
						updateDownloadTaskList();
					} else {
						// 在队列中先移除，再放到前面
						boolean queued = downloadTaskList.remove(task);
						// 设置回调
						task.listener = downloadTask.listener;
						if (queued) {
							downloadTaskList.add(0, task);
						}
					}
				}
			}
		});
	}

	/**
	 * 从下载队列中拿一个出来，去下载
	 */
	public void updateDownloadTaskList() {
		// Starts at most one queued task per call. It runs after each submit and after each task
		// finishes, so every finish pulls in the next waiting task. For example, with 2 running
		// and 3 queued, one call moves the head into loadingMap and executes it.
		synchronized (loadingMap) {
			if (loadingMap.size() <= MAX_LOADING_SIZE) {
				if (downloadTaskList.size() > 0) {
					FileDownloadTask task = downloadTaskList.remove(0);
					loadingMap.put(task.url, task);
					taskExecutor.execute(task);
				}
			}
		}
	}

	/**
	 * 完成下载或下载出错后调用，
	 * 
	 * @param task
	 */
	public void removeDownloadTask(FileDownloadTask task) {
		// Takes the two monitors in the same order as submit, which calls updateDownloadTaskList
		// while holding downloadTaskList.
		synchronized (downloadTaskList) {
			synchronized (loadingMap) {
				loadingMap.remove(task.url);
				downloadTaskMap.remove(task.url);
			}
		}

	}

	public AtomicBoolean getPause() {
		return pause;
	}

	public void pause() {
		pause.set(true);
	}

	public void resume() {
		synchronized (pause) {
			pause.set(false);
			pause.notifyAll();
		}
	}

	/**
	 * 获取下载完成度
	 * 
	 * @param url
	 *            :文件地址
	 * @return -1:不在下载队列中（不存在或已下载完成）
	 * 
	 */
	public int getCurrProg(String url) {
		int retV = -1;
		// A queued task that has not started yet reports 0 here.
		FileDownloadTask task = downloadTaskMap.get(url);
		if (task != null) {
			retV = task.currProg;
		}
		return retV;
	}

	/**
	 * 当前url是否还在下载队列中
	 * 
	 * @param url
	 * @return
	 */
	public boolean isLoading(String url) {
		if (url == null) {
			return false;
		}
		if (url.trim().length() <= 0) {
			return false;
		}
		FileDownloadTask task = downloadTaskMap.get(url);
		if (task != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 取消下载
	 * @param url
	 */
	public void cancel(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		synchronized (loadingMap) {
			FileDownloadTask task = downloadTaskMap.get(url);
			if (task != null) {
				// Only sets the flag; the task stops after its next chunk in the read loop, and
				// its own finally block removes it from the maps.
				task.cancel();
			}
		}
		
	}

}

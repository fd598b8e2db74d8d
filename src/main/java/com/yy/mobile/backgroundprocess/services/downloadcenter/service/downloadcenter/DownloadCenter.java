/*
 * Keeps download tasks, keyed by URL, in a DownloadModel and runs them through a
 * DownloadRequestManager. Client calls (create, start, pause, delete, restore) look up the stored
 * task, change its numeric state and submit the task to, or remove it from, the request manager.
 * The request manager reports back through the anonymous callback built in the constructor. That
 * callback writes progress and state into the model and forwards changes to the IDownloadListener.
 * It also acquires the CPU wake lock when a download starts and releases it once the manager
 * reports nothing downloading.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter;

import android.os.Bundle;

import com.yy.mobile.backgroundprocess.ContextManager;
import com.yy.mobile.backgroundprocess.services.IBackgroundProcessListener;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.IDownloadCenter;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.model.DownloadModel;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.DownloadRequestManager;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadCenter implements IDownloadCenter {
	private IDownloadListener mDownloadListener;
	private IBackgroundProcessListener mProcessListener;
	private DownloadModel mModel;
	private DownloadRequestManager mRequestManager;

	/**
	 * The callback reads mModel, mDownloadListener and mProcessListener through the enclosing
	 * instance when it is invoked, so it sees whatever those fields hold at that moment.
	 */
	public DownloadCenter(IBackgroundProcessListener callback, IDownloadListener listener) {
		DownloadRequestManager.IDownloadListener requestManagerCallBack = new DownloadRequestManager.IDownloadListener() {
			@Override
			public void onProgress(DownloadTask task, ProgressInfo info) {
				if (task != null) {
					// 是否需要唤起客户端, 根据是否需要更新进度进行同步
					boolean needNotifyClient = true;

					// 获取存储的更新进度时间
					long lastProgressUpdateTime = -1L;
					// 获取处理暂存数据
					Map<String, Object> localData = task.getProcessLocalInfo();
					// The instanceof test covers a missing key (null) and a value of another type.
					// In both cases the time stays -1, which turns off the 1000 ms check below.
					if (localData.get("lastProgressUpdateTime") instanceof Long) {
						lastProgressUpdateTime = (Long) localData.get("lastProgressUpdateTime");
					}
					// Time throttle example: last notify at 10,000 and now 10,600 gives a gap of
					// 600, under 1000, so the client is not notified. Math.abs also treats a clock
					// that moved backwards by under a second as too soon.
					long curTime = System.currentTimeMillis();

					// 最短更新间隔为1000ms
					if (lastProgressUpdateTime > 0L && Math.abs(curTime - lastProgressUpdateTime) < 1000L) {
						needNotifyClient = false;
					}

					long totalSize = info.getTotal();
					long curSize = info.getProgress();
					// Read before updateTaskProgress, so it holds the size stored up to now; it is
					// handed to the listener as the old size.
					long oldCurSize = task.getLong("cursize");

					// Negative progress is still stored but never notified. When the total is
					// unknown, progress from 100,000 to 140,000 (a change of 40,000, under 50,000)
					// is not notified either.
					if (curSize < 0L) {
						needNotifyClient = false;
					}

					// 如果不能获取到文件大小,则每50K更新一次
					if (needNotifyClient && totalSize <= 0L && Math.abs(curSize - oldCurSize) < 50000L)
						needNotifyClient = false;

					// 存储进度
					mModel.updateTaskProgress(task, totalSize, curSize);

					if (needNotifyClient && mDownloadListener != null) {
						// 通知客户端, 记录通知时间
						mDownloadListener.onTaskProgressUpdated(task, oldCurSize);
						// The time is recorded only when a notification is sent, so skipped
						// updates do not restart the 1000 ms window.
						localData.put("lastProgressUpdateTime", curTime);
					}

					MLog.debug(DownloadCenter.this, "task fileName:" + task.getString("filename") + " size:" + totalSize + "cursize:" + curSize);
				}

			}

			/**
			 * 除了网络问题导致的重试, 每重试一次, 更新task的重试次数.
			 */
			@Override
			public void onRetry(DownloadTask task, boolean clearSize) {
				// With clearSize, the zero progress goes through onProgress, so it is stored, but
				// the same throttles may keep the client from being told.
				if(task != null) {
					// 重试次数 加1
					int curRetryTimes = task.getInt("crtimes", 0);
					
					// A retry that follows a network error, as judged by isLastNetError, does not
					// add to the retry count.
					if(! isLastNetError(task)) {
						task.putInt("crtimes", curRetryTimes + 1);
					}
					// 从头开始下载
					if(clearSize) {
						// 进度为0
						onProgress(task, new ProgressInfo(0L, task.getLong("size")));
					}
					
					if (mDownloadListener != null) {
						mDownloadListener.onTaskRetry(task);
					}
					
					MLog.debug(DownloadCenter.this, "task fileName:" + task.getString("filename") + "onretry curRetryTimes:" + (curRetryTimes + 1));
				}
			}

			@Override
			public void onSuccess(DownloadTask task) {
				if (task != null) {

					int oldState = task.getInt("state", 1);
					// Success writes state 5, which restoreAllTasks later skips.
					mModel.updateTaskState(task, 5);

					// 通知客户端
					if (mDownloadListener != null) {
						mDownloadListener.onTaskStateUpdated(task, oldState);
					}

					releaseCpuWakeLockIfNeed();

					MLog.debug(DownloadCenter.this, "task fileName:" + task.getString("filename") + "success!");
				}

			}

			@Override
			public void onStarted(DownloadTask task) {
				// The wake lock is acquired on every start, even when the state is already 3. It
				// is let go only through releaseCpuWakeLockIfNeed on success, pause or error.
				int oldState = task.getInt("state", 1);
				// 未处于开始状态时, 更新为开始状态并通知外部
				if (oldState != 3) {
					mModel.updateTaskState(task, 3);
					if (mDownloadListener != null) {
						mDownloadListener.onTaskStateUpdated(task, oldState);
					}
				}
				if (mProcessListener != null) {
					mProcessListener.acquireCpuWakeLock();
				}

				MLog.debug(DownloadCenter.this, "task fileName:" + task.getString("filename") + "onStarted!");
			}

			@Override
			public void onPaused(DownloadTask task) {
				if (task != null) {
					int oldState = task.getInt("state", 1);
					// 状态不为1时, 更新为1并通知客户端
					if (oldState != 1) {
						mModel.updateTaskState(task, 1);
						if (mDownloadListener != null) {
							mDownloadListener.onTaskStateUpdated(task, oldState);
						}
					}

					releaseCpuWakeLockIfNeed();
				}
			}

			@Override
			public void onError(DownloadTask task, Exception err) {
				if (task != null) {
					int oldState = task.getInt("state", 1);

					// The exception is kept in the task's process-local map so later readers of
					// the task can get it.
					mModel.updateTaskState(task, 4);
					task.getProcessLocalInfo().put("exception", err);

					if (mDownloadListener != null) {
						mDownloadListener.onTaskStateUpdated(task, oldState);
					}

					releaseCpuWakeLockIfNeed();

					MLog.debug(DownloadCenter.this, "task fileName:" + task.getString("filename") + "task error:" + err.toString());
				}
			}
		};

		mRequestManager = new DownloadRequestManager(requestManagerCallBack);
		mModel = new DownloadModel(ContextManager.getApplicationContext());
		mDownloadListener = listener;
		mProcessListener = callback;
	}

	/**
	 * 任务下载前一次是否是网络错误
	 */
	private boolean isLastNetError(DownloadTask task) {
		boolean isNetError = false;
		ArrayList<HashMap<String, String>> errorInfoList = null;
		// Only the last entry of the "errorinfo" list is checked. For example, {"netc":"0"} counts
		// as a network error, while {"netc":"1"} or a map without "netc" does not.
		Object tempErrorInfoObject = task.getProcessLocalInfo().get("errorinfo");
		if(tempErrorInfoObject instanceof ArrayList){
			errorInfoList = (ArrayList<HashMap<String, String>>) tempErrorInfoObject;
		}
		if(errorInfoList != null && errorInfoList.size() >= 1) {
			HashMap<String, String> lastErrorInfo = errorInfoList.get(errorInfoList.size() - 1);
			if(lastErrorInfo != null && lastErrorInfo.containsKey("netc") && ! StringUtils.equal("1", lastErrorInfo.get("netc"))) {
				isNetError = true;
			}
		}
		return isNetError;
	}
	
	private void releaseCpuWakeLockIfNeed() {
		// The lock stays held while the request manager still reports any task downloading, so one
		// task finishing does not release it for the others.
		if (!mRequestManager.isTaskDownloading() && mProcessListener != null) {
			mProcessListener.releaseCpuWakeLock();
		}
	}

	/**
	 * 检查传入的Task是否能正常的执行下载
	 */
	private static boolean isTaskDataValid(DownloadTask task) {
		// Each check runs only if the one before it passed. The filename must also pass
		// FileUtil.isFileNameCorrect, and the path must be non-empty.
		boolean isValid = false;

		if (task != null) {
			int type = task.getInt("type");
			if (type != -1) {
				int group = task.getInt("dgroup");
				if (group != -1) {
					String url = task.getString("url");
					if (!StringUtils.isEmpty(url)) {
						String filename = task.getString("filename");
						if (!StringUtils.isEmpty(filename) && FileUtil.isFileNameCorrect(filename)) {
							String path = task.getString("path");
							if (!StringUtils.isEmpty(path)) {
								isValid = true;
							}
						}
					}
				}
			}
		}

		return isValid;
	}

	@Override
	public int createTask(DownloadTask task) {
		// Return codes: 0 means created; -1 invalid data; -2 URL already stored; -3 same path and
		// filename already stored; -4 the file already exists on disk; -5 the directory is missing
		// and cannot be created.
		int retCode = 0;

		if (!isTaskDataValid(task)) {
			retCode = -1;
		} 
		// 根据url查找, task已经存在
		else if (mModel.findTask(task.getString("url")) != null) {
			retCode = -2;
		} else {
			String fileName = task.getString("filename");
			String path = task.getString("path");

			// 根据文件名和路径查找, 当前下载路径任务已经存在
			if (mModel.findTask(path, fileName) != null) {
				retCode = -3;
			} else {
				File dirFile = new File(path);
				File file = new File(dirFile, fileName);
				// 本地文件已存在
				if (file.exists()) {
					retCode = -4;
				} else if (dirFile.exists() && dirFile.isDirectory() || dirFile.mkdirs()) {
					// The creation time is set before addTask so the model receives it with the
					// task.
					task.putLong("ctime", System.currentTimeMillis());
					mModel.addTask(task);
					mRequestManager.submitTask(task);
					mModel.updateTaskState(task, 1);

					if (mDownloadListener != null) {
						mDownloadListener.onTaskCreated(task);
					}

					MLog.debug(DownloadCenter.this, "task fileName:" + task.getString("filename") + "oncreated!");
				} else {
					retCode = -5;
				}
			}
		}

		return retCode;
	}

	@Override
	public void startTask(DownloadTask task) {
		if (task != null) {
			DownloadTask existTask = mModel.findTask(task.getString("url"));
			if (existTask != null) {
				// State 3 with the task no longer in the request manager leads to a resubmit and a
				// reset to 1. State 3 still in the manager changes nothing. States 4, 1 and 2 are
				// made sure to be submitted and set to 1; state 5 and any other value are left as
				// they are.
				int oldState = existTask.getInt("state", 1);
				int newState = oldState;
				if (oldState == 3) {
					if (!mRequestManager.containTask(existTask)) {
						mRequestManager.submitTask(existTask);
						newState = 1;
						mModel.updateTaskState(existTask, newState);
					}
				} else if (oldState == 4 || oldState == 1 || oldState == 2) {

					if (!mRequestManager.containTask(existTask)) {
						mRequestManager.submitTask(existTask);
					}
					newState = 1;

					mModel.updateTaskState(existTask, newState);
				}

				// The listener is called only on a real state change, and it gets the caller's
				// task rather than the stored one.
				if (newState != oldState && mDownloadListener != null) {
					mDownloadListener.onTaskStateUpdated(task, oldState);
				}
			}
		}
	}

	@Override
	public void deleteTask(DownloadTask task, boolean deleteFile) {
		if (task != null) {
			DownloadTask existTask = mModel.findTask(task.getString("url"));
			if (existTask != null) {
				if (deleteFile) {
					// The file is located by the caller's path and filename, not by the stored
					// task's.
					FileUtil.deleteFile(task.getString("path"), task.getString("filename"));
				}
				mModel.deleteTask(existTask);
				mRequestManager.deleteTask(existTask);

				if (mDownloadListener != null) {
					mDownloadListener.onTaskDeleted(task);
				}
			}
		}
	}

	@Override
	public void pauseTask(DownloadTask task) {
		if (task != null) {
			DownloadTask existTask = mModel.findTask(task.getString("url"));
			if (existTask != null) {
				int oldState = existTask.getInt("state", 1);
				// State 2 is only removed from the request manager again, with no state change and
				// no notification.
				if (oldState == 2) {
					mRequestManager.deleteTask(existTask);
				} else {
					if (oldState == 3 || oldState == 1) {
						mModel.updateTaskState(existTask, 2);
						mRequestManager.deleteTask(existTask);
					}

					// Compares against the stored task that was updated.
					if (oldState != existTask.getInt("state", 1) && mDownloadListener != null) {
						mDownloadListener.onTaskStateUpdated(task, oldState);
					}
				}
			}
		}

	}

	@Override
	public void restoreAllTasks() {
		ArrayList<DownloadTask> allTasks = mModel.getAllTasks();
		if (allTasks != null) {
			MLog.debug(this, "restoreAllTasks:" + allTasks.size());
			for (DownloadTask task : allTasks) {
				// Every task that is not in state 5 is passed to startTask, which resubmits it
				// according to its stored state.
				if (task.getInt("state") != 5) {
					startTask(task);
					MLog.debug(this, getTaskString(task));
				}
			}
		}
	}

	/**
	 * Builds "key value" pairs joined by spaces and skips null or empty values. For example, url=a
	 * and filename=b give "url a filename b".
	 */
	private String getTaskString(DownloadTask task) {
		Bundle bundle = task.getBundle();
		StringBuilder builder = new StringBuilder();
		boolean firstKey = true;
		Iterator<String> keyIterator = bundle.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			if (bundle.get(key) == null) {
				continue;
			}
			String value = bundle.get(key).toString();
			if (StringUtils.isEmpty(value)) {
				continue;
			}

			if (firstKey) {
				firstKey = false;
			} else {
				builder.append(" ");
			}
			builder.append(key);
			builder.append(" ");
			builder.append(value);
		}
		return builder.toString();
	}

	/**
	 * The network change is passed straight to the request manager; no task state is touched here.
	 */
	public void onNetConnectChanged() {
		mRequestManager.onNetConnectChanged();
	}

}

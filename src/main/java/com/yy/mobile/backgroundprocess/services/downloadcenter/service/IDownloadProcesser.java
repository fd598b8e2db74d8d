/*
 * Declares the task operations a download processor supports: creating, deleting (optionally with
 * the file), pausing, starting and restoring tasks, and handling an extra Android Message. It also
 * inherits the downloading event callbacks of IDownloadingEventHandler.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service;

import android.os.Message;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.IDownloadingEventHandler;

public interface IDownloadProcesser extends IDownloadingEventHandler {
	boolean createTask(DownloadTask task);
	boolean deleteTask(DownloadTask task, boolean deleteFile);
	boolean pauseTask(DownloadTask task);
	boolean startTask(DownloadTask task);
	boolean restoreAllTasks();
	boolean handleExtraMsg(Message msg);
}

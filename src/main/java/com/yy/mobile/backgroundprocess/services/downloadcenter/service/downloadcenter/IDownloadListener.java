/*
 * Callback contract through which DownloadCenter reports task creation, deletion, retries,
 * progress with the previous size, and state changes with the previous state.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

public interface IDownloadListener {
	void onTaskStateUpdated(DownloadTask task, int oldState);
	void onTaskProgressUpdated(DownloadTask task, long oldCrSize);
	void onTaskCreated(DownloadTask task);
	void onTaskRetry(DownloadTask task);
	void onTaskDeleted(DownloadTask task);
}

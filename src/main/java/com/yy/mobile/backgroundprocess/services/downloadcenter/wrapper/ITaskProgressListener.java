/*
 * Callback given a download task's progress value together with the task itself.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

public interface ITaskProgressListener {

    void onTaskProcessUpdated(int progress, DownloadTask task);
}

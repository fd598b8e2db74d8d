/*
 * Contract for client-side download actions on a DownloadTask plus registration of state and
 * progress listeners, implemented by DownloadServiceWrapper.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

public interface IDownloadActionHandler {
    void createTask(DownloadTask task);

    void deleteTask(DownloadTask task, boolean shallDel);

    void startTask(DownloadTask task);

    void pauseTask(DownloadTask task);

    void registerTaskStateChangeListener(ITaskStateChangeListener listener);

    void registerTaskProgressListener(ITaskProgressListener listener);
}

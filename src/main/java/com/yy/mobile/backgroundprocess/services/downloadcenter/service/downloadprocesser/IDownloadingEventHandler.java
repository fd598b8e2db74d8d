package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

/**
 * Events a processor receives as a task is created, progresses, changes state, is deleted or
 * retried. Each returns a boolean: DefaultDownloadProcesser returns true from all five, and
 * AbstractDownloadPlugin returns false.
 */
public interface IDownloadingEventHandler {
    /**
     * 任务新建
     *
     * @open
     */
    boolean onTaskCreated(DownloadTask task);

    /**
     * 任务进度更新
     *
     * @open
     */
    boolean onTaskProgressUpdated(DownloadTask task, long oldSize);

    /**
     * 任务状态变化
     *
     * @open
     */
    boolean onTaskStateUpdated(DownloadTask task, int oldState);

    /**
     * 任务删除
     *
     * @open
     */
    boolean onTaskDeleted(DownloadTask task);

    /**
     * 任务重试
     *
     * @open
     */
    boolean onTaskRetry(DownloadTask task);
}

package com.yy.mobile.backgroundprocess.services.downloadcenter.service;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

/**
 * 下载中心类接口
 */
public interface IDownloadCenter {
    void restoreAllTasks();
    /**
     * 外部添加一个下载任务
     * @param task
     */
    int createTask(DownloadTask task);

    /**
     * 外部启动一个任务
     * @param task
     */
    void startTask(DownloadTask task);

    /**
     * 外部暂停一个任务
     * @param task
     */
    void pauseTask(DownloadTask task);

    /**
     * 删除下载任务
     * @param task
     * @param deleteLocalFile 是否删除本地文件
     */
    void deleteTask(DownloadTask task, boolean deleteLocalFile);

}

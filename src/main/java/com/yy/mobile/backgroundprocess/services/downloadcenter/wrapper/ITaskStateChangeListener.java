/*
 * Callback for task results from the service side: the creation result and state changes, each
 * passed with the task and an extra object.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

/*
 * 用于UI层监听service层对task的回调
 */
public interface ITaskStateChangeListener {
    /**
     * @param result 返回创建任务的结果
     */
    void onCreateTaskResult(int result, DownloadTask task, Object extra);

    void onTaskStateChanged(int newState, DownloadTask task, Object extra);
}

/*
 * Default processor that forwards task commands to an IDownloadCenter and turns task events into
 * Messages for clients. Command methods return false only when no center was given; they do not
 * report whether the center succeeded. Creation results reach clients by two routes: createTask
 * sends a non-zero error code at once, and onTaskCreated later sends code 0. onTaskStateUpdated
 * deletes tasks that reach state 4 or 5, then reports a changed state with the old state in arg1.
 * Every outgoing message carries the task's bundle and is dropped if no message sender was
 * supplied.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser;

import android.os.Message;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.IDownloadCenter;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.IDownloadProcesser;

public class DefaultDownloadProcesser implements IDownloadProcesser {
    /**
     * May be null; every command method then returns false without doing anything.
     */
    private IDownloadCenter mDownloadCenter;

    private IDownloadMessageSender mMessageSender;

    public DefaultDownloadProcesser(IDownloadCenter downloadCenter,
                                    IDownloadMessageSender defaultDownloadCallBack) {
        mDownloadCenter = downloadCenter;
        mMessageSender = defaultDownloadCallBack;
    }

    @Override
    public boolean createTask(DownloadTask task) {
        boolean isSuccess = false;
        if (mDownloadCenter == null) {
            isSuccess = false;
        } else {
            // A non-zero code means creation failed and is reported to clients here; a zero code
            // sends nothing here, because onTaskCreated reports success.
            int errorType = mDownloadCenter.createTask(task);
            if (errorType != 0) {
                Message sendMsg = Message.obtain();
                sendMsg.what = MessageDef.ServiceCallMessage.ON_TASK_CREATE_RESULT;
                sendMsg.arg1 = errorType;
                sendMsg.setData(task.getBundle());
                sendMessageToClients(sendMsg);
            }
            // True even when errorType is non-zero, because the failure has already been reported
            // to clients as a message.
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public boolean startTask(DownloadTask task) {
        boolean isSuccess = false;
        if (mDownloadCenter == null) {
            isSuccess = false;
        } else {
            mDownloadCenter.startTask(task);
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public boolean deleteTask(DownloadTask task, boolean deleteFiles) {
        boolean isSuccess = false;
        if (mDownloadCenter == null) {
            isSuccess = false;
        } else {
            mDownloadCenter.deleteTask(task, deleteFiles);
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public boolean pauseTask(DownloadTask task) {
        boolean isSuccess = false;
        if (mDownloadCenter == null) {
            isSuccess = false;
        } else {
            mDownloadCenter.pauseTask(task);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Accepts every extra message without acting on it.
     */
    @Override
    public boolean handleExtraMsg(Message msg) {
        return true;
    }

    @Override
    public boolean onTaskStateUpdated(DownloadTask task, int oldState) {
        notifyTaskStateUpdateEvent(oldState, task);
        return true;
    }

    @Override
    public boolean onTaskDeleted(DownloadTask task) {
        Message sendMsg = Message.obtain();
        sendMsg.what = MessageDef.ServiceCallMessage.ON_TASK_DELETED;
        sendMsg.setData(task.getBundle());
        sendMessageToClients(sendMsg);

        return true;
    }

    @Override
    public boolean onTaskRetry(DownloadTask task) {
        return true;
    }

    @Override
    public boolean onTaskCreated(DownloadTask task) {
        Message sendMsg = Message.obtain();
        sendMsg.what = MessageDef.ServiceCallMessage.ON_TASK_CREATE_RESULT;
        sendMsg.arg1 = 0;
        sendMsg.setData(task.getBundle());
        sendMessageToClients(sendMsg);

        return true;
    }

    @Override
    public boolean onTaskProgressUpdated(DownloadTask task, long oldSize) {
        // Each progress tick sends the full task bundle; clients read the new size from that
        // bundle.
        if (mMessageSender != null) {
            Message sendMsg = Message.obtain();
            sendMsg.what = MessageDef.ServiceCallMessage.ON_TASK_PROGRESS_UPDATED;
            sendMsg.setData(task.getBundle());

            mMessageSender.sendMessageToClients(sendMsg);
        }

        return true;
    }

    @Override
    public boolean restoreAllTasks() {
        boolean isSuccess = false;
        if (mDownloadCenter == null) {
            isSuccess = false;
        } else {
            mDownloadCenter.restoreAllTasks();
            isSuccess = true;
        }

        return isSuccess;
    }

    private void notifyTaskStateUpdateEvent(int oldState, DownloadTask task) {
        if (task != null) {
            // A task with no stored state is treated as state 1.
            int newState = task.getInt("state", 1);
            // State 5 removes the task but keeps its files, while state 4 also removes the
            // downloaded files; both deletions happen before clients are told of the state change.
            if (newState == 5) {
                deleteTask(task, false);
            } else if (newState == 4) {
                // 删除任务时连同已下载的文件一起删除
                deleteTask(task, true);
            }

            // Reports only real changes: old 2 and new 3 sends a message with arg1 2, while equal
            // states send nothing. The new state travels inside the bundle.
            if (newState != oldState && mMessageSender != null) {
                Message msgFinish = Message.obtain();
                msgFinish.what = MessageDef.ServiceCallMessage.ON_TASK_STATE_UPDATED;
                msgFinish.arg1 = oldState;
                msgFinish.setData(task.getBundle());
                mMessageSender.sendMessageToClients(msgFinish);
            }
        }
    }

    /**
     * With no sender the message is silently dropped.
     */
    private void sendMessageToClients(Message msg) {
        if (mMessageSender != null) {
            mMessageSender.sendMessageToClients(msg);
        }
    }
}

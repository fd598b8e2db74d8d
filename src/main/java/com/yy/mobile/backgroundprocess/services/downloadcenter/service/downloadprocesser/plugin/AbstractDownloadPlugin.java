/*
 * Base class for processor plugins. It stores a download center and a message sender, and gives
 * every IDownloadProcesser method a default that does nothing and returns false. Subclasses
 * override only the commands or events they handle. They reach clients through the protected
 * sendMessageToClients helper, which drops the message when no sender was supplied.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.plugin;

import android.os.Message;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.IDownloadCenter;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.IDownloadProcesser;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.IDownloadMessageSender;

public abstract class AbstractDownloadPlugin implements IDownloadProcesser {

    private IDownloadCenter mDownloadCenter;

    /**
     * May be null; sendMessageToClients then discards messages instead of failing.
     */
    private IDownloadMessageSender mMessageSender;

    public AbstractDownloadPlugin(IDownloadCenter downloadCenter,
                                  IDownloadMessageSender defaultDownloadCallBack) {
        mDownloadCenter = downloadCenter;
        mMessageSender = defaultDownloadCallBack;
    }

    /**
     * Every default below, through restoreAllTasks, returns false, which is what callers see for
     * any method a subclass leaves unoverridden.
     */
    @Override
    public boolean createTask(DownloadTask task) {
        return false;
    }

    @Override
    public boolean startTask(DownloadTask task) {
        return false;
    }

    @Override
    public boolean deleteTask(DownloadTask task, boolean deleteFiles) {
        return false;
    }

    @Override
    public boolean pauseTask(DownloadTask task) {
        return false;
    }

    @Override
    public boolean handleExtraMsg(Message msg) {
        return false;
    }

    @Override
    public boolean onTaskStateUpdated(DownloadTask task, int oldState) {
        return false;
    }

    @Override
    public boolean onTaskDeleted(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onTaskRetry(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onTaskCreated(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onTaskProgressUpdated(DownloadTask task, long oldSize) {
        return false;
    }

    /**
     * Protected so subclasses can send messages without holding their own reference to the sender.
     */
    protected void sendMessageToClients(Message msg) {
        if (mMessageSender != null) {
            mMessageSender.sendMessageToClients(msg);
        }
    }

    @Override
    public boolean restoreAllTasks() {
        return false;
    }
}

/*
 * Client-side front end for the download center: a main-thread singleton that turns task actions
 * into Android Messages and hands them to the single MessageDispater it owns. Each action method
 * builds a Message whose what is a MessageDef client code, whose data is the task's Bundle and
 * whose arg1 is set by createBaseMessage, then sends it through the dispatcher. Listener
 * registration is passed straight to the same dispatcher. instance() must be called before any
 * action, and cleanUpOnExit() tears the dispatcher down so the next instance() builds a new one.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import android.os.Bundle;
import android.os.Message;

import com.yy.mobile.backgroundprocess.Util.AssertUtil;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.config.BasicConfig;

/**
 * 全局下载管理器.
 * <p/>
 * DownloadServiceWrapper must in main thread.
 */
public class DownloadServiceWrapper implements IDownloadActionHandler {
    /**
     * Created in the constructor and set to null by onExit, so an instance must not be used after
     * cleanUpOnExit.
     */
    private MessageDispater mMessageDispater = null;

    private DownloadServiceWrapper() {
        if (mMessageDispater == null) {
            mMessageDispater = new MessageDispater(BasicConfig.getInstance().getAppContext());
        }
    }

    private static volatile DownloadServiceWrapper sInstance;

    /**
     * Shuts down the current dispatcher and drops the singleton; with no instance it only clears
     * the already-null field.
     */
    public static void cleanUpOnExit() {
        AssertUtil.assertMainThread();
        if (sInstance != null) {
            sInstance.onExit();
        }
        sInstance = null;
    }

    private void onExit() {
        mMessageDispater.cleanUpOnExit();
        mMessageDispater = null;
    }

    /**
     * Lazily creates the singleton on first call; the null check is unsynchronized, so it depends
     * on every caller being on the main thread as the assertion requires.
     */
    public static DownloadServiceWrapper instance() {
        AssertUtil.assertMainThread();
        if (sInstance == null) {
            sInstance = new DownloadServiceWrapper();
        }

        return sInstance;
    }

    @Override
    public void createTask(DownloadTask task) {
        if (null != task) {
            Message message = createBaseMessage();
            message.what = MessageDef.ClientSendMessage.CREATE_TASK;
            message.setData(task.getBundle());
            mMessageDispater.sendMessage(message);
        }
    }

    @Override
    public void pauseTask(DownloadTask task) {
        if (null != task) {
            Message message = createBaseMessage();
            message.what = MessageDef.ClientSendMessage.PAUSE_TASK;
            message.setData(task.getBundle());
            mMessageDispater.sendMessage(message);
        }
    }

    @Override
    public void deleteTask(DownloadTask task, boolean shallDelFile) {
        Message message = createBaseMessage();
        message.what = MessageDef.ClientSendMessage.DELETE_TASK;
        // The arg1 set by createBaseMessage is replaced here, so this message carries 1 to also
        // delete the file or 0 to keep it.
        message.arg1 = shallDelFile ? 1 : 0;
        message.setData(task.getBundle());
        mMessageDispater.sendMessage(message);
    }

    @Override
    public void startTask(DownloadTask task) {
        Message message = createBaseMessage();
        message.what = MessageDef.ClientSendMessage.START_TASK;
        message.setData(task.getBundle());
        mMessageDispater.sendMessage(message);
    }

    @Override
    public void registerTaskStateChangeListener(ITaskStateChangeListener listener) {
        mMessageDispater.registerTaskStateChangeListener(listener);
    }

    @Override
    public void registerTaskProgressListener(ITaskProgressListener listener) {
        mMessageDispater.registerTaskProgressListener(listener);
    }

    public void sendMessage(int msgId, Bundle param) {
        Message message = createBaseMessage();
        message.what = msgId;
        message.setData(param);
        mMessageDispater.sendMessage(message);
    }

    /**
     * Unlike the other senders this skips createBaseMessage, so the caller chooses arg1 through
     * viewSide.
     */
    public void sendMessage(int viewSide, int msgId, Bundle param) {
        Message message = Message.obtain();
        message.arg1 = viewSide;
        message.what = msgId;
        message.setData(param);
        mMessageDispater.sendMessage(message);
    }

    private Message createBaseMessage() {
        Message message = Message.obtain();
        // arg1 marks the client side as sender
        message.arg1 = 1;
        return message;
    }
}

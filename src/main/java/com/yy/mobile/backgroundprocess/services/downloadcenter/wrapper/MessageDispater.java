/*
 * Client-side dispatcher that turns callback Messages into listener calls and keeps the listener
 * lists for DownloadServiceWrapper. Each callback Message is rebuilt into a DownloadTask from its
 * Bundle and routed by what. Progress updates go to progress listeners with a computed percentage,
 * while create results and state updates go to state listeners with arg1 and obj. Listeners are
 * held through weak references and registered at most once each, compared by identity.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import android.content.Context;
import android.os.Message;

import com.yy.mobile.backgroundprocess.services.AbstractMessageDispater;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MessageDispater extends AbstractMessageDispater {
    @Override
    public void handleCallBackMessage(Message message) {
        // Messages without a data Bundle are dropped before any listener is called, and what
        // values other than the three handled are ignored.
        if ((null != message) && (null != message.getData())) {
            if (message.what == MessageDef.ServiceCallMessage.ON_TASK_PROGRESS_UPDATED) {
                DownloadTask task = DownloadTask.newDownloadTask(message.getData());
                // Stays -1 when either size is zero or negative; otherwise the share is truncated,
                // so 250 of 1000 bytes gives 25.
                int process = -1;
                long curSize = task.getLong("cursize");
                long size = task.getLong("size");
                if (size > 0 && curSize > 0) {
                    process = (int) ((float) curSize / size * 100);
                }

                // Listeners whose referents were collected are skipped but never removed from the
                // list.
                for (WeakReference<ITaskProgressListener> listener : mTaskProgressListeners) {
                    ITaskProgressListener taskListener = listener.get();
                    if (null != taskListener) {
                        taskListener.onTaskProcessUpdated(process, task);
                    }
                }
            } else if (message.what == MessageDef.ServiceCallMessage.ON_TASK_CREATE_RESULT) {
                DownloadTask task = DownloadTask.newDownloadTask(message.getData());
                for (WeakReference<ITaskStateChangeListener> listener : mTaskStateChangeListeners) {
                    ITaskStateChangeListener taskListener = listener.get();
                    if (null != taskListener) {
                        // arg1 holds the creation result and obj is forwarded unchanged as the
                        // extra.
                        taskListener.onCreateTaskResult(message.arg1, task, message.obj);
                    }
                }
            } else if (message.what == MessageDef.ServiceCallMessage.ON_TASK_STATE_UPDATED) {
                DownloadTask task = DownloadTask.newDownloadTask(message.getData());
                for (WeakReference<ITaskStateChangeListener> listener : mTaskStateChangeListeners) {
                    ITaskStateChangeListener taskListener = listener.get();
                    if (null != taskListener) {
                        // Here arg1 holds the new state rather than a result.
                        taskListener.onTaskStateChanged(message.arg1, task, message.obj);
                    }
                }
            }
        }
    }

    @Override
    public void cleanUpOnExit() {
        super.cleanUpOnExit();
    }

    public MessageDispater(Context context) {
        super(context, 1);
    }

    /**
     * Weak references mean registration alone does not keep a listener alive; the caller must hold
     * its own strong reference or callbacks stop.
     */
    private ArrayList<WeakReference<ITaskProgressListener>> mTaskProgressListeners = new ArrayList<WeakReference<ITaskProgressListener>>();
    private ArrayList<WeakReference<ITaskStateChangeListener>> mTaskStateChangeListeners = new ArrayList<WeakReference<ITaskStateChangeListener>>();

    public void registerTaskStateChangeListener(ITaskStateChangeListener listener) {
        if (containTaskStateChangeListener(listener)) {
            return;
        } else {
            mTaskStateChangeListeners.add(new WeakReference<ITaskStateChangeListener>(listener));
        }
    }

    /**
     * Identity check against live referents; passing null matches any entry whose referent has
     * been collected.
     */
    private boolean containTaskStateChangeListener(ITaskStateChangeListener listener) {
        for (WeakReference<ITaskStateChangeListener> l : mTaskStateChangeListeners) {
            ITaskStateChangeListener ll = l.get();
            if (ll == listener) {
                return true;
            }
        }
        return false;
    }

    private boolean containTaskProcessListener(ITaskProgressListener listener) {
        for (WeakReference<ITaskProgressListener> l : mTaskProgressListeners) {
            ITaskProgressListener ll = l.get();
            if (ll == listener) {
                return true;
            }
        }
        return false;
    }

    public void registerTaskProgressListener(ITaskProgressListener listener) {
        if (containTaskProcessListener(listener)) {
            return;
        } else {
            mTaskProgressListeners.add(new WeakReference<ITaskProgressListener>(listener));
        }
    }

}

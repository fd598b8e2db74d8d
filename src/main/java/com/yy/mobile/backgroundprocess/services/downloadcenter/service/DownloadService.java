/*
 * Background-process service that turns client Messages into DownloadTask operations. Each
 * operation is offered, in order, to a chain of processers until one returns true. It owns a
 * DownloadCenter that receives this object as its second constructor argument. The listener
 * callbacks it implements forward down the same chain, and state changes to ERRORED or FINISHED
 * are also reported to stats first. Connectivity broadcasts are passed to the DownloadCenter.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.yy.mobile.backgroundprocess.ContextManager;
import com.yy.mobile.backgroundprocess.services.AbstractBackgroundService;
import com.yy.mobile.backgroundprocess.services.IBackgroundProcessListener;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTaskDef.DownloadStateDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTaskDef.TaskCommonKeyDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.StatsKeyDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.DownloadCenter;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.IDownloadListener;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.DefaultDownloadProcesser;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.IDownloadMessageSender;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.plugin.DifferenceCombinationPlugin;
import com.yy.mobile.util.log.MLog;

import java.util.LinkedList;

/**
 * 本类的作用是控制下载任务分发到其他下载类进行网络相关处理；
 * 提供对外的下载接口方法
 */
public class DownloadService extends AbstractBackgroundService implements IDownloadListener, IDownloadMessageSender {
    private final static String TAG = "bgprocess:DownloadService";
    /**
     * Built before the processers because each processer's constructor takes it.
     */
    private DownloadCenter mDownloadCenter;

    /**
     * 整个下载流程实现类列表
     */
    private final LinkedList<IDownloadProcesser> mProcesserList = new LinkedList<IDownloadProcesser>();

    /**
     * Order matters: create the DownloadCenter, then the processers, then restore tasks, stopping
     * at the first processer that returns true.
     */
    public DownloadService(int serviceId, IBackgroundProcessListener backgroundProcessListener) {
		super(serviceId, backgroundProcessListener);

		mDownloadCenter = new DownloadCenter(backgroundProcessListener, this);
		createDownloadProcessers();

		// 恢复所有任务，第一个处理成功的实现类为止
		for (IDownloadProcesser ls : mProcesserList) {
			if (ls.restoreAllTasks()) {
				break;
			}
		}
	}
    /**
     * 创建下载功能实现类
     */
    private void createDownloadProcessers() {
        // List order sets priority: the plugin is asked first and the default processer only when
        // the plugin declines.
        mProcesserList.add(new DifferenceCombinationPlugin(mDownloadCenter, this));
        mProcesserList.add(new DefaultDownloadProcesser(mDownloadCenter, this));
    }

    /**
     * 接收客户端消息，任务消息未被处理时按额外消息处理
     */
    @Override
    public void handleMessage(Message msg) {
		// A null message is ignored.
		if (msg != null) {
			int what = msg.what;

			MLog.debug(TAG, "handleMessage:" + what + " data:" + msg.getData());
			// For the four task codes, a processer that returns true ends the method. If none
			// does, control falls through to the extra-message chain below. For example, an
			// unclaimed CREATE_TASK is offered to handleExtraMsg.
			if (what == MessageDef.ClientSendMessage.CREATE_TASK) {
				// deal create task
				DownloadTask task = DownloadTask.newDownloadTask(msg.getData());
				for (IDownloadProcesser ls : mProcesserList) {
					if (ls.createTask(task)) {
						return;
					}
				}
			} else if (what == MessageDef.ClientSendMessage.START_TASK) {
				DownloadTask task = DownloadTask.newDownloadTask(msg.getData());

				for (IDownloadProcesser ls : mProcesserList) {
					if (ls.startTask(task)) {
						return;
					}
				}
			} else if (what == MessageDef.ClientSendMessage.DELETE_TASK) {
				DownloadTask task = DownloadTask.newDownloadTask(msg.getData());
				for (IDownloadProcesser ls : mProcesserList) {
					// An arg1 of 1 becomes true; any other value becomes false.
					if (ls.deleteTask(task, msg.arg1 == 1)) {
						return;
					}
				}
			} else if (what == MessageDef.ClientSendMessage.PAUSE_TASK) {
				DownloadTask task = DownloadTask.newDownloadTask(msg.getData());
				for (IDownloadProcesser ls : mProcesserList) {
					if (ls.pauseTask(task)) {
						return;
					}
				}
			}
			// Only REGISTER and UNREGISTER go to the base class. Every other code, including
			// TRANSMIT_BASE_INFO and unclaimed task codes, goes to handleExtraMsg.
			if (what == MessageDef.ClientSendMessage.REGISTER) {
				super.handleMessage(msg);
			} else if (what == MessageDef.ClientSendMessage.UNREGISTER) {
				super.handleMessage(msg);
			} else {
				// extra msg
				for (IDownloadProcesser ls : mProcesserList) {
					if (ls.handleExtraMsg(msg)) {
						break;
					}
				}
            }
        }
    }

    /** 任务状态改变 */
    @Override
    public void onTaskStateUpdated(DownloadTask task, int oldState) {
    	// A missing state is read as WAITING, which triggers no stats.
    	int state = task.getInt(TaskCommonKeyDef.STATE, DownloadStateDef.WAITING);
    	// Stats need the listener for the uid; with no listener, stats are skipped but processers
    	// are still notified.
    	if (mProcessListener != null) {
			if (state == DownloadStateDef.ERRORED) {
				DownloadStatsHelper.addDownloadErrorStats(ContextManager.getApplicationContext(), task, mProcessListener.getUid(), StatsKeyDef.BACKGROUND_PROCESS);
			} else if (state == DownloadStateDef.FINISHED) {
				DownloadStatsHelper.addDownloadSuccessStats(ContextManager.getApplicationContext(), task, mProcessListener.getUid(),
						StatsKeyDef.BACKGROUND_PROCESS);
			}
		}
		// Processers are notified after stats are recorded, each in turn until one returns true.
		for (IDownloadProcesser ls : mProcesserList) {
			if (ls.onTaskStateUpdated(task, oldState)) {
				break;
			}
		}
	}

	@Override
	public void onTaskDeleted(DownloadTask task) {
		for (IDownloadProcesser ls : mProcesserList) {
			if (ls.onTaskDeleted(task)) {
				break;
			}
		}
	}

	@Override
	public void onTaskRetry(DownloadTask task) {
		for (IDownloadProcesser ls : mProcesserList) {
			if (ls.onTaskRetry(task)) {
				break;
			}
		}
	}

	@Override
	public void onTaskCreated(DownloadTask task) {
		for (IDownloadProcesser ls : mProcesserList) {
			if (ls.onTaskCreated(task)) {
				break;
			}
		}
	}

    /** 任务进度改变 */
	@Override
	public void onTaskProgressUpdated(DownloadTask task, long oldSize) {
		for (IDownloadProcesser ls : mProcesserList) {
			if (ls.onTaskProgressUpdated(task, oldSize)) {
				break;
			}
		}
	}

    @Override
    public void sendMessageToClients(Message msg) {
        // Meets IDownloadMessageSender by delegating to the base class.
        super.sendMessageToClients(msg);
    }

    @Override
    public void handleBroadcastEvent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only connectivity changes are handled; other actions are ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                mDownloadCenter.onNetConnectChanged();
            }
        }
    }
}

/*
 * Self-rescheduling relogin task. Each run checks network and link state and may request a
 * reconnect. It then queues a new one-shot PushReloginTimerTask whose delay depends on what it
 * found, so the chain goes on after this instance runs.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;

/**
 * 重新登陆定时任务
 *
 */
public class PushReloginTimerTask extends PushTimerTask {

    public PushReloginTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);

    }

    @Override
    public void run(PushService svc) {
        if (!NetUtil.isNetworkAvailable(svc)) { // 网络不通
            PushLog.inst().log("PushReloginTimerTask.run network unavailable");
            // Offline: another task of this kind already queued means nothing is added; otherwise
            // a retry is queued after 300000 ms. This keeps the chain to one pending task.
            if (svc.getTimerWorker().hasThisKindOfTaskNotMyself(this)) { // 已有相同类型定时任务
                PushLog.inst().log("PushReloginTimerTask.run network unavailable has same task");
            } else { // 依然没有该定时任务
                PushLog.inst().log("PushReloginTimerTask.run network unavailable insert new task");
                svc.getTimerWorker().addTaskInTask(new PushReloginTimerTask(300000L, false));
            }
        } else if (svc.getState() instanceof StateConnected) { // 网络通并且链路已连接
            PushLog.inst().log("PushReloginTimerTask.run link is connected");
            // Connected: the next check comes after 1800000 ms. Unlike the other two branches,
            // this one queues without checking for an existing task.
            svc.getTimerWorker().addTaskInTask(new PushReloginTimerTask(1800000L, false));
        } else { // 网络通，尝试重连链路
            PushLog.inst().log("PushReloginTimerTask.run link try to connect");
            // Online but not connected: reconnect now, and check again after 900000 ms unless
            // another relogin task exists.
            svc.linkReconnect();
            if (svc.getTimerWorker().hasThisKindOfTaskNotMyself(this)) { // 已有相同类型定时任务
                PushLog.inst().log("PushReloginTimerTask.run link try to connect has same task");
            } else { // 依然没有该定时任务
                PushLog.inst().log("PushReloginTimerTask.run link try to connect insert new task");
                svc.getTimerWorker().addTaskInTask(new PushReloginTimerTask(900000L, false));
            }
        }
    }

}

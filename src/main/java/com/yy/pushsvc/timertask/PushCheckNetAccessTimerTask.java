/*
 * Network probe task. When the service state is not StateConnected and the device reports a
 * network, it checks access to the current network on a new thread. It then posts the result to
 * PushService as event 204, for handling on the main thread. While connected or offline it only
 * logs.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

/**
 * 用定时任务的方式检测网络
 *
 */
public class PushCheckNetAccessTimerTask extends PushTimerTask {

    /**
     * 1,800,000 ms.
     */
    public static final long INTERVAL = 1800000L; // 30mn

    // 构造函数
    public PushCheckNetAccessTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);

    }

    @Override
    public void run(final PushService svc) {
        PushLog.inst().log("PushCheckNetAccessTimerTask.run, current state=" + svc.getState().getName() + ", net=" + NetUtil.isNetworkAvailable(svc));
        // 不connected并且网络可用的时候才进行ping网络
        if (!(svc.getState() instanceof StateConnected) && NetUtil.isNetworkAvailable(svc)) {

            // 网络检测放到单独线程中执行
            Runnable runnable = new Runnable() {
                public void run() {
                    PushLog.inst().log("PushCheckNetAccessTimerTask.run thread run, ping internet start");
                    // Any exception from the probe is logged, and no event is posted for that run.
                    try {
                        NetUtil.ENetworkAccess result = NetUtil.getAccessToCurrentNetwork(svc.getApplicationContext());
                        svc.sendEventToServiceOnMainThread(204, result);
                        PushLog.inst().log("PushCheckNetAccessTimerTask.run thread run, ping internet end, getAccessToCurrentNetwork=" + result.toString());
                    } catch (Exception e) {
                        PushLog.inst().log(
                                "PushCheckNetAccessTimerTask.run thread run, getAccessToCurrentNetwork has error: " + StringUtil.exception2String(e));
                    }
                }
            };

            // Each run that passes the check starts a new thread, so the probe never blocks the
            // caller of run.
            Thread mThread = new Thread(runnable);
            mThread.start(); // 线程

        }
    }

}

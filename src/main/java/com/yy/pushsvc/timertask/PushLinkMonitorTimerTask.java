/*
 * Task that asks PushService to reconnect the link whenever run finds a network available and a
 * state that is not StateConnected; it keeps no state of its own.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;

/**
 * 链路(网络)监控定时任务
 *
 */
public class PushLinkMonitorTimerTask extends PushTimerTask {

    public PushLinkMonitorTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);

    }

    @Override
    public void run(PushService svc) {
        // 网络可用并且链路未连接
        if (NetUtil.isNetworkAvailable(svc) && !(svc.getState() instanceof StateConnected)) {
            PushLog.inst().log("PushLinkMonitorTimerTask.run try reconnect");
            // This is requested on every such run, so repeated runs while disconnected repeat the
            // reconnect.
            svc.linkReconnect(); // 重连
        }
    }

}

/*
 * Each run logs a status line and records four kinds of status in the service database: app
 * running status, network status, push service running time and TCP link status. Times are seconds
 * from PushTimeCalculator. An empty table gets a new row with now passed for both time values;
 * otherwise the table's update method is called with now. Only the app running status adds a new
 * row when its value changes; the other three only update once a row exists. Any exception is
 * logged and ends that run early.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushService;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import com.yy.pushsvc.util.StringUtil;

/**
 * 状态采集定时任务
 *
 */
public class PushStateCollectionTimerTask extends PushTimerTask {
    public static final long INTERVAL = 60000L; // 1分钟

    public PushStateCollectionTimerTask(long timelag, boolean repeat) {
        super(timelag, repeat);
    }

    @Override
    public void run(PushService svc) {
        try {
            // A null service skips collection entirely.
            if (svc != null) {
                int appState = AppPackageUtil.getAppRunningStatus(svc);
                // These are seconds, not milliseconds, so they are formatted with secondToDate and
                // stored in seconds.
                long srvnow = PushTimeCalculator.getCurrentTimeSecond();
                PushLog.inst().logToFile(
                        "PushStateCollectionTimerTask.run net=" + NetUtil.getNetworkState(svc) + ", state=" + svc.getState().getName() + ", app running state="
                                + appState + ", local wall time=" + PushTimeCalculator.millisToDate(System.currentTimeMillis()) + ", srv time="
                                + PushTimeCalculator.secondToDate(srvnow));
                // 进程状态采集
                if (svc.getDB().isAppRunningStatusTableEmpty() == 1) {
                    PushLog.inst().log("PushStateCollectionTimerTask.run AppRunningStatus empty in db");
                    svc.getDB().addAppRunningStatusToTimeTable(AppPackageUtil.getAppRunningStatus(svc), srvnow, srvnow);
                } else { // not empty
                    // For example, stored status 1 and current 1: the row is updated with now.
                    // Current 2: a new row for 2 is added, starting now.
                    if (appState == svc.getDB().getLastAppRunningStatus()) { // 和原有表的项同状态
                        svc.getDB().updateAppRunningStatusToTimeTable(srvnow);
                    } else { // 和原有表的项状态不同
                        // The running status is queried again here rather than reusing appState.
                        svc.getDB().addAppRunningStatusToTimeTable(AppPackageUtil.getAppRunningStatus(svc), srvnow, srvnow);
                    }
                }

                // 网络状态采集
                if (svc.getDB().isNetworkStatusTableEmpty() == 1) {
                    PushLog.inst().log("PushStateCollectionTimerTask.run NetworkStatus empty in db");
                    NetUtil.ENetworkState internetStatus = NetUtil.getNetworkState(svc);
                    // The enum ordinal is stored, so reordering ENetworkState would change what
                    // existing rows mean.
                    svc.getDB().addNetworkStatusToTimeTable(internetStatus.ordinal(), srvnow, srvnow);
                } else { // not empty
                    svc.getDB().updateNetworkStatusToTimeTable(srvnow);
                }

                // push服务运行时间采集
                if (svc.getDB().isPushSvcRunningTimeTableEmpty() == 1) {
                    PushLog.inst().log("PushStateCollectionTimerTask.run SvcRunningTime empty in db");
                    svc.getDB().addPushSvcRunningTime(srvnow, srvnow);
                } else { // not empty
                    svc.getDB().updatePushSvcRunningTime(srvnow);
                }

                // tcp链路状态采集
                if (svc.getDB().isTcpStatusTableEmpty() == 1) {
                    PushLog.inst().log("PushStateCollectionTimerTask.run TcpStatus empty in db");
                    // Any state other than StateConnected is recorded as false.
                    boolean tcpConnected = (svc.getState() instanceof StateConnected);
                    svc.getDB().addTcpStatusToTimetable(tcpConnected, srvnow, srvnow);
                } else { // not empty
                    svc.getDB().updateTcpStatusToTimetable(srvnow);
                }
            }
        } catch (Exception e) {
            // A failure in one table's step skips every step after it in this run.
            PushLog.inst().log("PushStateCollectionTimerTask.run error: " + StringUtil.exception2String(e));
        }

    }

}

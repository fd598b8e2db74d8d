/*
 * Checks on each run whether collected push statistics are due for upload, using the last time
 * stored under "PushCmdUploadCollectionInfo" in the service database, and uploads only while the
 * service is in StateConnected. It retunes its own interval on every run, so the worker checks
 * again after five minutes when an upload is not due and after the full interval otherwise.
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.PushConfigHelper;
import com.yy.pushsvc.PushDBHelper;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;

// 默认每1小时上传一次统计信息
public class PushUploadCollectedStatesTimerTask extends PushTimerTask
{
    /**
     * Recheck period used while an upload is not yet due.
     */
    public static final int INTERVAL_BEFORE_FIRST_UPLOAD = 5 * 60 * 1000; // 5min, ms
    
    /**
     * Default upload interval, and the lower bound a configured interval must exceed.
     */
    public static final int INTERVAL_PER_DAY = 60 * 60 * 1000; // 1hour, ms
    
    public PushUploadCollectedStatesTimerTask(long interval, boolean isRepeat) {
        super(interval, isRepeat);
    }

    @Override
    public void run(PushService ps) {
        // 是否已达到上次上传间隔
        PushDBHelper.PushCmdTime cmdTime = ps.getDB().getCmdTime("PushCmdUploadCollectionInfo");
        long interval = INTERVAL_PER_DAY;
        
        // 设置了新的间隔?
        long curInterval = PushConfigHelper.getInstance().getIntervalOfReportingCollectionStates();
        // A configured value replaces the default only when it is above one hour; any value at or
        // below that, including zero, keeps 3600000 ms.
        if (curInterval > INTERVAL_PER_DAY) {
            interval = curInterval;
            PushLog.inst().log("PushUploadCollectedStatesTimerTask.run has config interval=" + interval);
            this.setInterval(interval); // Note: 设为同一个值
        }

        // 设置时间间隔应覆盖有2%的偏差
        if (cmdTime != null) {
            long curTimeSeconds = PushTimeCalculator.getCurrentTimeSecond();
            // Compares in seconds: 3600000 ms becomes 3600 s, so an upload is due once more than
            // 3528 s have passed since the stored time. interval / 1000 is integer division, done
            // before the 0.98 factor.
            if ((curTimeSeconds - cmdTime.mTime) > (0.98 * (interval / 1000))) {
                if(ps.getState() instanceof StateConnected) {
                    PushLog.inst().log("PushUploadCollectedStatesTimerTask.run should upload now");
                    // 上传统计信息
                    ps.uploadPushStatesToServer();
                    // 重置rtt
                    ps.resetRTT();
                } else {
                    PushLog.inst().log("PushUploadCollectedStatesTimerTask.run should upload now, but tcp is not connected now.");
                }
                // The next check is a full interval away whether or not the upload ran, so a
                // disconnected service waits that long before it tries again.
                this.setInterval(interval); // Note: 设为同一个值
            } else {
                PushLog.inst().log("PushUploadCollectedStatesTimerTask.run should not upload now, lastUploadTime=" + cmdTime.mTime);
                // Not due yet, so the task polls again in five minutes instead of waiting a full
                // interval.
                this.setInterval(INTERVAL_BEFORE_FIRST_UPLOAD);
            }
        } else {
            // 表为空, 第一次上传
            PushLog.inst().log("PushUploadCollectedStatesTimerTask.run never upload before, will delay=" + INTERVAL_PER_DAY);
            
            this.setInterval(interval);
            long tmp = PushTimeCalculator.getCurrentTimeSecond();
            // With no record, the current time is stored as the last upload time, so the first
            // upload comes at least one interval after this run.
            ps.getDB().updateCmdTimeTable("PushCmdUploadCollectionInfo", tmp, tmp);
        }
    }

}

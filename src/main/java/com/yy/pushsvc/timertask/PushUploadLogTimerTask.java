/*
 * On each run, queues a PushMessage of type 10000 with HttpTaskMgr. Only on Wi-Fi does it then ask
 * HttpTaskMgr to process its queued tasks and record the current time in seconds under
 * "PushCmdUploadLog".
 */
package com.yy.pushsvc.timertask;

import com.yy.pushsvc.HttpTaskMgr;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.PushMessage;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;

public class PushUploadLogTimerTask extends PushTimerTask
{
    public PushUploadLogTimerTask(long interval, boolean isRepeat) {
        super(interval, isRepeat);
    }

    @Override
    public void run(PushService ps) {
        PushMessage msg = new PushMessage();
        msg.msgType = 10000;
        msg.msgBody = null;
        HttpTaskMgr.instance().addTask(msg);

        // The message is queued before this check, so runs off Wi-Fi still add one; they only skip
        // processing and leave the stored time unchanged.
        if (NetUtil.getNetworkState(ps) != NetUtil.ENetworkState.WIFI) {
            PushLog.inst().log("PushUploadLogTimerTask.run, not wifi now");
            return;
        }
        PushLog.inst().log("PushUploadLogTimerTask.run, wifi now");
        HttpTaskMgr.instance().handleTasks();
        
        long curTimeSeconds = PushTimeCalculator.getCurrentTimeSecond();
        ps.getDB().updateCmdTimeTable("PushCmdUploadLog", curTimeSeconds, curTimeSeconds);
    }
    
}

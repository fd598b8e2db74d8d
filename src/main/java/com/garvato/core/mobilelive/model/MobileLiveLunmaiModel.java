/*
 * Adds mic-queue rules to the base model for the Lunmai mode. The user must stay at the head of
 * the channel mic queue. Losing that spot triggers the base queue-change task, with reason 21,
 * after a short delay. Leaving the mic, being kicked from it, or the queue being cleared requests
 * a stop with reasons 22, 23 and 24.
 */
package com.garvato.core.mobilelive.model;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;

import java.util.List;

public class MobileLiveLunmaiModel extends MobileLiveBaseModel {

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long topDelta, long subDelta, boolean isFullMcList){
        MLog.info("MobileLiveLunmaiModel", "updateCurrentChannelMicQueue " + micList);
        // Only the first entry counts: a queue such as [other, me] fails the check just like an
        // empty or null one.
        if(micList ==null || micList.size()<=0 || micList.get(0)!= CoreManager.getAuthCore().getUserId()){
            ScheduledTask.getInstance().scheduledDelayed(mMicQueueChangeTask, MIC_QUEUE_CHANGE_DELAYED_TIME);
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisLeave(ChannelInfo channelInfo) {
        MLog.info("MobileLiveLunmaiModel", "channelMicStateisLeave ");
            stopMobileLiveAfterRequest(22);
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateMicKickLeave(ChannelInfo channelInfo, long uid) {
        MLog.info("MobileLiveLunmaiModel", "channelMicStateMicKickLeave ");
        // A stop is requested only while logged in, and only when the kicked uid differs from the
        // user's own id.
        if (CoreManager.getAuthCore().isLogined() && CoreManager.getCore(IAuthCore.class).getUserId() != uid) {
            stopMobileLiveAfterRequest(23);
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisClear(ChannelInfo channelInfo) {
        MLog.info("MobileLiveLunmaiModel", "channelMicStateisClear ");
        stopMobileLiveAfterRequest(24);
    }

    @Override
    public void beforeFinish() {
        // Replaces the empty base hook and sends a request to leave the mic before the teardown in
        // destory.
        CoreManager.getChannelLinkCore().sessMicLeaveReq();
    }

    @Override
    public void destory() {
        // This removes the inherited base task, the same one scheduled by
        // updateCurrentChannelMicQueue.
        ScheduledTask.getInstance().removeCallbacks(mMicQueueChangeTask);
        super.destory();
    }
}

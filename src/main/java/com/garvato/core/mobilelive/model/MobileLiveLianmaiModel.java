/*
 * Adds mic-queue rules to the base model for the Lianmai mode, where the user is the invitee of
 * another anchor. The user leaving the queue, or the inviter leaving it, leads to a stop request
 * with reason 27. Server and invitee events on the current channel lead to reason 26. Every stop
 * first cancels the Lianmai as invitee, then defers to the base model.
 */
package com.garvato.core.mobilelive.model;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;

import java.util.List;

public class MobileLiveLianmaiModel extends MobileLiveBaseModel {

    @Override
    public void beforeFinish() {
        super.beforeFinish();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long topDelta, long subDelta, boolean isFullMcList){
        MLog.info("MobileLiveLianmaiModel", "updateCurrentChannelMicQueue " + micList);

        // Two cases are handled. If the user is absent from the queue, or the queue is null or
        // empty, the stop is deferred by MIC_QUEUE_CHANGE_DELAYED_TIME. If the user is present but
        // the inviter is absent, the stop is requested at once.
        long uid = CoreManager.getAuthCore().getUserId();
        long inviter = ICoreManager.getCore(ILianMaiCore.class).getLianMaiInviter();
        if(micList ==null || micList.size()<=0 || !micList.contains(uid)){
           ScheduledTask.getInstance().scheduledDelayed(mMicQueueChangeTask, MIC_QUEUE_CHANGE_DELAYED_TIME);
        }else {
            if (!micList.contains(inviter)) {
                stopMobileLiveAfterRequest(27);
            }
        }
    }

    /**
     * Hides the base field of the same name, so the delayed queue check in this class stops with
     * reason 27, not 21.
     */
    protected Runnable mMicQueueChangeTask = new Runnable() {
        @Override
        public void run() {
            stopMobileLiveAfterRequest(27);
        }
    };

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisLeave(ChannelInfo channelInfo) {
        MLog.info("MobileLiveLunmaiModel", "channelMicStateisLeave ");
       stopMobileLiveAfterRequest(26);
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onCancelLianMai(long inviter, long invitee, long topCid, long subCid){
        // Acts only when the cancel targets this user in the current top and sub channel.
        if(CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == topCid && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subCid && invitee == CoreManager.getAuthCore().getUserId()){
            stopMobileLiveAfterRequest(27);
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onServerRespond(int type, long inviter, long invitee, long topcid, long subcid) {
        MLog.info(this, "onServerRespond type:" + type + ", inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid);
        if(CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == topcid && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid && invitee == CoreManager.getAuthCore().getUserId()) {
            // Of the server responses for this user's current channel, only type 4 ends the live.
            if (4 == type) {
                stopMobileLiveAfterRequest(26);
            }
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteeStopLianMai(){
        stopMobileLiveAfterRequest(26);
    }

    @Override
    public void stopMobileLiveAfterRequest(int reason) {
        // The Lianmai is cancelled on both stop paths before the base logic runs.
        ICoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInvitee();
        super.stopMobileLiveAfterRequest(reason);
    }

    @Override
    public void stopMobileLiveImmediate(int reasonCode, String message) {
        ICoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInvitee();
        super.stopMobileLiveImmediate(reasonCode, message);
    }

    @Override
    public void destory() {
        // The pending queue check is removed before the base teardown.
        ScheduledTask.getInstance().removeCallbacks(mMicQueueChangeTask);
        super.destory();

    }
}

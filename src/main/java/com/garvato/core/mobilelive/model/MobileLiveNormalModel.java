package com.garvato.core.mobilelive.model;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.YYVideoView;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.mobilelive.IMobileLiveCore;

import java.util.List;

/**
 * Keeps the anchor's own mic and channel state in the normal mode while the anchor may also invite
 * a Lianmai partner. If the partner's video stays at Video_NULL for 60 seconds, or the partner
 * drops out of the mic queue, the Lianmai is cancelled as inviter. Being moved off the mic
 * requests a stop with reason 22. Teardown leaves the mic, then leaves the channel after the base
 * cleanup.
 */
public class MobileLiveNormalModel extends MobileLiveBaseModel{
    private static final int MULTI_MIC_DISCONNECT_TIME = 60 * 1000;

    @CoreEvent(coreClientClass = IMicClient.class)
    public void notifyAnchorMobileLiveMic() {
        MLog.info(this, "notifyAnchorMobileLiveMic leave mic");
        stopMobileLiveAfterRequest(22);
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisColse(ChannelInfo channelInfo) {
        // While the user is broadcasting, a mic-close event reopens the mic.
        if (CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            CoreManager.getChannelLinkCore().openMic(true);
        }
    }

    private Runnable mMultiMicVideoDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.info(this, "cancelLianMaiByInviter");
            CoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInviter();
        }
    };

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        // Only the first view is checked. Video_Start cancels a pending disconnect, and Video_NULL
        // schedules one 60 seconds out, so a view that returns within that time keeps the Lianmai.
        List<YYVideoView> videoViews = CoreManager.getCore(IMediaCore.class).getVideoList();
        if (videoViews != null && videoViews.size() > 0) {
            if (videoViews.get(0).getVideoState() == YYVideoView.VideoState.Video_Start) {
                ScheduledTask.getInstance().removeCallbacks(mMultiMicVideoDisconnectRunnable);
            }
            if (videoViews.get(0).getVideoState() == YYVideoView.VideoState.Video_NULL) {
                ScheduledTask.getInstance().scheduledDelayed(mMultiMicVideoDisconnectRunnable, MULTI_MIC_DISCONNECT_TIME);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micQueue, long topDelta, long subDelta, boolean totalNotify) {
        long uid = ICoreManager.getAuthCore().getUserId();

        MLog.info(this, "updateCurrentChannelMicQueue  uid "+uid+" micList "+micQueue);

        int multiMicState = ICoreManager.getCore(ILianMaiCore.class).getCurrentLianMaiState();

        // States 1 and 2 are the only ones that have an invitee to check; in any other state,
        // queue updates are ignored.
        if (2 == multiMicState || 1 == multiMicState) {
            long invitee = ICoreManager.getCore(ILianMaiCore.class).getCurrentLianMaiInfo().uid;
            // 连麦对象已不在麦序中时取消连麦
            if (micQueue == null || micQueue.size() <= 0 || !micQueue.contains(invitee)) {
                MLog.info(this, "cancelLianMaiByInviter");
                ICoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInviter();
            }

        }
    }

    @Override
    public void beforeFinish() {
        CoreManager.getChannelLinkCore().sessMicLeaveReq();
        // Removes the pending disconnect so it cannot fire after teardown.
        ScheduledTask.getInstance().removeCallbacks(mMultiMicVideoDisconnectRunnable);
    }

    @Override
    public void afterFinish() {
        // Runs after the base destory sequence, so the channel is left only after the stop request
        // and cleanup.
        CoreManager.getChannelLinkCore().leaveChannel();
        super.afterFinish();
    }
}

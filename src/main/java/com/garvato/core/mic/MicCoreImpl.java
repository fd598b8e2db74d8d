/*
 * Watches the channel mic queue and tells IMicClient listeners when the logged-in user is at the
 * head of the queue and has a LunMai authorization result. Queue updates, mic-add events, a
 * delayed recheck and authorization replies all lead into updateOnAnchorLunMaiAuth. That method
 * notifies at most once per head-of-queue uid, recorded in currentFirstMicUid, until something
 * resets it. A separate clock event prompts the user once when they are second in the queue,
 * tracked in currentSecondMicUid. Leaving the channel clears both trackers and cancels any pending
 * recheck.
 */
package com.garvato.core.mic;

import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthClient;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthInfo;
import com.garvato.core.anchorlunmaiauth.IAnchorLunMaiAuthCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.List;

public class MicCoreImpl extends AbstractBaseCore implements IMicCore {

    /**
     * Uid for which the head-of-queue result was last handled; while it equals the queue head,
     * updateOnAnchorLunMaiAuth sends nothing again. Zero means nothing has been handled yet.
     */
    private long currentFirstMicUid;
    /**
     * Uid last given the second-in-queue tip, so each uid gets the tip once until clear() runs.
     */
    private long currentSecondMicUid;
    private IChannelLinkCore channelCore;
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Created lazily and then reused, so removeCallbacks with this same instance cancels an
     * earlier pending post.
     */
    private  Runnable mRunable;
    public MicCoreImpl(){
        // Registering as a client is what lets the @CoreEvent methods below receive events.
        CoreManager.addClient(this);
        channelCore = ICoreManager.getChannelLinkCore();

    }

    /**
     * 麦序更新
     * @param newQueue
     * @param oldTopUid
     * @param newTopUid
     * @param changeTop
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> newQueue, long oldTopUid, long newTopUid, boolean changeTop) {
        // Resets the tracker when the user is logged out, the queue is null or empty, or someone
        // else heads the queue. When the user later returns to the head, a fresh notification can
        // be sent.
        if (!ICoreManager.getAuthCore().isLogined() || (newQueue == null || newQueue.size() == 0 || (ICoreManager.getAuthCore().isLogined() && newQueue.size() > 0 && newQueue.get(0) != CoreManager.getAuthCore().getUserId()))) {
            MLog.info(this, "updateCurrentChannelMicQueue currentFirstMicUid reset 0");
            currentFirstMicUid = 0;
        }

        // Only a non-empty queue with a logged-in user is worth checking; updateOnAnchorLunMaiAuth
        // repeats these checks anyway.
        if (ICoreManager.getAuthCore().isLogined() && newQueue != null && newQueue.size() > 0) {
            MLog.debug(this, "updateCurrentChannelMicQueue = " + newQueue.size());
            updateOnAnchorLunMaiAuth(newQueue);
        }


    }

    /**
     * 3 秒后按当前麦序重新检查轮麦授权
     */
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void checkLunMaiStartLive() {
        MLog.info(this, "checkLunMaiStartLive");
        // Clearing the tracker forces the delayed check to notify again, even if the user was
        // already handled at the head.
        currentFirstMicUid = 0;

        // Cancelling the earlier post means repeated calls collapse into one check, 3000 ms after
        // the last call.
        if(mRunable!=null){
            mHandler.removeCallbacks(mRunable);
        }

        if(mRunable==null){
            mRunable = new Runnable() {
                @Override
                public void run() {
                    // The queue is read when the task runs, not when it was scheduled.
                    updateOnAnchorLunMaiAuth(ICoreManager.getChannelLinkCore().getCurrentMicQueue());
                }
            };
        }

        mHandler.postDelayed(mRunable, 3000);

    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateFirstAddMic(ChannelInfo channelInfo, long micUid) {
        MLog.info(this, "channelMicStateFirstAddMic = " + micUid);
        // Reacts only when the logged-in user is the one added, and requests authorization for the
        // current top and sub channel.
        if (CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() == micUid) {
            ICoreManager.getCore(IAnchorLunMaiAuthCore.class).requestAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(), channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid, true);
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateDragAddMic(ChannelInfo channelInfo, long micUid, long adminId) {
        MLog.info(this, "channelMicStateDragAddMic = " + micUid + " adminUid " + adminId);
        if (CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() == micUid) {
            ICoreManager.getCore(IAnchorLunMaiAuthCore.class).requestAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(), channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid, true);
            // The tip needs a context for the string resource; without one, only the authorization
            // request is made.
            if (getContext() != null) {
                String im_LIVEbox_confir_string = getContext().getResources().getString(R.string.pull_mic_tips);
                notifyClients(IMicClient.class,"notifyAnchorImMediateOPlayer", im_LIVEbox_confir_string);
            }
        }
    }
    /**
     * Sends only when all of these hold: the user is logged in, channel info exists, the queue is
     * non-empty, the user is at its head, and this head uid was not handled already.
     */
    private void updateOnAnchorLunMaiAuth(List<Long> newQueue) {
        if(ICoreManager.getAuthCore().isLogined() && channelCore!=null && channelCore.getCurrentChannelInfo() !=null &&  newQueue != null && newQueue.size() > 0 && newQueue.contains(ICoreManager.getCore(IAuthCore.class).getUserId()) && newQueue.get(0)==ICoreManager.getCore(IAuthCore.class).getUserId() && currentFirstMicUid != newQueue.get(0)) {
            AnchorLunMaiAuthInfo anchorLunMaiAuthInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class).getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(), channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
            // Uses the authorization info already held by the auth core. A null result, or one
            // that is neither available nor unavailable, sends nothing and leaves the tracker
            // unset, so a later event retries.
            if (anchorLunMaiAuthInfo != null && anchorLunMaiAuthInfo.anchorLunMaiAuthAvailable()) {
                //手机直播
                boolean isMobileLiving = CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
                MLog.info(this, "updateOnAnchorLunMaiAuth notifyAnchorAuthTurnInfo anchorLunMaiAuth =" + anchorLunMaiAuthInfo + "isLoginUserMobileLive = " + isMobileLiving);
                // The tracker is set even when the user is mobile-live and nothing is sent, so
                // that head position is not rechecked until a reset.
                currentFirstMicUid = newQueue.get(0);
                if (!isMobileLiving) {
                    notifyClients(IMicClient.class,"notifyAnchorAuthTurnInfo", null, null, null, null, null, false, channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid, anchorLunMaiAuthInfo.ctype, true);
                }
            }else if (anchorLunMaiAuthInfo != null && anchorLunMaiAuthInfo.anchorLunMaiAuthUnAvailable()) {
                //手机直播
                boolean isMobileLiving = CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
                MLog.info(this, "updateOnAnchorLunMaiAuth notifyAnchorAuthTurnInfo anchorLunMaiAuth =" + anchorLunMaiAuthInfo + "isLoginUserMobileLive = " + isMobileLiving);
                // Same as the available branch, but the last argument reports isAuth false.
                currentFirstMicUid = newQueue.get(0);
                if (!isMobileLiving) {
                    notifyClients(IMicClient.class,"notifyAnchorAuthTurnInfo", null, null, null, null, null, false, channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid, anchorLunMaiAuthInfo.ctype, false);
                }
            }


        }
    }

    /**
     * 授权结果
     *
     * @param success
     * @param authInfo
     * @param isAuth
     */
    @CoreEvent(coreClientClass = AnchorLunMaiAuthClient.class)
    public void onAnchorLunMaiAuth(boolean success, AnchorLunMaiAuthInfo authInfo, boolean isAuth) {
        MLog.debug(this, "onAnchorLunMaiAuth isAuth = " + isAuth + " success= " + success + "  authInfo = " + authInfo + " isLoginUserMobileLive = " + CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive());
        // Only an isAuth reply re-runs the check, and only when the user is not mobile-live and
        // the queue has entries; success is only logged.
        if (isAuth && !CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && ICoreManager.getAuthCore().isLogined() && ICoreManager.getChannelLinkCore().getCurrentMicQueue() != null && ICoreManager.getChannelLinkCore().getCurrentMicQueue().size() > 0) {
            MLog.info(this, "onAnchorLunMaiAuth updateOnAnchorLunMaiAuth  success= " + success + "  authInfo = " + authInfo + " micList = " + ICoreManager.getChannelLinkCore().getCurrentMicQueue().size());
            updateOnAnchorLunMaiAuth(ICoreManager.getChannelLinkCore().getCurrentMicQueue());
        }

    }


    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateFirstMicUpdateClock(ChannelInfo channelInfo, long interval) {
        List<Long> micList = ICoreManager.getChannelLinkCore().getCurrentMicQueue();
        if (micList != null && micList.size() >= 2) {
            MLog.debug(this, "channelMicStateFirstMicUpdateClock1 interval =" + interval);
            // The tip fires only while the user is second in the queue and the interval is 1 to
            // 60. For example, 45 qualifies, while 0 or 61 does not.
            if (micList.get(1) == ICoreManager.getCore(IAuthCore.class).getUserId() && interval <= 60 && interval > 0) {
                AnchorLunMaiAuthInfo anchorLunMaiAuthInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class).getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(), channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
                if (currentSecondMicUid != micList.get(1) && anchorLunMaiAuthInfo != null && anchorLunMaiAuthInfo.anchorLunMaiAuthAvailable()) {
                    MLog.debug(this, "channelMicStateFirstMicUpdateClock3 interval =" + interval);
                    if (getContext() != null) {
                        String im_LIVEbox_confir_string = getContext().getResources().getString(R.string.mic_tips);
                        notifyClients(IMicClient.class,"notifyAnchorImMediateOPlayer", im_LIVEbox_confir_string);
                    }
                    // Recorded even when no context was available, so the tip is not retried for
                    // this uid.
                    currentSecondMicUid = micList.get(1);
                }
            }
        }
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // Leaving the channel drops both trackers and any pending delayed check.
        clear();

    }

    @Override
    public void clear() {
        currentFirstMicUid = 0;
        currentSecondMicUid = 0;
        // A null task means nothing was ever posted, so there is nothing to cancel.
        if(mRunable!=null){
            mHandler.removeCallbacks(mRunable);
        }
    }



}

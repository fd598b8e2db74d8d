/*
 * Runs the shared stop logic for an anchor's mobile live session, and subclasses add rules for
 * their own mic modes. Channel, auth, media and phone events are turned into reason codes and
 * pushed to IMobileLiveClient listeners through mobileLiveStopped. There are two stop paths.
 * stopMobileLiveImmediate stops media locally and notifies at once. stopMobileLiveAfterRequest
 * asks the server to stop, records a reason, and reports it when onAnchorStopLiveResult arrives. A
 * 5 second gate and a repeating heartbeat task are shared state that destory must cancel.
 */
package com.garvato.core.mobilelive.model;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveModel;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.MobileLiveProtocol;

import java.util.HashMap;
import java.util.Map;

public class MobileLiveBaseModel implements IMobileLiveModel{

    /**
     * Kick-off codes matched against uReason in onKickOff; 11 has no branch of its own, so it
     * falls into the generic ban case.
     */
    public static final int UREASON_COM_KICKOFF = 10;  //踢人原因：账号在其他端登录
    public static final int UREASON_MOBILE_KICKOFF = 11;  //踢人原因
    public static final int UREASON_CPW_KICKOFF = 12;    //踢人原因：修改密码被踢
    public static final int UREASON_FJ_KICKOFF = 13;    //踢人原因

    /**
     * Delay in milliseconds that subclasses wait before running mMicQueueChangeTask after a mic
     * queue update fails their check.
     */
    public static final int MIC_QUEUE_CHANGE_DELAYED_TIME = 500;

    /**
     * 请求停播时记录的停播原因，收到停播结果后用于通知
     */
    private int mStopMobileLiveAfterRequestReason;

    /**
     * Gate for stopMobileLiveAfterRequest: false for 5 seconds after a request, so repeated
     * requests in that window are dropped.
     */
    private Boolean isCloseMobileLiveEnable = true;

    /**
     * Sends a heartbeat and reschedules itself, giving one beat every 5000 ms until destory
     * removes the callback.
     */
    private Runnable anchorSendHeartBeatTask = new Runnable() {
        @Override
        public void run() {
            CoreManager.getCore(IMobileLiveCore.class).sendAnchorHeartBeat(0);
            ScheduledTask.getInstance().scheduledDelayed(this, 5000);
        }
    };

    /**
     * Default queue-change task with reason 21, used as is by MobileLiveLunmaiModel;
     * MobileLiveLianmaiModel declares its own field with the same name and reason 27.
     */
    protected Runnable mMicQueueChangeTask = new Runnable() {
        @Override
        public void run() {
            stopMobileLiveAfterRequest(21);
        }
    };

    public MobileLiveBaseModel() {
        MLog.info(this, "MobileLiveBaseModel()");
        // Registering as a client is what routes the @CoreEvent methods below to this instance.
        CoreManager.addClient(this);

        TelephonyManager tm = (TelephonyManager) BasicConfig.getInstance().getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        // When the model is built while already in a channel, onJoinChannelSuccess will not fire,
        // so the heartbeat is started here instead.
        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            ScheduledTask.getInstance().scheduledDelayed(anchorSendHeartBeatTask, 500);
        }
    }

    /**
     * The base model never allows live and startLive does nothing; none of the subclasses shown
     * override either.
     */
    @Override
    public boolean isLiveAllowed(){
        return false;
    }

    @Override
    public void startLive(long top,long sub){

    }


    @Override
    public void stopMobileLiveAfterRequest(int reason) {
        MLog.info(this, "stopMobileLiveAfterRequest reason =" + reason);
        if (isCloseMobileLiveEnable) {
            isCloseMobileLiveEnable = false;
            ScheduledTask.getInstance().scheduledDelayed(disEnableCloseMobileLiveTask, 5 * 1000);
            // Only the first nonzero reason is kept until destory resets it, so later requests
            // cannot overwrite it.
            if (mStopMobileLiveAfterRequestReason == 0) {
                mStopMobileLiveAfterRequestReason = reason;
            }
            CoreManager.getCore(IMobileLiveCore.class).anchorStopLive();
        }
    }

    @Override
    public void stopMobileLiveImmediate(int reasonCode, String message) {
        MLog.info(this, "stopMobileLiveImmediate reasonCode =" + reasonCode);

        CoreManager.getMediaCore().stopLive();
        CoreManager.getMediaCore().closeMic();
        stopLiveWithReason(reasonCode, message, 0, 0, 0);
    }

    @Override
    public void beforeFinish(){

    }

    /**
     * Order matters: the subclass hook runs first, then the timers and listeners are cleared, then
     * a final stop request with reason 8 is made, and afterFinish runs last.
     */
    @Override
    public void destory() {
        beforeFinish();
        // Clearing the reason first lets the stop request with reason 8 below be recorded.
        mStopMobileLiveAfterRequestReason = 0;
        TelephonyManager tm = (TelephonyManager) BasicConfig.getInstance().getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        ScheduledTask.getInstance().removeCallbacks(disEnableCloseMobileLiveTask);
        ScheduledTask.getInstance().removeCallbacks(anchorSendHeartBeatTask);
        CoreManager.removeClient(this);
        CoreManager.getMediaCore().stopLive();
        CoreManager.getChannelLinkCore().closeMic();
        stopMobileLiveAfterRequest(8);
        CoreManager.getCore(IMobileLiveMusicCore.class).destory();

        afterFinish();
    }

    @Override
    public void afterFinish(){

    }

    /**
     * Convenience overload that passes an empty extend map.
     */
    private void stopLiveWithReason(int reasonCode, String message, long ballotCount,
                                    long timeLength, long guestCount) {
        stopLiveWithReason(reasonCode, message, ballotCount, timeLength, guestCount, new HashMap<String, String>());
    }

    private void stopLiveWithReason(int reasonCode, String message, long ballotCount,
                                    long timeLength, long guestCount, Map<String, String> extendInfo) {
        MLog.info(this, "stopLiveWithReason reasonCode =" + reasonCode);
        // Listeners are notified by method name, so this argument list must match
        // mobileLiveStopped in IMobileLiveClient.
        CoreManager.notifyClients(IMobileLiveClient.class, "mobileLiveStopped", reasonCode, message,
                ballotCount, timeLength, guestCount, extendInfo);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void anchorMobileLiveVideoLinkBroken(){

        // Reason code 1 with an empty message.
        stopMobileLiveImmediate(1, "");
    }



    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAnchorStopLiveBroad(int result, long cid, long anchorUid, long timeLength,
                                      long ballotCount, long guestCount, String anchorErrorMsg, String guestErrorMsg,
                                      String errorMsg, String notifyMessage) {

        // The broadcast is ignored unless the logged-in user is the one broadcasting. Illegal
        // video or photo maps to 2, illegal text to 4, other failure to 5 or 25, and anything else
        // to -1.
        if (CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (result == MobileLiveProtocol.AnchorStopLiveBC.ILLEGAL_VIDEO.intValue() || result == MobileLiveProtocol.AnchorStopLiveBC.ILLEGAL_PHOTO.intValue()) {
                stopLiveWithReason(2, anchorErrorMsg, ballotCount,
                        timeLength, guestCount);
            } else if (result == MobileLiveProtocol.AnchorStopLiveBC.ILLEGAL_TEXT.intValue()) {

                stopLiveWithReason(4, anchorErrorMsg, ballotCount,
                        timeLength, guestCount);
            } else if (result == MobileLiveProtocol.AnchorStopLiveBC.OTHER_FAILED.intValue()) {
                if (TextUtils.isEmpty(notifyMessage)) {
                    stopLiveWithReason(5, errorMsg, ballotCount, timeLength, guestCount);
                } else {
                    // A server notice is used when present, with <br> tags turned into line breaks
                    // for display.
                    stopLiveWithReason(25, notifyMessage.replace("<br>", "\n"), ballotCount, timeLength, guestCount);
                }
            } else {

                stopLiveWithReason(-1, notifyMessage, ballotCount, timeLength, guestCount);
            }
        }
    }



    /***
     *  c端发来的推送，非警告时停播
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onCPublish(String notifyMessage, boolean isWraning) {
        // Warnings only inform; any other push stops the live with code 25 and the pushed text.
        if(!isWraning){
            stopLiveWithReason(25, notifyMessage, 0,
                    0, 0);
        }

    }


    /**
     * 返回停止直播
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAnchorStopLiveResult(int result, long timeLength, long ballotCount,
            long guestCount) {
        // A zero reason means this model did not request the stop, so the result is not reported.
        if (mStopMobileLiveAfterRequestReason != 0) {
            stopLiveWithReason(mStopMobileLiveAfterRequestReason, "", ballotCount, timeLength,
                    guestCount);
        }
    }

    /**
     * Picking up or placing a call (OFFHOOK) requests a stop with reason 19 through the manager,
     * so it reaches whichever model is current.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                MobileLiveModelManager.instance().stopMobileLiveAfterRequest(19);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Scheduled by stopMobileLiveAfterRequest to reopen the gate 5 seconds later.
     */
    private Runnable disEnableCloseMobileLiveTask = new Runnable() {
        @Override
        public void run() {
            isCloseMobileLiveEnable = true;
        }
    };



    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        if (uReason != 0) {
            if (uReason == UREASON_CPW_KICKOFF) {
                stopMobileLiveImmediate(9, "您的账号已被改密");
            } else if(uReason == UREASON_COM_KICKOFF) {
                stopMobileLiveImmediate(10, "您的账号已在其他端登录");
            } else if (uReason != UREASON_FJ_KICKOFF) {
                stopMobileLiveImmediate(7, "您因["+ new String(strReason) +"]被系统封号");
            }
        }
    }

    /**
     * 在其他终端进入频道时通知
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKickNotify(String strReason) {
        stopMobileLiveImmediate(11, "你已在其他终端进入频道，手机端已经退出频道");
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onVideoPublishStatus(int result){
        // Any publish status other than 1 ends the live with code 14.
        if(result != 1){
            stopMobileLiveImmediate(14, "直播发生异常，请重新开播。");
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // Stops only when the channel left is the one being broadcast; a zero topSid never
        // matches.
        if (channelInfo != null && channelInfo.topSid != 0 && channelInfo.topSid == CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid) {
            stopMobileLiveImmediate(13, "直播发生异常，请重新开播。");
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelError(ChannelInfo channelInfo, CoreError coreError) {
        // Error code 12 maps to reason 29; every other error, including a null one, maps to 15.
        if (coreError != null && coreError.code == 12) {
            stopMobileLiveImmediate(29, "频道不存在，请前往设置->开播频道设置绑定新的频道开播");
        } else {
            stopMobileLiveImmediate(15, "进频道失败，请重新开播。");
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo channelInfo, CoreError coreError) {
        stopMobileLiveImmediate(16, "进频道超时，请重新开播。");
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Starts the heartbeat 500 ms after joining.
        ScheduledTask.getInstance().scheduledDelayed(anchorSendHeartBeatTask, 500);
    }



}

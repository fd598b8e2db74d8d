package com.garvato.core.basechannel;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mobilelive.IMobileLiveSoundEffectCore;
import com.garvato.core.statistic.ChannelVideoSampling;
import com.garvato.core.statistic.ChannelVoiceSamping;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.PublicChatFilterStatisticSampling;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SessRequest;
import com.bratevik.outlet.SvcRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ChannelLinkCoreImp extends AbstractBaseCore implements IChannelLinkCore {

    private boolean isFirstOnlineStat;
    private boolean isMulMic;
    private boolean isMulMicaccept;
    private HashMap<String, String> mExtendInfo;
    private TreeMap<Long, Integer> subOnlineCountMap;
    private int[] svcTypes;
    private String timestamp;
    private boolean changSubChanneling=false;
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new LongSparseArray<>();
    private String mTemplateId = "0";
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();
    private int requestChannelUserSubSize = 60;
    private ChannelState channelState;
    private ISvc svc;//通信
    private ChannelInfo currentChannelInfo;
    private List<ChannelInfo> channelInfoList;
    private int onTotalLineCount;
    private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;
    private ChannelAdminListInfo currentChannelAdminListInfo;
    private List<Long> micList;
    private LongSparseArray<Long> micMutiList;
    private LongSparseArray<Long> micUidTime;
    private IMediaCore mediaCore;

    @Override
    public void sessMicJoinReq() {

        // Mic join, kick-off and the uid requests below need a login; without one the request is
        // only logged and not sent.
        boolean isOnLogin = CoreManager.getAuthCore().isLogined();
        if (isOnLogin) {
            long userId = CoreManager.getAuthCore().getUserId();
            MLog.info("ChannelLinkCoreImp", "sessMicJoinReq userId = " + userId);
            SessRequest.SessMicJoinReq sessMicJoinReq = new SessRequest.SessMicJoinReq();
            sessMicJoinReq.setSid(currentChannelInfo.topSid);
            getSession().sendRequest(sessMicJoinReq);
        } else {
            MLog.info("ChannelLinkCoreImp", "sessMicJoinReq userId is on login");
        }
    }

    @Override
    public void sessMicKickOffReq(long uid) {
        boolean isOnLogin = CoreManager.getAuthCore().isLogined();
        if (isOnLogin) {
            SessRequest.SessMicKickOffReq sessMicJoinReq = new SessRequest.SessMicKickOffReq(currentChannelInfo.topSid, uid);
            getSession().sendRequest(sessMicJoinReq);
        } else {
            MLog.info("ChannelLinkCoreImp", "sessMicKickOffReq userId is on login");
        }
    }

    @Override
    public void sessMicTuorenReq(long uid) {
        boolean isOnLogin = CoreManager.getAuthCore().isLogined();
        if (isOnLogin) {
            SessRequest.SessMicTuorenReq sessMicJoinReq = new SessRequest.SessMicTuorenReq(currentChannelInfo.topSid, uid);
            getSession().sendRequest(sessMicJoinReq);
        } else {
            MLog.info("ChannelLinkCoreImp", "sessMicTuorenReq userId is on login");
        }
    }

    @Override
    public void sessInviteChorusMicReq(long micUid, boolean isOK) {
        MLog.info("ChannelLinkCoreImp", "sessInviteChorusMicReq micUid = " + micUid + " isOK = " + isOK);
        SessRequest.SessInviteChorusMicRes sessInviteChorus = new SessRequest.SessInviteChorusMicRes();
        sessInviteChorus.setSid(currentChannelInfo.topSid);
        sessInviteChorus.mic_first = micUid;
        // The response code is 1 to accept the chorus invite and 0 to refuse it.
        if (isOK) {
            sessInviteChorus.res = 1;
        } else {
            sessInviteChorus.res = 0;
        }
        getSession().sendRequest(sessInviteChorus);
    }

    /**
     * Builds the report on a scheduled task and sends it through the auth core's signal tunnel
     * from a main-looper handler. Field order in the pack is fixed: client type, imei, uid, client
     * IP, timestamp in milliseconds, topSid, then sid.
     */
    private void sendMPJoinChannelReport(final long yyuid,final long topSid,final long sid){
            Pack pack = new Pack();
            final Context context = BasicConfig.getInstance().getAppContext();
            SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    Uint32 clientType = new Uint32(1);
                    String imei = TelephonyUtils.getImei(context);
                    Uint64 uid = new Uint64(yyuid);
                    String clientIP = NetworkUtils.getLocalIpAddress();
                    Uint64 timestamp = new Uint64(System.currentTimeMillis());
                    Uint64 subSid = new Uint64(topSid);
                    Uint64 sSid = new Uint64(sid);
                    pack.push(clientType);
                    pack.push(imei);
                    pack.push(uid);
                    pack.push(clientIP);
                    pack.push(timestamp);
                    pack.push(subSid);
                    pack.push(sSid);
                    MLog.debug("ChannelLinkCoreImp", "sendMPJoinChannelReport yyuid="+uid.longValue()+", clientIP="+clientIP);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CoreManager.getAuthCore().transmitDataViaSignalTunel("udbsafe.report", 256266, pack.toBytes());
                        }
                    }, 0);
                }
            }, 0);
    }

    @Override
    public long getCurrentTopMicId() {
        long micuid = 0;
        // The local mic list wins when non-empty; otherwise the mic core's top mic is used, and if
        // that uid is not positive the video stream owner is used when any stream exists. 0 means
        // no top mic was found.
        if(micList != null && micList.size() > 0){
            micuid =  micList.get(0);
        }else{
            micuid = CoreManager.getCore(IChannelMicCore.class).getTopMicInfo().uid;
            if(micuid <= 0){
                if(mediaCore != null && mediaCore.getStreamListSize() > 0)
                    micuid = mediaCore.getVideoStreamUid();
                else
                    micuid = 0;
            }
        }
       return micuid;
    }

    @Override
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid) {
        // Returns null for a null uid, an empty cache, or a uid not in the cache, so callers must
        // handle a missing entry.
        if (channelUserInfoCacheMap == null || channelUserInfoCacheMap.size() <= 0 || uid == null) {
            return null;
        }
        if (channelUserInfoCacheMap.indexOfKey(uid) < 0) {
            return null;
        }
        return channelUserInfoCacheMap.get(uid);
    }

    @Override
    public void sendChannelOneChatOne(final SessOneChat oneChatReq) {
        try {
            // Private chat is only sent while fully in the channel and logged in; in any other
            // state the message is dropped with an error log.
            if (!(channelState == ChannelState.In_Channel)) {
                MLog.error("ChannelLinkCoreImp", "sendChannelOneChatOne channelState is no inChannel");
                return;
            }
            boolean isLogin = CoreManager.getAuthCore().isLogined();
            if (!isLogin) {
               MLog.error("ChannelLinkCoreImp", "sendChannelOneChatOne sessOneChatReq is no login");
                return;
            }
            if (oneChatReq == null) {
                MLog.error("ChannelLinkCoreImp", "sendChannelOneChatOne sessOneChatReq is null");
                return;
            }

            SessRequest.SessOneChatReq sessOneChatReq
                    = new SessRequest.SessOneChatReq(oneChatReq.mToUid, oneChatReq.mChat);
            // When the logged-in user's text is disabled, the message is not sent and clients are
            // told through onCurrentSendChannelOneChatOneAuth with code 7.
            if (currentChannelLoginUserPowerInfo != null && currentChannelLoginUserPowerInfo.disableText) { //进行单聊禁言控制
                MLog.info("ChannelCore"
                        , "sendChannelOneChatOne currentChannelInfo.topSid = " + currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid + " oneChatReq = " + sessOneChatReq + "is disableText = " + currentChannelLoginUserPowerInfo.disableText);
                notifyClients(IChannelLinkClient.class, "onCurrentSendChannelOneChatOneAuth", 7);

                return;
            } else {
                MLog.info("ChannelCore"
                        , "sendChannelOneChatOne currentChannelInfo.topSid = " + currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid + " oneChatReq = " + sessOneChatReq);
            }
            sessOneChatReq.setSid(currentChannelInfo.topSid);
            sessOneChatReq.setCtx(oneChatReq.getCtx());
            getSession().sendRequest(sessOneChatReq);

        } catch (Throwable ex) {
            MLog.error("ChannelLinkCoreImp", ex);
        }
    }

    @Override
    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    @Override
    public synchronized void requestChannelUserInfos(List<Long> channelUids) {
        // An empty list or a topSid of 0 means there is no channel to ask, so nothing is sent;
        // currentChannelInfo must be non-null here.
        if (channelUids == null || channelUids.size() <= 0 || currentChannelInfo.topSid == 0) {
            return;
        }
        MLog.info("ChannelLinkCoreImp", "requestChannelUserInfos channelUids.size = " + channelUids.size());
        //按批次请求用户信息
        int count = channelUids.size() / requestChannelUserSubSize;
        int remainder = channelUids.size() % requestChannelUserSubSize;
        if (remainder != 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            int start = i * requestChannelUserSubSize;
            long[] batchUids;
            // The last batch is sized to the remainder so no zero uids are sent; e.g. 130 uids
            // with batch size 60 gives count 3 and arrays of 60, 60 and 10.
            if (remainder != 0 && i == count - 1) {
                batchUids = new long[remainder];
            } else {
                batchUids = new long[requestChannelUserSubSize];
            }
            // The second bound stops the copy at the end of the list, so the shorter final batch
            // is filled exactly and never overruns.
            for (int j = 0; j < requestChannelUserSubSize && start + j < channelUids.size(); j++) {
                batchUids[j] = channelUids.get(start + j);
            }
            MLog.info("ChannelLinkCoreImp", "requestChannelUserInfos indexOfUidList: " + batchUids.length);
            SessRequest.SessUinfoReq sessUinfoReq = new SessRequest.SessUinfoReq();
            sessUinfoReq.setSid(currentChannelInfo.topSid);
            sessUinfoReq.uids = batchUids;
            getSession().sendRequest(sessUinfoReq);
        }
    }

    @Override
    public synchronized void requestChannelUserInfos(long[] channelUids) {
        if (channelUids == null || channelUids.length <= 0 || currentChannelInfo.topSid == 0) {
            return;
        }
        MLog.info("ChannelLinkCoreImp", "requestChannelUserInfos channelUids.length = " + channelUids.length);
        // Lists at or below the batch size go out as one request using the caller's array itself;
        // only longer arrays are split into copies.
        if (channelUids.length > requestChannelUserSubSize) {
            //按批次请求用户信息
            int count = channelUids.length / requestChannelUserSubSize;
            int remainder = channelUids.length % requestChannelUserSubSize;
            if (remainder != 0) {
                count++;
            }
            for (int i = 0; i < count; i++) {
                int start = i * requestChannelUserSubSize;
                long[] batchUids;
                if (remainder != 0 && i == count - 1) {
                    batchUids = new long[remainder];
                } else {
                    batchUids = new long[requestChannelUserSubSize];
                }
                for (int j = 0; j < requestChannelUserSubSize && start + j < channelUids.length; j++) {
                    batchUids[j] = channelUids[start + j];
                }
                MLog.info("ChannelLinkCoreImp", "requestChannelUserInfos indexOfUidList: " + batchUids.length);
                SessRequest.SessUinfoReq sessUinfoReq = new SessRequest.SessUinfoReq();
                sessUinfoReq.setSid(currentChannelInfo.topSid);
                sessUinfoReq.uids = batchUids;
                getSession().sendRequest(sessUinfoReq);
            }
        } else {
            SessRequest.SessUinfoReq sessUinfoReq = new SessRequest.SessUinfoReq();
            sessUinfoReq.setSid(currentChannelInfo.topSid);
            sessUinfoReq.uids = channelUids;
            getSession().sendRequest(sessUinfoReq);
        }
    }

    @Override
    public void requestChannelUserInfos(long channelUid) {
        // A uid of 0 or no current top channel sends nothing.
        if (channelUid == 0 || currentChannelInfo.topSid == 0) {
            return;
        }
        MLog.info("ChannelLinkCoreImp", "requestChannelUserInfos channelUid = " + channelUid);
        SessRequest.SessUinfoReq sessUinfoReq = new SessRequest.SessUinfoReq();
        sessUinfoReq.setSid(currentChannelInfo.topSid);
        sessUinfoReq.uids = new long[]{channelUid};
        getSession().sendRequest(sessUinfoReq);
    }

    @Override
    public String getTemplateId() {
        // Only logs when there is no channel; the last stored template id is still returned.
        if (channelState == ChannelState.No_Channel) {
            MLog.info("ChannelLinkCoreImp", "getTemplateId is channelState is no in channel");
        }
        return mTemplateId;
    }

    @Override
    public HashMap<String, String> getExtendInfo() {
        if (channelState == ChannelState.No_Channel) {
            MLog.info("ChannelLinkCoreImp", "getExtendInfo is channelState is no in channel");
        }
        // Never returns null; an empty new map is handed out when no extend info is held, so
        // writes to it are not kept.
        return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
    }

    @Override
    public boolean getChangSubChanneling() {
        return changSubChanneling;
    }

    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        // Never returns null; an empty list info is returned when none is held.
        return currentChannelAdminListInfo == null ? new ChannelAdminListInfo() : currentChannelAdminListInfo;
    }

    @Override
    public LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo() {
        // Returns null, not an empty array, when there are no admins at all.
        if (currentChannelAdminListInfo == null || currentChannelAdminListInfo.channelAdminMap == null
                || currentChannelAdminListInfo.channelAdminMap.size() <= 0) {
            return null;
        }
        //只保留角色值不低于230的管理员
        LongSparseArray<AdminInfo> vpAdmins = new LongSparseArray<>();
        for (int i = 0; i < currentChannelAdminListInfo.channelAdminMap.size(); i++) {
            // Only admins whose role value is at least 230 are kept, with their original uid keys.
            if (currentChannelAdminListInfo.channelAdminMap.valueAt(i).role >= 230) {
                vpAdmins.put(currentChannelAdminListInfo.channelAdminMap.keyAt(i),
                        currentChannelAdminListInfo.channelAdminMap.valueAt(i));
            }
        }
        return vpAdmins;
    }

    @Override
    public ArrayList<Long> getForbiddenTextUserIdList() {
        // Recreates the list when null, so callers always get a live list that leave clears.
        if (forbidenTextUids == null) {
            forbidenTextUids = new ArrayList<>();
        }
        return forbidenTextUids;
    }

    @Override
    public void leaveChannel() {

        ChannelTimeStatisticsUtil.instance().leaveChannelTimeStart();

        // Leaving with no channel only clears the sub-channel switching flag and closes the
        // leave-time measurement that was opened above, so start and over always come in pairs.
        if (channelState == ChannelState.No_Channel) {
            changSubChanneling = false;
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [leaveChannel] error: No Channel!");
            ChannelTimeStatisticsUtil.instance().leaveChannelTimeOver();
            return;
        }
        // Statistics that read the current channel and top mic are sent first, while the channel
        // data is still intact, before the clearing steps below wipe it.
        PublicChatFilterStatisticSampling.getInstance().sendEventStatistic();
        //当前驻留时长 HiiDo
        CoreFactory.getCore(IHiidoStatisticCore.class).sendBackEventTimeStatisticEnd(CoreFactory.getCore(IAuthCore.class).getUserId(),false,"TotalResidenceTime");
        CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyychanexitStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),currentChannelInfo.topSid,currentChannelInfo.subSid);
        //sdk视频流时长统计
        CoreFactory.getCore(IHiidoStatisticCore.class).endSjyychdurationStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),0);
        CoreFactory.getCore(IHiidoStatisticCore.class).endSjyychdurationStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),1);
        CoreFactory.getCore(IHiidoStatisticCore.class).endSjyychdurationStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),2);
        CoreFactory.getCore(IHiidoStatisticCore.class).endSjyychdurationStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),3);
        CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(),null,3,getCurrentTopMicId(),CoreManager.getMediaCore().getVideoStreamId());
        //自由模式退出
        if (currentChannelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticEnd(CoreFactory.getCore(IAuthCore.class).getUserId(), "FreeSchemaTime");
        }
        // The IM friend channel info is only cleared when fully in the channel; a failure there is
        // logged and does not stop the leave.
        if (channelState == ChannelState.In_Channel) {
            try {
                CoreManager.getCore(IImFriendCore.class).updateMyChannelInfo(-1L, "", "", "");
            } catch (Throwable ex) {
                MLog.error(this, ex);
            }
        }
        MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [leaveChannel] topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid);
        //取消订阅
        SvcRequest.SvcCancelSubscribeReq svcreq = new SvcRequest.SvcCancelSubscribeReq(svcTypes);
        svc.sendRequest(svcreq);
        subscribeChannelOnlineBC(currentChannelInfo.topSid, false);

        //关闭全局请求运行队列
        stopRequestChannelRuanbable();
        stopRequestChannelsessUserChatCtrlReqRunnable();

        // Queued runnables are removed before caches are cleared so no pending task refills them
        // afterwards.
        removeHandlerRunnable();
        currentChannelAdminListInfo.clear();
        changSubChanneling = false;
        channelInfoList.clear();
        channelUserInfoCacheMap.clear();
        onTotalLineCount = 0;
        subOnlineCountMap = null;
        micList.clear();
        micUidTime.clear();
        micMutiList.clear();
        isMulMic = false;
        isMulMicaccept = false;
        clearFreeMicList();
        closeMic();
        clearMicCard();
        clearMicCore();
        timestamp = null;
        isFirstOnlineStat = false;
        if (null != forbidenTextUids)
            forbidenTextUids.clear();
        CoreManager.getCore(IMobileLiveSoundEffectCore.class).clearMobileLiveSoundEffectData();
        if(mediaCore!=null){
              mediaCore.destroy();
              mediaCore.leave();
            mediaCore.clearSoundEffectList();
        }

        // The session is left before its handler is removed from the SDK handler manager.
        getSession().leave();
        YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
        sdkHandlerManager.remove(handle);

        // The join-failure samples are only reported when leaving while still entering and more
        // than 5 whole seconds have passed since sampling began; the division by 1000 truncates,
        // so 5999 ms does not count.
        if (channelState == ChannelState.Entering_Channel &&
                (StatisticService.instance().get(ChannelVoiceSamping.class).getTimeSinceBegin() / 1000) > 5) {
            StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, 1002);
            StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, 1002);
        }

        // State is set to No_Channel before clients are notified, so listeners of
        // leaveCurrentChannel see the channel as already left.
        channelState = ChannelState.No_Channel;
        //stop JoinChannelEvent statistic
        StatisticService.instance().get(JoinChannelEventSampling.class).cancel();

        // Clients receive currentChannelInfo before reset() clears it, so they still see the
        // topSid and subSid being left; moving reset() above this line would hand them emptied
        // info.
        notifyClients(IChannelLinkClient.class, "leaveCurrentChannel", currentChannelInfo);
        currentChannelInfo.reset();

        ChannelTimeStatisticsUtil.instance().leaveChannelTimeOver();
    }


    @Override
    public void forbidUserComment(long topSid, long subSid, boolean disable, long uid, byte[] reason) {

        SessRequest.SessDisableUserTextReq sessDisableUserTextReq = new SessRequest.SessDisableUserTextReq
                (topSid, subSid, disable, uid, reason);

        getSession().sendRequest(sessDisableUserTextReq);

    }

    @Override
    public void getSubChannelDisableInfo(long topSid, long subSid) {
        SessRequest.SessGetSubChannelDisableInfo sessGetSubChannelDisableInfo = new SessRequest.SessGetSubChannelDisableInfo(topSid,subSid);

        getSession().sendRequest(sessGetSubChannelDisableInfo);
    }
}

package com.garvato.core.basechannel;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseArray;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.accoutchanged.ChannelLinkAccountChangedManager;
import com.garvato.core.basechannel.accoutchanged.IChannelLinkAccountChanged;
import com.garvato.core.basechannel.kickoff.ChannelLinkUserKickOffManager;
import com.garvato.core.basechannel.kickoff.IChannelLinkKickOff;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelChatConfig;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.roleschangefeedback.RolesChangeFeedbackUtils;
import com.garvato.core.statistic.ChannelGetInfoSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.PublicChatFilterStatisticSampling;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessRequest;
import com.bratevik.outlet.SvcRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ChannelLinkCoreImp extends AbstractBaseCore implements IChannelLinkCore {

    private ISvc svc;
    private int[] svcTypes;
    private TreeMap<Long, Integer> subOnlineCountMap;
    private boolean isMulMic;
    private boolean isMulMicaccept;

    private ChannelInfo currentChannelInfo;
    private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;//当前登陆用户身份信息
    private HashMap<String, String> mExtendInfo;
    private ChannelAdminListInfo currentChannelAdminListInfo;
    private boolean isFirstOnlineStat;

    private List<Long> micList;
    private LongSparseArray<Long> micMutiList;
    private LongSparseArray<Long> micUidTime;

    private ChannelState channelState;

    private int onTotalLineCount;

    private String timestamp;
    private long preTopSid;
    private long preSubSid;
    private long preTopASid;

    private ArrayList<Integer> specificChannelAppIdInfo;//当前频道对应的AppId信息
    private boolean isReConnect;
    private boolean showPosition;

    private IMediaCore mediaCore;
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new LongSparseArray<ChannelUserInfo>();

    /**
     * 模板的类型
     */
    private String mTemplateId = "0";//默认0
    private onLoginKickOffRunnable onLoginKickOffRunnable;
    //记录 onLoginKickOffRunnable 重试的次数
    public int onKickOffRunnableNum = 0;
    private onLoginAccountChangedRunnable onLoginAccountChangedRunnable;
    //记录 onLoginAccountChangedRunnable 重试的次数
    public int onLoginAccountChangedRunnableNum = 0;

    private long lastChatTextTime = 0;
    private long addChannelMsgTime = 0;

    @Override
    public void forbidSubChannelText(long topSid, long subsid, int banType) {
        SessRequest.SessSubChannelTextCtrlReq req = new SessRequest.SessSubChannelTextCtrlReq(topSid, subsid, banType);
        getSession().sendRequest(req);
    }

    /**
     * Handles both a fresh join (ETSessJoinRes) and a sub-channel switch (ETChangeFolderRes);
     * state is set to In_Channel first so the sampling check further down always sees it.
     * Synchronized so two join results cannot interleave their resets of the shared channel
     * fields.
     */
    private synchronized void onJoinChannelSuccess(SessEvent.ETSessBase etSessBase) {
        channelState = ChannelState.In_Channel;
        if (etSessBase instanceof SessEvent.ETSessJoinRes) {
            SessEvent.ETSessJoinRes et = (SessEvent.ETSessJoinRes) etSessBase;
            MLog.info("ChannelLinkCoreImp", "onJoinChannelSuccess  ETSessJoinRes = " + et);
            currentChannelInfo.topASid = et.mAsid;
            currentChannelInfo.topSid = et.mRootSid;
            currentChannelInfo.subSid = et.mSubSid;
            currentChannelLoginUserPowerInfo.resetAll();
            CoreManager.getCore(IEntIdentityCore.class).joinChannelNotifyReq(1);
        } else if (etSessBase instanceof SessEvent.ETChangeFolderRes) {
            SessEvent.ETChangeFolderRes et = (SessEvent.ETChangeFolderRes) etSessBase;
            MLog.info("ChannelLinkCoreImp", "onJoinChannelSuccess ETChangeFolderRes = " + et +
                    " toUnsignedLong(et.getTopSid()) = " + et.getTopSid() +
                    " toUnsignedLong(et.mSid) = " + et.mSid);
            currentChannelInfo.topASid = et.getASid();
            currentChannelInfo.topSid = et.getTopSid();
            currentChannelInfo.subSid = et.mSid;
            currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
            currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
            //停止请求 频道通道
            stopRequestChannelRuanbable();
            stopRequestChannelsessUserChatCtrlReqRunnable();
            mediaCore.destroy();

            micList.clear();
            micMutiList.clear();
            micUidTime.clear();
            isMulMic = false;
            isMulMicaccept = false;
            channelUserInfoCacheMap.clear();//清除用户信息的缓存
            // The old subscription is cancelled here and the same svcTypes are subscribed again
            // after the channel ids are updated, so pushes follow the new sub-channel.
            SvcRequest.SvcCancelSubscribeReq svcreq = new SvcRequest.SvcCancelSubscribeReq(svcTypes);
            svc.sendRequest(svcreq);
            CoreManager.getCore(IEntIdentityCore.class).joinChannelNotifyReq(2);
        }

        ChannelChatConfig.getInstance().reqChannelChatConfig(UriProvider.SWITCH_URL);
        PublicChatFilterStatisticSampling.getInstance().reset();
        MLog.info("ChannelLinkCoreImp", "onJoinChannelSuccess currentChannelInfo topASid = " + currentChannelInfo.topASid + " topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);

        // The comparisons only guard the assignment; after these three blocks the pre* fields
        // always equal the current ids.
        if (preTopSid != currentChannelInfo.topSid) {
            preTopSid = currentChannelInfo.topSid;
        }
        if (preTopASid != currentChannelInfo.topASid) {
            preTopASid = currentChannelInfo.topASid;
        }
        if (preSubSid != currentChannelInfo.subSid) {
            preSubSid = currentChannelInfo.subSid;
        }
        if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
            if (channelState == ChannelState.In_Channel) {
                MLog.info("ChannelLinkCoreImp", "ChannelGetInfoSampling.requestSent");
                StatisticService.instance().get(ChannelGetInfoSampling.class).requestSent();
            }
        }
        //更新当前频道支持的两微信息，根据topsid 和subsid
        specificChannelAppIdInfo = ChannelAppID.getInstance().updateCurrentChannelAppIdInfo(currentChannelInfo.topSid,
                currentChannelInfo.subSid);

        // Sent on both join paths; on a switch it follows the cancel above.
        SvcRequest.SvcSubscribeReq svcreq = new SvcRequest.SvcSubscribeReq(svcTypes);
        svc.sendRequest(svcreq);

        // 重置频道相关状态
        onTotalLineCount = 0;
        // Null, not empty, marks that no sub-channel online counts have arrived yet for this
        // channel.
        subOnlineCountMap = null;
        currentChannelAdminListInfo.clear();
        currentChannelLoginUserPowerInfo.reset();
        // Any pending online-count update from the previous channel is dropped so it cannot report
        // against the new ids.
        safeDispatchHandler.removeCallbacks(updateCurrentChannelOnlineCount);
        isFirstOnlineStat = false;
        clearFreeMicList();
        closeMic();
        clearMicCard();
        clearMicCore();
        timestamp = null;
        // Called again on the switch path already; repeating it here covers the fresh-join path
        // too.
        stopRequestChannelRuanbable();
        stopRequestChannelsessUserChatCtrlReqRunnable();

        // Requests go out only after all state above is reset, so their replies are not cleared by
        // the reset.
        requestChannelInfo();

        requestOfficialChannelBulletin();

        requestChannelOnline(currentChannelInfo.topSid);

        sessPullSubChAdminReq();

        // The user chat-control query is sent only for a logged-in user.
        if (CoreManager.getAuthCore().isLogined()) {
            sessUserChatCtrlReq();
        }

        // 请求当前频道的上麦数据
        CoreManager.getCore(IChannelMicCore.class).queryTopMicInfo(currentChannelInfo.topSid,
                                                                   currentChannelInfo.subSid, Integer.MAX_VALUE);
        currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
        CoreFactory.getCore(IHiidoStatisticCore.class).setChannelID(
                String.valueOf(currentChannelInfo.topSid), String.valueOf(currentChannelInfo.subSid));
        CoreFactory.getCore(IHiidoStatisticCore.class).sendSjyychannelinStatistic(
                CoreFactory.getCore(IAuthCore.class).getUserId(), currentChannelInfo.topSid, currentChannelInfo.subSid);
        //发送进入频道上报
        sendMPJoinChannelReport(CoreManager.getAuthCore().getUserId(), currentChannelInfo.topSid, currentChannelInfo.subSid);


        // On a switch listeners get onChangeSubChannelSuccess before onJoinChannelSuccess; a fresh
        // join sends only the latter.
        if (etSessBase instanceof SessEvent.ETChangeFolderRes) {
            notifyClients(IChannelLinkClient.class, "onChangeSubChannelSuccess", currentChannelInfo);
        }
        notifyClients(IChannelLinkClient.class, "onJoinChannelSuccess", currentChannelInfo);
    }

    @Override
    public void appendChannelMsg(ChannelMessage message) {
        // Rate limit applies only to chat from other users; own messages and notices always go
        // through. addChannelMsgTime is 0 until onPhoneTypeChange runs, so nothing is dropped
        // before then. Example: with a 200 ms gap, messages at 0, 150 and 210 ms deliver the first
        // and third.
        if (message.uid != ICoreManager.getAuthCore().getUserId() &&
                !message.channel_message_type.equals(ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastChatTextTime >= addChannelMsgTime) {
                lastChatTextTime = currentTime;
                notifyClients(IChannelLinkClient.class, "onAppendChannelMsg", message);
            } else {
                MLog.info(this, "appendChannelMsg interval too short, thrown away ", message);
            }
        } else {
            notifyClients(IChannelLinkClient.class, "onAppendChannelMsg", message);
        }
    }

    @Override
    public boolean currentChannelIsMobileLive() {
        String tpl = getTemplateId();
        // Only template id "1" counts as mobile live; empty or null gives false.
        return FP.empty(tpl) ? false : tpl.equals("1");
    }

    @CoreEvent(coreClientClass = INotifyClient.class)
    public void onPhoneTypeChange() {
        // phoneType below 2 gets the longer 200 ms gap between others' chat messages, otherwise
        // 100 ms.
        addChannelMsgTime = BasicConfig.getInstance().phoneType < 2 ? 200 : 100;
    }
    @Override
    public void reqeustUserChatCtrl(long uid) {
        MLog.debug(this, "reqeustUserChatCtrl uid=" + uid);
        // Uses the current top and sub channel ids, so it targets whatever channel was last
        // joined.
        SessRequest.SessUserChatCtrlReq req = new SessRequest.SessUserChatCtrlReq(uid, currentChannelInfo.topSid, currentChannelInfo.subSid);
        getSession().sendRequest(req);
    }

    @Override
    public void setPublicCommonShowByAudioAndVideo(boolean showPosition) {
        this.showPosition = showPosition;
    }

    @Override
    public boolean getPublicCommonShowPosition() {
        return this.showPosition;
    }

    @Override
    public AdminInfo getChannelAdminRoles(final long uid) {
        return currentChannelAdminListInfo.channelAdminMap.get(uid);
    }

    @Override
    public void setUserChannelRoler(long topSid, long subsid, long uid, int origRoler, int targetRoler) {
        if(CoreManager.getAuthCore().isLogined()){
            // Target role 200 sends the request with the last flag false; every other role sends
            // true.
            if (targetRoler == 200) {
                SessRequest.SessUpdateChMemeberPerm req = new SessRequest.SessUpdateChMemeberPerm(topSid, subsid, uid, origRoler, targetRoler, false);
                getSession().sendRequest(req);
            } else {
                SessRequest.SessUpdateChMemeberPerm req = new SessRequest.SessUpdateChMemeberPerm(topSid, subsid, uid, origRoler, targetRoler, true);
                getSession().sendRequest(req);

            }
            // The uid is recorded after the request is sent, only on the logged-in path.
            RolesChangeFeedbackUtils.getInstance().setmAuthUid(uid);
        }else{
            MLog.info("ChannelLinkCoreImp", "setUserChannelRoler userId is on login");
        }

    }

    @Override
    public boolean isUserInMicOrder(long uid) {
        // Uid 0 is never reported as in the mic order, and a null or empty micList gives false.
        return !(uid == 0) && (micList != null && micList.size() > 0) && micList.contains(uid);
    }

    @Override
    public LongSparseArray<Long> getMicMutiList() {
        // Created lazily so callers never get null.
        if (micMutiList == null) {
            micMutiList = new LongSparseArray<>();
        }
        return micMutiList;
    }

    /**
     * Copies the session event into the core's own type; extInfo entries are appended key by key
     * and left empty when the event has none.
     */
    protected SessOnText toSessOnText(SessEvent.ETSessOnText sessOnText) {
        SessOnText text = new SessOnText();
        text.setTopSid(sessOnText.getTopSid());
        text.setASid(sessOnText.getASid());
        text.setCtx(sessOnText.getCtx());

        text.subSid = sessOnText.sid;
        text.uid = sessOnText.uid;
        text.nickname = sessOnText.nickname;
        text.text = sessOnText.text;
        if (sessOnText.extInfo != null) {
            for (int i = 0; i < sessOnText.extInfo.size(); i++) {
                int key = sessOnText.extInfo.keyAt(i);
                text.extInfo.append(key, sessOnText.extInfo.get(key));
            }
        }
        return text;
    }

    protected TextChatSvcResult toTextChatSvcResult(SessEvent.ETTextChatSvcResultRes et) {
        TextChatSvcResult textChatRes = new TextChatSvcResult();
        textChatRes.setTopSid(et.getTopSid());
        textChatRes.setASid(et.getASid());
        textChatRes.setCtx(et.getCtx());

        textChatRes.sid = et.sid;
        textChatRes.uid = et.uid;
        textChatRes.topSid = et.topSid;
        textChatRes.reason = et.reason;
        // props is always a new array, empty when the event carries no properties.
        textChatRes.props = new SparseArray<>();
        if (et.props != null) {
            for (int i = 0; i < et.props.strVal.size(); i++) {
                int key = et.props.strVal.keyAt(i);
                textChatRes.props.append(key, et.props.getStrVal(key));
            }
        }
        return textChatRes;
    }

    protected SessMultiKick toSessMultiKick(SessEvent.ETSessMultiKick et) {
        SessMultiKick kick = new SessMultiKick();
        kick.setTopSid(et.getTopSid());
        kick.setASid(et.getASid());
        kick.setCtx(et.getCtx());

        kick.mSid = et.mSid;
        kick.mKickContext = et.mKickContext;
        return kick;
    }

    protected SessKickoff toSessKickoff(SessEvent.ETSessKickoff et) {
        SessKickoff kick = new SessKickoff();
        kick.setTopSid(et.getTopSid());
        kick.setASid(et.getASid());
        kick.setCtx(et.getCtx());

        kick.uid = et.uid;
        kick.sid = et.sid;
        kick.admin = et.admin;
        kick.toCh = et.toCh;
        kick.secs = et.secs;
        kick.kickType = et.kickType;
        kick.reason = et.reason;
        return kick;
    }

    protected OneChatText toOneChatText(SessEvent.ETOneChatText et) {
        OneChatText chatText = new OneChatText();
        chatText.setTopSid(et.getTopSid());
        chatText.setASid(et.getASid());
        chatText.setCtx(et.getCtx());

        chatText.from = et.from;
        chatText.nick = et.nick;
        chatText.text = et.text;
        return chatText;
    }

    protected OneChatAuth toOneChatAuth(SessEvent.ETOneChatAuth et) {
        OneChatAuth chatAuth = new OneChatAuth();
        chatAuth.setTopSid(et.getTopSid());
        chatAuth.setASid(et.getASid());
        chatAuth.setCtx(et.getCtx());

        chatAuth.to = et.to;
        chatAuth.reason = et.reason;
        return chatAuth;
    }

    protected PushOnlineUser toPushOnlineUser(SessEvent.ETPushOnlineUser et) {
        PushOnlineUser onlineUser = new PushOnlineUser();
        onlineUser.setTopSid(et.getTopSid());
        onlineUser.setASid(et.getASid());
        onlineUser.setCtx(et.getCtx());

        onlineUser.removes = et.removes;
        // updates stays unset when the event has none or an empty array; removes is copied as the
        // same reference.
        if (et.updates != null && et.updates.length > 0) {
            onlineUser.updates = new UserInfoProperties[et.updates.length];
            for (int i = 0; i < et.updates.length; ++i) {
                onlineUser.updates[i] = toUserInfoProperties(et.updates[i]);
            }
        }
        return onlineUser;
    }

    protected UserInfoProperties toUserInfoProperties(SessEvent.SessUInfoKeyVal keyVal) {
        UserInfoProperties prop = new UserInfoProperties();
        prop.intVal = keyVal.intVal;
        prop.strVal = keyVal.strVal;
        return prop;
    }

    @Override
    public String getReComeType() {
        // Falls back to "0" when the extend info is missing, lacks the key, or holds an empty
        // value. getReToken does the same for "token".
        String reComeType = "0";
        if (mExtendInfo != null && mExtendInfo.containsKey("recommed")) {
            reComeType = mExtendInfo.get("recommed");
        }
        if (TextUtils.isEmpty(reComeType)) {
            reComeType = "0";
        }
        return reComeType;
    }

    @Override
    public String getReToken() {
        String reToken = "0";
        if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
            reToken = mExtendInfo.get("token");
        }
        if (TextUtils.isEmpty(reToken)) {
            reToken = "0";
        }
        return reToken;
    }

    /**
     * Delays account-change handling while reconnecting. While isReConnect is true or the counter
     * exceeds 3, it re-posts itself every 1000 ms and increments the counter. Once past 3 the
     * counter only grows, so it keeps re-posting until the counter is reset elsewhere.
     */
    public class onLoginAccountChangedRunnable implements Runnable {
        long oldUid;
        long newUid;

        public onLoginAccountChangedRunnable(final long oldUid, final long newUid) {
            this.newUid = newUid;
            this.oldUid = oldUid;
        }

        @Override
        public void run() {
            if (isReConnect || onLoginAccountChangedRunnableNum > 3) {
                ++onLoginAccountChangedRunnableNum;
                safeDispatchHandler.postDelayed(this, 1000);
            } else {
                // Counter resets before dispatch so a later change starts counting from zero.
                onLoginAccountChangedRunnableNum = 0;
                IChannelLinkAccountChanged channelLinkAccountChanged =
                        ChannelLinkAccountChangedManager.getChannelLinkAccountChanged(
                                LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
                MLog.info("ChannelLinkCoreImp", "onLoginAccountChangedRunnable onLoginAccountChanged oldUid = " + oldUid + " newUid " + newUid + " mTemplateId = " + mTemplateId + " channelLinkAccountChanged = " + channelLinkAccountChanged);

                if (channelLinkAccountChanged != null) {
                    channelLinkAccountChanged.channelLinkAccountChanged(oldUid, newUid);
                }
            }
        }
    }

    /**
     * Same retry rule as onLoginAccountChangedRunnable: re-post every 1000 ms while reconnecting
     * or while the counter exceeds 3, otherwise dispatch by the current template id.
     */
    public class onLoginKickOffRunnable implements Runnable {
        byte[] strReason;
        int uReason;

        public onLoginKickOffRunnable(final byte[] strReason, final int uReason) {
            this.strReason = strReason;
            this.uReason = uReason;

        }

        @Override
        public void run() {
            if (isReConnect || onKickOffRunnableNum > 3) {
                ++onKickOffRunnableNum;
                safeDispatchHandler.postDelayed(this, 1000);
            } else {
                onKickOffRunnableNum = 0;
                IChannelLinkKickOff channelLinkKickOff =
                        ChannelLinkUserKickOffManager.getChannelLinkKockOff(
                                LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
                MLog.info("ChannelLinkCoreImp", "onLoginKickOffRunnable onKickOff strReason = " + Arrays.toString(strReason) + " uReason " + uReason + " mTemplateId = " + mTemplateId +
                        " channelLinkKickOff = " + channelLinkKickOff);
                if (channelLinkKickOff != null) {
                    // The reason bytes are passed on as received, without copying.
                    channelLinkKickOff.channelLinkKickOff(this.strReason, this.uReason);
                }
            }
        }
    }

}

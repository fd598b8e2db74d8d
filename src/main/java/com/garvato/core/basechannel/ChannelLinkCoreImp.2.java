package com.garvato.core.basechannel;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.mobile.YYHandler;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.multikick.ChannelLinkMultiKickOffCaseInfo;
import com.garvato.core.basechannel.multikick.ChannelLinkMultiKickOffCaseManager;
import com.garvato.core.basechannel.multikick.IChannelLinkMultiKickOffCase;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelInfoUtils;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.IChannelVoiceClient;
import com.garvato.core.channel.OtherUserCurrentChannelKickoffInfo;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.pluginsconfig.PluginConfigManager;
import com.garvato.core.profile.LatestAccessPref;
import com.garvato.core.roleschangefeedback.RolesChangeFeedbackUtils;
import com.garvato.core.statistic.ChannelGetInfoSampling;
import com.garvato.core.statistic.ChannelVideoSampling;
import com.garvato.core.statistic.ChannelVoiceSamping;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.JoinChannelSampling;
import com.garvato.core.utils.IHandlerCore;
import com.bratevik.jni.LorlaTor;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;
import com.bratevik.outlet.SessQuery;
import com.bratevik.outlet.SvcEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds the state of the channel the user is in: channel info, mic queue, admin list, user-info
 * cache and speaking permissions. All of it is updated from SDK session events that arrive on the
 * main-looper YYHandler. Several handlers do their parsing on a ScheduledTask worker and post
 * their cache writes back through safeDispatchHandler, so those fields are touched from both
 * threads.
 */
public class ChannelLinkCoreImp extends AbstractBaseCore implements IChannelLinkCore {
    /**
     * These are set to the channel the user was in just before a TuoRen move, so the previous
     * location stays known after currentChannelInfo.subSid is overwritten.
     */
    private long preTopASid;
    private long preTopSid;

    private long preSubSid;
    /**
     * Context string from the last bulletin service response or update broadcast, decoded as
     * UTF-8. It is cleared to null when the user is moved to another sub-channel.
     */
    private String timestamp;

    private boolean isMulMic;
    private boolean isMulMicaccept;
    private boolean isFirstOnlineStat;
    /**
     * Keyed by uid. It is filled from user-info query and page results and cleared when the user
     * is moved. The admin-list logic reads names and genders from here before it asks the server.
     */
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new LongSparseArray<>();

    /**
     * Compared against "3" to decide whether a channel is recorded in the latest-access list. It
     * is also mapped to a link channel type to pick the multi-kick handler. A failed change-folder
     * response restores it from currentChannelInfo.templateid.
     */
    private String mTemplateId = "0";

    private ArrayList<Long> forbidenTextUids = new ArrayList<>();

    /**
     * Together with addChannelMsgTime this throttles incoming chat from other users. A message is
     * passed on only when at least addChannelMsgTime ms have passed since the last message that
     * was passed on. With the default of 0 nothing is dropped.
     */
    private long lastChatTextTime = 0;
    private long addChannelMsgTime = 0;

    private ArrayList<Integer> specificChannelAppIdInfo;

    private ChannelState channelState;
    private ChannelInfo currentChannelInfo;
    private List<ChannelInfo> channelInfoList;
    private int onTotalLineCount;
    private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;
    private ChannelAdminListInfo currentChannelAdminListInfo;
    private List<Long> micList;
    /**
     * Keyed and valued by the same uid, so it works as an ordered set of uids in the current mix.
     * Whenever the mix is non-empty, the head of micList is added first.
     */
    private LongSparseArray<Long> micMutiList;
    /**
     * Seconds of mic time per uid, stored as unsigned values converted from the SDK's int time
     * fields.
     */
    private LongSparseArray<Long> micUidTime;
    /**
     * Online count per sub-channel sid, merged from each successful online-count result.
     * currentChannelInfo.onlineCount is read from it, using 0 when the current subSid is missing.
     */
    private TreeMap<Long, Integer> subOnlineCountMap;

    private HashMap<String, String> mExtendInfo;
    private HashMap<String, String> mChangeExtendInfo;

    private IMediaCore mediaCore;

    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * True while a sub-channel change is in flight. It is reset on the change response, on a join
     * timeout and on TuoRen.
     */
    private boolean changSubChanneling = false;

    private YYHandler handle = new YYHandler(Looper.getMainLooper()) {

        /**
         * 已加入频道
         *
         * @param et
         */
        @MessageHandler(message = 20001)
        public void onJoin(SessEvent.ETSessJoinRes et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onJoin et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onJoin] topAsid: "
                    + et.mAsid + " topSid: " + et.mRootSid
                    + " subSid: " + et.mSubSid + " isSuc: " + et.mSuccess + " errId: " + et.mErrId);

            // Join latency is only sampled when the network is strictly available. Otherwise the
            // join, video and voice samplings are cancelled, so offline failures do not skew the
            // figures.
            if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                StatisticService.instance().get(JoinChannelSampling.class).responseReceived(et.mSuccess, et.mErrId);//加入频道收到回复时间统计
            } else {
                StatisticService.instance().get(JoinChannelSampling.class).cancle();
                StatisticService.instance().get(ChannelVideoSampling.class).cancle();
                StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
            }

            // Only a success flag together with error id 200 counts as joined. Any other
            // combination is treated as a failed join.
            if (et.mSuccess && et.mErrId == 200) {
                onJoinChannelSuccess(et);
            } else {
                // The state is set to In_Channel before leaveChannel(), so the leave goes through
                // the in-channel path and tears down whatever the failed join left partly set up.
                channelState = ChannelState.In_Channel;

                StatisticService.instance().get(ChannelVideoSampling.class).cancle();
                StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
                leaveChannel();

                notifyClients(IChannelLinkClient.class, "onRequestJoinChannelError",
                        null, new CoreError(CoreError.Domain.Channel, et.mErrId));
            }
        }

        @MessageHandler(message = 30004)
        public void onJoinChannelTimeout(ReportEvent.ETReportTimeout et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onJoinChannelTimeout et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onJoinChannelTimeout] onTimeout et.context = " + et.context);
            // Only timeouts whose context is "app_join" belong to a channel join. Other report
            // timeouts are ignored here.
            if (et.context.equals("app_join")) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onJoinChannelTimeout] onTimeout");
                // Client-side error code for a join timeout. It is reported to all three samplings
                // and carried in the CoreError sent to clients.
                int statErrorNumber = 1002;//客户端自定义【加入频道超时】错误码

                StatisticService.instance().get(JoinChannelSampling.class).responseReceived(false, statErrorNumber);//加入频道超时错误统计
                StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, statErrorNumber);//加入频道视频超时统计
                StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, statErrorNumber);//加入频道语言超时统计

                // Same order as a failed join: mark as In_Channel, then leave, and only then clear
                // the pending sub-channel change.
                channelState = ChannelState.In_Channel;
                leaveChannel();
                changSubChanneling = false;

                notifyClients(IChannelLinkClient.class, "onRequestJoinChannelTimeout", null,
                        new CoreError(CoreError.Domain.Channel, statErrorNumber));
            }
        }

        /**
         * 已修改频道(子频道)
         *
         * @param et
         */
        @MessageHandler(message = 20039)
        public void onChangeFolder(SessEvent.ETChangeFolderRes et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "ETChangeFolderRes et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onChangeFolder] " + et.toString() + " topsid = " + et.getTopSid() + " subsid = " + et.mSid);
            changSubChanneling = false;
            if (et.mRes == 200) {
                // The extend info prepared for the change only becomes current once the server
                // accepts it with 200.
                mExtendInfo = mChangeExtendInfo;
                onJoinChannelSuccess(et);
            } else {
                // On failure the template id goes back to the one of the channel still in use, so
                // later multi-kick and template checks use the right template.
                mTemplateId = currentChannelInfo.templateid;
                notifyClients(IChannelLinkClient.class, "onChangeChannelError",
                        et.getTopSid(), et.mSid, currentChannelInfo, new CoreError(CoreError.Domain.Channel, et.mRes));
            }
        }

        /**
         * 已脱人
         *
         * @param et
         */
        @MessageHandler(message = 20014)
        public void onTuoRen(final SessEvent.ETSessTuoRen et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onTuoRen et=null");
                return;
            }
            // Being moved (TuoRen) to another sub-channel resets every piece of per-sub-channel
            // state: mic lists, the mix, permissions, admin list, user cache, media and scheduled
            // tasks. The channel data is then requested again for the new sub-channel given by
            // et.pid.
            channelState = ChannelState.In_Channel;
            clearFreeMicList();
            closeMic();
            channelUserInfoCacheMap.clear();
            // currentChannelLoginUserPowerInfo and currentChannelAdminListInfo are reset in place
            // rather than replaced, so references other code holds to them stay valid.
            currentChannelLoginUserPowerInfo.reset();
            currentChannelAdminListInfo.clear();
            changSubChanneling = false;
            micList.clear();
            micMutiList.clear();
            micUidTime.clear();
            mediaCore.destroy();
            removeHandlerRunnable();
            isFirstOnlineStat = false;
            clearMicCard();
            clearMicCore();
            stopRequestChannelRuanbable();
            stopRequestChannelsessUserChatCtrlReqRunnable();

            timestamp = null;

            // The previous ids must be saved before subSid is overwritten with et.pid.
            preTopASid = currentChannelInfo.topASid;
            preTopSid = currentChannelInfo.topSid;
            preSubSid = currentChannelInfo.subSid;
            currentChannelInfo.subSid = et.pid;

            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onTuoRen] "
                    + "topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
            specificChannelAppIdInfo = ChannelAppID.getInstance().updateCurrentChannelAppIdInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
            // Entry time is stored in seconds. For example, 1700000000123 ms becomes 1700000000.
            currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
            requestChannelInfo();

            requestOfficialChannelBulletin();
            requestChannelOnline(currentChannelInfo.topSid);

            sessPullSubChAdminReq();

            // The chat-control query is only made for logged-in users, since its result is matched
            // against the logged-in uid.
            if (CoreManager.getAuthCore().isLogined()) {
                sessUserChatCtrlReq();
            }

            // Integer.MAX_VALUE is passed as the limit so the whole top-mic list is requested.
            CoreManager.getCore(IChannelMicCore.class).queryTopMicInfo(currentChannelInfo.topSid,
                    currentChannelInfo.subSid, Integer.MAX_VALUE);

            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                    "onChannelTuoRenChanged", currentChannelInfo);
        }

        /**
         * 获取包含pid的频道数据，在后台任务中解析
         */
        @MessageHandler(message = 20015)
        public void onSubChInfo(final SessEvent.ETGetSubChInfoKeyVal et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onSubChInfo et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onSubChInfo length = " + et.chInfos.length);
            // Parsing is moved off the main thread with a delay of 0. Client notifications are
            // sent back through notifyClientsInMainThread, and the LatestAccessPref write goes
            // through safeDispatchHandler.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                        StatisticService.instance().get(ChannelGetInfoSampling.class).responseReceived(true, 0);//获取直播间信息数据统计
                    } else {
                        StatisticService.instance().get(ChannelGetInfoSampling.class).cancle();
                    }

                    // Mode and type are captured before parsing overwrites them. Every change
                    // check below compares against these values.
                    ChannelInfo.ChannelMode originChannelMode = currentChannelInfo.channelMode;
                    ChannelInfo.ChannelType originChannelType = currentChannelInfo.channelType;
                    ChannelInfoUtils.parseChannelInfo(et.chInfos, currentChannelInfo);
                    // Counts an entry into free mode only when the mode really changed to
                    // Free_Mode and the channel type is already known.
                    if (currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE
                            && originChannelMode != currentChannelInfo.channelMode
                            && currentChannelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                        // 进入自由模式
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "FreeSchemaIn");
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticBegin("FreeSchemaTime");
                    }
                    // A mode change counts as a mic-control switch only when both the old and the
                    // new type are known. The first info after a join, where the old type is
                    // NULL_TYPE, is not treated as a switch.
                    if (originChannelMode != currentChannelInfo.channelMode && originChannelType != ChannelInfo.ChannelType.NULL_TYPE
                            && currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {//控麦变化
                        isMulMic = false;
                        isMulMicaccept = false;
                        clearFreeMicList();

                        // The login user's own mic is left open while they are live on mobile, so
                        // a mode switch does not cut their stream.
                        if (!CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                            closeMic();
                        }
                        clearMicCore();
                        requestChannelOnline(currentChannelInfo.topSid);
                        CoreManager.getCore(IChannelMicCore.class).queryTopMicInfo(currentChannelInfo.topSid,
                                currentChannelInfo.subSid, Integer.MAX_VALUE);

                        MLog.info("ChannelLinkCoreImp", "onSubChInfo onChannelChannelModeChange channelMode = " + originChannelMode
                                + " channelMode = " + currentChannelInfo.channelMode);
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                                "onChannelChannelModeChange", currentChannelInfo, originChannelType, currentChannelInfo.channelType);
                    }
                    if (currentChannelInfo.channelType != originChannelType && originChannelType != ChannelInfo.ChannelType.NULL_TYPE) {
                        MLog.info("ChannelLinkCoreImp", "onSubChInfo onChannelChannelTypeChange oldChannelType = " + originChannelType
                                + " newChannelType = " + currentChannelInfo.channelType);
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                                "onCurrentChannelTypeChange", currentChannelInfo, originChannelType, currentChannelInfo.channelType);
                    }

                    //缓存最近访问的频道
                    if (originChannelType == ChannelInfo.ChannelType.NULL_TYPE
                            && originChannelMode == ChannelInfo.ChannelMode.MicQueue_Mode
                            && currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                        MLog.info("ChannelLinkCoreImp", "onSubChInfo onChannelChannelTypeChange  is this one");
                        // Failures in updating the friend-side channel info are logged and do not
                        // stop the notifications that follow.
                        try {
                            if (currentChannelInfo != null && currentChannelInfo.channelName != null
                                    && currentChannelInfo.channelName.length() >= 0) {
                                CoreManager.getCore(IImFriendCore.class).updateMyChannelInfo(currentChannelInfo.topSid, currentChannelInfo.channelName, "", "");
                            } else {
                                CoreManager.getCore(IImFriendCore.class).updateMyChannelInfo(currentChannelInfo.topSid, "", "", "");
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }

                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                                "queryCurrentChannelInfo", currentChannelInfo);
                        try {
                            // Template "3" channels are never added to the latest-access list, and
                            // neither are channels whose topSid is at or above the configured
                            // channel range.
                            if (!"3".equals(mTemplateId)
                                    && currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                                if (currentChannelInfo.topSid < PluginConfigManager.getInstance().getChannelRange()) {
                                    // The latest-access write is posted to the main-looper handler
                                    // instead of being done on the worker thread.
                                    safeDispatchHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LatestAccessPref.instance().addChannelList(currentChannelInfo);
                                        }
                                    });
                                }
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    }
                    // Sent on every sub-channel info result, whether or not anything changed.
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                            "updateCurrentChannelInfo", currentChannelInfo);
                }
            }, 0);
        }

        /**
         * 子频道列表获取完成，在后台任务中解析
         */
        @MessageHandler(message = 20011)
        public void onChannelInfo(final SessEvent.ETGetChInfoKeyVal et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onChannelInfo et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onChannelInfo  channelState = " + channelState);
            // A sub-channel list that arrives after the user has left is dropped.
            if (channelState != ChannelState.In_Channel) {
                return;
            }
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    // channelInfoList is cleared and rebuilt on the worker thread. The same list
                    // instance is then passed to clients.
                    channelInfoList.clear();
                    ChannelInfoUtils.editTopChInfo(et.chInfos, currentChannelInfo, channelInfoList);
                    ChannelInfoUtils.editSubChInfo(et.chInfos, currentChannelInfo, channelInfoList);
                    ChannelInfoUtils.eachSortChInfo(channelInfoList);

                    // A non-null result means the current channel entry was updated from the new
                    // list, and clients receive that updated object.
                    ChannelInfo newCurrentChannelInfo = ChannelInfoUtils.editThisChInfo(currentChannelInfo, channelInfoList);
                    if (newCurrentChannelInfo != null) {
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                                "updateCurrentChannelInfo", newCurrentChannelInfo);
                    }
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                            "onRequestCurrentChannelInfoList", channelInfoList, null);
                }
            }, 0);
        }

        /**
         * 文字消息通知
         *
         * @param etSessOnText
         */
        @MessageHandler(message = 20003)
        public void onChanText(SessEvent.ETSessOnText etSessOnText) {
            if (etSessOnText == null) {
                MLog.info("ChannelLinkCoreImp", "onChanText etSessOnText=null");
                return;
            }
            long chatSubSid = etSessOnText.sid;
            // Text from any sub-channel other than the current one is only logged.
            if (chatSubSid == currentChannelInfo.subSid) {
                SessOnText sessOnText = toSessOnText(etSessOnText);
                // Echoes of the login user's own messages are reported as a send confirmation and
                // never go through the throttle.
                if (ICoreManager.getAuthCore().isLogined()
                        && etSessOnText.uid == ICoreManager.getAuthCore().getUserId()) {
                    notifyClients(IChannelLinkClient.class, "onSendChannelMessage");
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Example: with addChannelMsgTime of 500, a message 300 ms after the last one
                    // that was passed on is dropped. The next message is passed on once 500 ms
                    // have elapsed.
                    if (currentTime - lastChatTextTime >= addChannelMsgTime) {
                        lastChatTextTime = currentTime;
                        notifyClients(IChannelLinkClient.class, "updateCurrentChannelMessage", sessOnText);
                    } else {
                        MLog.info(ChannelLinkCoreImp.this, "onChanText interval too short, thrown away ", sessOnText);
                    }
                }
            } else {
                MLog.warn("ChannelLinkCoreImp", "onChanText message sid " + chatSubSid + "and channel subSid  "
                        + currentChannelInfo.subSid + " are different");
            }
        }

        /**
         * 发送消息回馈
         *
         * @param et
         */
        @MessageHandler(message = 20030)
        public void onChatSendMessageFeedback(SessEvent.ETTextChatSvcResultRes et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onChatSendMessageFeedback et=null");
                return;
            }
            try {
                MLog.info("ChannelLinkCoreImp", "[onChatSendMessageFeedback] : et.sid = "
                        + et.sid + " currentChannelInfo.subSid = " + currentChannelInfo.subSid
                        + " et.topSid = " + et.topSid + " currentChannelInfo.topSid = " + currentChannelInfo.topSid
                        + " et.reason = " + et.reason + " et.UINFO_INVALID_STR =  et.uid = " + et.uid +
                        " CoreManager.getAuthCore().getUserId() " + CoreManager.getAuthCore().getUserId());
                TextChatSvcResult currentTextChatSvcResultFeedback = toTextChatSvcResult(et);
                notifyClients(IChannelLinkClient.class, "onCurrentChatSendMessageFeedbackTips",
                        currentTextChatSvcResultFeedback);
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }

        /**
         * 多端登录提示
         *
         * @param kickNtf
         */
        @MessageHandler(message = 20018)
        public void onCurrentMultiKickNotify(SessEvent.ETSessMultiKickNtf kickNtf) {
            if (kickNtf == null) {
                MLog.info("ChannelLinkCoreImp", "onCurrentMultiKickNotify kickNtf=null");
                return;
            }
            // The reason bytes are decoded with the platform default charset.
            String reason = new String(kickNtf.mReason);
            MLog.info("ChannelLinkCoreImp", " onCurrentMultiKickNotify reason = " + reason);
            // The multi-kick handler is chosen by the link channel type derived from the current
            // template. When no handler is registered for that type, the notification is ignored.
            IChannelLinkMultiKickOffCase tempIChannelLinkMultiKickOffCase =
                    ChannelLinkMultiKickOffCaseManager.getChannelLinkMultiKickOffCase(LinkChannelConstants.
                            getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
            if (tempIChannelLinkMultiKickOffCase != null) {
                ChannelLinkMultiKickOffCaseInfo tempAbsChannelLinkMultiKickOffCaseInfo =
                        new ChannelLinkMultiKickOffCaseInfo();
                SessMultiKickNtf sessMultiKickNtf = new SessMultiKickNtf();
                sessMultiKickNtf.reason = reason;

                tempAbsChannelLinkMultiKickOffCaseInfo.object = (Object) sessMultiKickNtf;
                tempIChannelLinkMultiKickOffCase.channelLinkMultiCase(tempAbsChannelLinkMultiKickOffCaseInfo);
            }
        }

        /**
         * 多端登录被踢
         *
         * @param kick
         */
        @MessageHandler(message = 20017)
        public void onMultiKick(SessEvent.ETSessMultiKick kick) {
            if (kick == null) {
                MLog.info("ChannelLinkCoreImp", "onCurrentMultiKick kick=null");
                return;
            }
            IChannelLinkMultiKickOffCase tempIChannelLinkMultiKickOffCase =
                    ChannelLinkMultiKickOffCaseManager.getChannelLinkMultiKickOffCase(LinkChannelConstants.
                            getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
            if (tempIChannelLinkMultiKickOffCase != null) {
                MLog.info("ChannelLinkCoreImp", "onCurrentMultiKick kick = " + kick);
                ChannelLinkMultiKickOffCaseInfo tempAbsChannelLinkMultiKickOffCaseInfo =
                        new ChannelLinkMultiKickOffCaseInfo();
                SessMultiKick multiKick = toSessMultiKick(kick);
                tempAbsChannelLinkMultiKickOffCaseInfo.object = (Object) multiKick;
                tempIChannelLinkMultiKickOffCase.channelLinkMultiCase(tempAbsChannelLinkMultiKickOffCaseInfo);
            }
        }

        /**
         * 被踢下频道
         *
         * @param et
         */
        @MessageHandler(message = 20016)
        public void onETSessKickoff(SessEvent.ETSessKickoff et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onETSessKickoff et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onETSessKickoff uid " + et.uid + " topSid " + et.getTopSid()
                    + " sid " + et.sid + " amdin " + et.admin + " toCh " + et.toCh
                    + " reason " + new String(et.reason) + " et.kickType " + et.kickType + " et.secs " + et.secs);
            // The kick is matched against the logged-in uid, or against the anonymous uid when the
            // user is not logged in.
            if ((CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() == et.uid)
                    || (!CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getAnoymousUid() == et.uid)) {
                MLog.info("ChannelLinkCoreImp", "onETSessKickoff user uid " + et.uid + " topSid " + et.getTopSid()
                        + " sid " + et.sid + " amdin " + et.admin + " toCh " + et.toCh
                        + " reason " + new String(et.reason) + " et.kickType " + et.kickType + " et.secs " + et.secs);
                // When toCh is neither -1 nor 0, the kick is a move to another sub-channel. The
                // user leaves and rejoins there with the same template and extend info, and no
                // kick notification is sent.
                if (et.toCh != -1 && et.toCh != 0) {
                    // Falls back to the event's topSid when the current channel info has no
                    // topSid.
                    long topSid = currentChannelInfo.topSid == 0 ? et.getTopSid() : currentChannelInfo.topSid;
                    long subSid = et.toCh;
                    //离开当前频道
                    leaveChannel();
                    //加入subSid
                    joinChannel(topSid, subSid, "", mTemplateId, "", mExtendInfo);
                } else {
                    leaveChannel();
                    SessKickoff sessKickoff = toSessKickoff(et);
                    notifyClients(IChannelLinkClient.class, "onCurrentChannelKickoff", sessKickoff);
                }
            } else if ((et.kickType == 3 || et.kickType == 1 || et.kickType == 2)
                    && ((CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() != et.uid)
                    || (!CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getAnoymousUid() != et.uid))) {
                OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = new OtherUserCurrentChannelKickoffInfo();
                otherUserCurrentChannelKickoffInfo.uid = et.uid;
                otherUserCurrentChannelKickoffInfo.mAdmin = et.admin;
                otherUserCurrentChannelKickoffInfo.secs = et.secs;
                otherUserCurrentChannelKickoffInfo.reason = new String(et.reason);
                otherUserCurrentChannelKickoffInfo.toSubSid = et.toCh;
                otherUserCurrentChannelKickoffInfo.kickType = et.kickType;
                MLog.info("ChannelLinkCoreImp", "onETSessKickoff otherUserCurrentChannelKickoffInfo " + otherUserCurrentChannelKickoffInfo);
                notifyClients(IChannelLinkClient.class, "onOtherUserCurrentChannelKickoff", otherUserCurrentChannelKickoffInfo);
            }
        }

        /**
         * 其他用户被踢到子频道
         *
         * @param et
         */
        @MessageHandler(message = 20050)
        public void onKickoffSubChannel(SessEvent.EKickToSubChannel et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onKickoffSubChannel et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onKickoffSubChannel mBeKicked " + et.mBeKicked + " topSid " + et.mTopSid
                    + " subSid" + et.mFromSid + " mAdmin " + et.mAdmin
                    + " toSubSid " + et.mToSubSid + " reason " + new String(et.mReason) + " et.secs " + et.mSecs);
            if ((CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() != et.mBeKicked)
                    || (!CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getAnoymousUid() != et.mBeKicked)) {
                OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = new OtherUserCurrentChannelKickoffInfo();
                otherUserCurrentChannelKickoffInfo.uid = et.mBeKicked;
                otherUserCurrentChannelKickoffInfo.mAdmin = et.mAdmin;
                otherUserCurrentChannelKickoffInfo.secs = et.mSecs;
                otherUserCurrentChannelKickoffInfo.reason = new String(et.mReason);
                otherUserCurrentChannelKickoffInfo.toSubSid = et.mToSubSid;
                // Kicks to a sub-channel carry no kick type, so 0 is used to tell them apart from
                // the channel kicks above.
                otherUserCurrentChannelKickoffInfo.kickType = 0;
                MLog.info("ChannelLinkCoreImp", "onKickoffSubChannel otherUserCurrentChannelKickoffInfo " + otherUserCurrentChannelKickoffInfo);
                notifyClients(IChannelLinkClient.class, "onOtherUserCurrentChannelKickoff", otherUserCurrentChannelKickoffInfo);
            }
        }

        /**
         * 子频列表 人数查询结果返回
         */
        @MessageHandler(message = 20006)
        public void onLineStat(final SessEvent.ETSessOnlineCount et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onLineStat et=null");
                return;
            }
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    // Failed online-count results are ignored.
                    if (et.mSuccess) {
                        onTotalLineCount = et.mTotalCnt;
                        // The merge may return null. In that case the counts are not updated and
                        // an error is logged.
                        subOnlineCountMap = ChannelInfoUtils.mergeSubOnlineCountMap(subOnlineCountMap, et.mSidAndOnLineCntArray);
                        if (subOnlineCountMap != null) {
                            currentChannelInfo.onlineCount = subOnlineCountMap.get(currentChannelInfo.subSid) == null ? 0 :
                                    subOnlineCountMap.get(currentChannelInfo.subSid);
                            // Only the first successful result after a join or move schedules the
                            // online-count refresh, 50 ms later. The flag is reset by TuoRen.
                            if (!isFirstOnlineStat) {
                                isFirstOnlineStat = true;
                                safeDispatchHandler.removeCallbacks(updateCurrentChannelOnlineCount);
                                safeDispatchHandler.postDelayed(updateCurrentChannelOnlineCount, 50);
                            }
                        } else {
                            MLog.error("ChannelLinkCoreImp", "[onLineStat] et.mSuccess =" + et.mSuccess + " et.mErrId = " + et.mErrId);
                        }
                    }
                }
            }, 0);
        }

        /**
         * 房间管理请求(包含文本,语音)回馈频道权限信息
         *
         * @param et
         */
        @MessageHandler(message = 20040)
        public void onUserChatCtrl(SessEvent.ETSessUserChatCtrl et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onUserChatCtrl et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onUserChatCtrl mTopSid = " + et.mTopSid + " mSubSid = "
                    + et.mSubSid + " mUid = " + et.mUid + " mDisableAllText = " + et.mDisableAllText
                    + " mDisableText = " + et.mDisableText + " mDisableVisitorText = " + et.mDisableVisitorText +
                    " mDisableVoice = " + et.mDisableVoice);

            // Power info is only written for the login user in the current top and sub channel.
            // Clients are still notified for every uid, and the notification uses the power info's
            // stored sids.
            if (et.mTopSid == currentChannelInfo.topSid && et.mSubSid == currentChannelInfo.subSid) {
                if (CoreManager.getAuthCore().isLogined() && et.mUid == CoreManager.getAuthCore().getUserId()) {
                    currentChannelLoginUserPowerInfo.topSid = et.mTopSid;
                    currentChannelLoginUserPowerInfo.subSid = et.mSubSid;
                    currentChannelLoginUserPowerInfo.userId = et.mUid;
                    currentChannelLoginUserPowerInfo.disableText = et.mDisableText;
                    currentChannelLoginUserPowerInfo.disableVoice = et.mDisableVoice;
                    currentChannelLoginUserPowerInfo.inSpeakableList = et.mInSpeakableList;

                    currentChannelInfo.disableAllText = et.mDisableAllText;
                    currentChannelInfo.disableVisitorText = et.mDisableVisitorText;
                    MLog.info("ChannelLinkCoreImp", "onUserChatCtrl currentChannelLoginUserPowerInfo = " + currentChannelLoginUserPowerInfo);
                }
            }
            notifyClients(IChannelLinkClient.class,
                    "onRequestUserChatCtrl", currentChannelLoginUserPowerInfo.topSid, currentChannelLoginUserPowerInfo.subSid,
                    et.mUid, et.mDisableText, et.mDisableVoice);
        }

        /**
         * 通知禁言
         *
         * @param et
         */
        @MessageHandler(message = 20041)
        public void onDisableVoiceText(SessEvent.ETSessDisableVoiceText et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onDisableVoiceText et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onDisableVoiceText mTopSid = " + et.mTopSid + " mSubSid = "
                    + et.mSubSid + " mUid = " + et.mUid + " mAdmin =" + et.mAdmin
                    + " mType = " + et.mType + " mDisable = " + et.mDisable);

            // mType: 0 语音, 1 文字
            if (et.mType == 1) {
                if (et.mTopSid == currentChannelInfo.topSid && et.mSubSid == currentChannelInfo.subSid) {
                    if (forbidenTextUids != null) {
                        if (!et.mDisable && forbidenTextUids.contains(et.mUid)) {
                            // et.mUid is a long, so this call goes to remove(Object) and removes
                            // the uid itself, not an entry at that index.
                            forbidenTextUids.remove(et.mUid);
                        } else if (et.mDisable && !forbidenTextUids.contains(et.mUid)) {
                            forbidenTextUids.add(et.mUid);
                        }
                    }
                }
            }
            notifyClients(IChannelLinkClient.class,
                    "onForbiddenUserText", et.mTopSid, et.mSubSid, et.mUid, et.mDisable, et.mType, et.mAdmin);

            // Voice and text bans update different fields of the login user's power info and go to
            // different clients: IChannelVoiceClient for voice and IChannelLinkClient for text.
            if (et.mTopSid == currentChannelInfo.topSid && et.mSubSid == currentChannelInfo.subSid) {
                if (CoreManager.getAuthCore().isLogined() && et.mUid == CoreManager.getAuthCore().getUserId()) {
                    currentChannelLoginUserPowerInfo.topSid = et.mTopSid;
                    currentChannelLoginUserPowerInfo.subSid = et.mSubSid;
                    currentChannelLoginUserPowerInfo.userId = et.mUid;
                    if (et.mType == 0) {
                        currentChannelLoginUserPowerInfo.disableVoice = et.mDisable;
                        notifyClients(IChannelVoiceClient.class, "disableVoice",
                                currentChannelLoginUserPowerInfo.topSid, currentChannelLoginUserPowerInfo.subSid, currentChannelLoginUserPowerInfo.userId,
                                currentChannelLoginUserPowerInfo.disableVoice);
                    } else if (et.mType == 1) {
                        currentChannelLoginUserPowerInfo.disableText = et.mDisable;
                        notifyClients(IChannelLinkClient.class, "onDisableText",
                                currentChannelLoginUserPowerInfo.topSid, currentChannelLoginUserPowerInfo.subSid, currentChannelLoginUserPowerInfo.userId,
                                currentChannelLoginUserPowerInfo.disableText);
                    }
                    MLog.info("ChannelLinkCoreImp", "onDisableVoiceText mTopSid = " + et.mTopSid + " mSubSid = "
                            + et.mSubSid + " mUid = " + et.mUid + " mAdmin =" + et.mAdmin
                            + "  currentChannelLoginUserPowerInfo.disableVoice = "
                            + currentChannelLoginUserPowerInfo.disableVoice
                            + " currentChannelLoginUserPowerInfo.disableText = "
                            + currentChannelLoginUserPowerInfo.disableText);
                }
            }
        }

        /**
         * 通知频道允许/禁言
         *
         * @param et
         */
        @MessageHandler(message = 20042)
        public void onSetChannelText(SessEvent.ETSessSetChannelText et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onSetChannelText et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onSetChannelText mTopSid = " + et.mTopSid + " mSubSid = "
                    + et.mSubSid + " mAdmin =" + et.mAdmin
                    + " mStatus = " + et.mStatus);

            if (et.mTopSid == currentChannelInfo.topSid && et.mSubSid == currentChannelInfo.subSid) {
                currentChannelLoginUserPowerInfo.topSid = et.mTopSid;
                currentChannelLoginUserPowerInfo.subSid = et.mSubSid;
                currentChannelLoginUserPowerInfo.userId = CoreManager.getAuthCore().getUserId();

                // 1 means: 允许全员公屏聊天 2 means：禁止全员公屏聊天 3 means：禁止游客公屏聊天
                if (et.mStatus == 1) {
                    currentChannelInfo.disableAllText = false;
                    currentChannelInfo.disableVisitorText = false;
                    notifyClients(IChannelLinkClient.class,
                            "onDisableAllText", currentChannelLoginUserPowerInfo.topSid,
                            currentChannelLoginUserPowerInfo.subSid,
                            currentChannelLoginUserPowerInfo.userId,
                            currentChannelInfo.disableAllText);
                } else if (et.mStatus == 2) {
                    currentChannelInfo.disableAllText = true;
                    notifyClients(IChannelLinkClient.class,
                            "onDisableAllText", currentChannelLoginUserPowerInfo.topSid,
                            currentChannelLoginUserPowerInfo.subSid,
                            currentChannelLoginUserPowerInfo.userId,
                            currentChannelInfo.disableAllText);
                } else if (et.mStatus == 3) {
                    currentChannelInfo.disableVisitorText = true;
                }

                MLog.info("ChannelLinkCoreImp", "onSetChannelText mTopSid = " + et.mTopSid + " mSubSid = "
                        + et.mSubSid + " mAdmin =" + et.mAdmin
                        + " currentChannelInfo.disableAllText = "
                        + currentChannelInfo.disableAllText);
            }
        }

        /**
         * 设置用户动麦(能否发声)
         */
        @MessageHandler(message = 20043)
        public void onSetUserSpeakable(SessEvent.ETSessSetUserSpeakable et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onSetUserSpeakable et=null");
                return;
            }
            if (et.mTopSid == currentChannelInfo.topSid && et.mSubSid == currentChannelInfo.subSid) {
                // A uid found in mUids gets voice enabled when mSet is true. That is why
                // disableVoice stores !mSet.
                for (int index = 0; index < et.mUids.length; index++) {
                    if (CoreManager.getAuthCore().isLogined() &&
                            CoreManager.getAuthCore().getUserId() == et.mUids[index]) {
                        currentChannelLoginUserPowerInfo.userId =
                                CoreManager.getAuthCore().getUserId();
                        currentChannelLoginUserPowerInfo.topSid = et.mTopSid;
                        currentChannelLoginUserPowerInfo.subSid = et.mSubSid;
                        currentChannelLoginUserPowerInfo.disableVoice = !et.mSet;
                        MLog.info("ChannelLinkCoreImp", "onSetUserSpeakable mTopSid = " + et.mTopSid + " mSubSid = "
                                + et.mSubSid + " mAdmin =" + et.mAdmin + " currentChannelLoginUserPowerInfo = "
                                + currentChannelLoginUserPowerInfo.disableVoice);
                    }
                }
            }
        }

        /**
         * 登录用户在当前频道的角色信息回调
         *
         * @param et
         */
        @MessageHandler(message = 20045)
        public void onChannelRolers(SessEvent.ETSessChannelRolers et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onChannelRolers et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "ETSessChannelRolers mTopSid =" + et.mTopSid + " mUid = "
                    + et.mUid + " mRolers.size = " + et.mRolers.size());
            // Replaces the login user's roles only for entries present in the event, keyed by
            // sub-channel sid. Roles for sub-channels missing from the event are kept.
            if (et.mTopSid == currentChannelInfo.topSid && CoreManager.getAuthCore().isLogined() &&
                    et.mUid == CoreManager.getAuthCore().getUserId()) {
                currentChannelLoginUserPowerInfo.topSid = et.mTopSid;
                for (SessEvent.SubChannelRoler channelRoler : et.mRolers) {
                    MLog.info("ChannelLinkCoreImp", "ETSessChannelRolers mSubSid = " + channelRoler.mSubSid + " mUid = " +
                            et.mUid + " mRoler = " + channelRoler.mRoler);
                    currentChannelLoginUserPowerInfo.channelRolerMap.put(channelRoler.mSubSid, channelRoler.mRoler);
                }
                notifyClients(IChannelLinkClient.class,
                        "onChannelCurrentLoginRolers", currentChannelInfo, currentChannelLoginUserPowerInfo, true);
            }
        }

        /**
         * 更新了频道成员,包含人员增加、修改、删除
         *
         * @param et
         */
        @MessageHandler(message = 20044)
        public void onUpdateChanelMember(SessEvent.ETSessUpdateChanelMember et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "ETSessUpdateChanelMember mTopSid = " + et.mTopSid + " mSubSid = "
                    + et.mSubSid + " mAdmin =" + et.mAdmin + " mUid = "
                    + et.mUid + " mRoler = " + et.mRoler + " mOp = " + et.mOp);
            if (et.mTopSid != currentChannelInfo.topSid) {
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember "
                    + "currentChannelInfo.subSid = " + currentChannelInfo.subSid
                    + " mSubSid = " + et.mSubSid + " otherUid = " + et.mUid
                    + " mRoler = " + et.mRoler);
            // The last argument, false, marks this as an incremental role update, whereas the full
            // role list sends true.
            if (CoreManager.getAuthCore().isLogined() &&
                    et.mUid == CoreManager.getAuthCore().getUserId()) {
                MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember mSubSid = " + et.mSubSid + " authCore = " + et.mUid + " mRoler = " + et.mRoler);
                currentChannelLoginUserPowerInfo.topSid = et.mTopSid;
                currentChannelLoginUserPowerInfo.channelRolerMap.put(et.mSubSid, et.mRoler);
                notifyClients(IChannelLinkClient.class,
                        "onChannelCurrentLoginRolers", currentChannelInfo, currentChannelLoginUserPowerInfo, false);
            }

            //非管理身份
            if (et.mRoler < 150) {
                if (currentChannelAdminListInfo.channelAdminList.contains(et.mUid)) {
                    // remove(Object) with the boxed uid removes the uid value, not an index.
                    currentChannelAdminListInfo.channelAdminList.remove(et.mUid);
                }
                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(et.mUid) >= 0) {
                    AdminInfo adminInfo = currentChannelAdminListInfo.channelAdminMap.get(et.mUid);
                    adminInfo.preRole = adminInfo.role;
                    adminInfo.role = et.mRoler;
                    adminInfo.isChange = true;
                    MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember adminInfo " + adminInfo);
                    currentChannelAdminListInfo.channelAdminMap.remove(et.mUid);
                    if (adminInfo.updateRoleNameAndGender && adminInfo.isChange) {
                        notifyClients(IChannelLinkClient.class,
                                "onChannelRolesChange", et.mUid, adminInfo, false);
                    }
                }
            } else {
                if (!currentChannelAdminListInfo.channelAdminList.contains(et.mUid)) {
                    currentChannelAdminListInfo.channelAdminList.add(et.mUid);
                }
                /**
                 *长老会或协管，二三级频道下的一级管理员，或者在当前子频道具有管理员身份
                 */
                if ((et.mRoler >= 200 || currentChannelInfo.channelOrderType() != 0)
                        && (et.mRoler >= 200 || (et.mSubSid == currentChannelInfo.subSid)
                        || currentChannelInfo.channelOrderType() != 1)
                        && (et.mRoler >= 200 || (et.mSubSid != currentChannelInfo.subSid)
                        || currentChannelInfo.channelOrderType() != 2)) {
                    AdminInfo adminInfo = null;
                    if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(et.mUid) >= 0) {
                        adminInfo = currentChannelAdminListInfo.channelAdminMap.get(et.mUid);
                    } else {
                        adminInfo = new AdminInfo();
                    }
                    adminInfo.uid = et.mUid;
                    // Nothing is done when the role is unchanged, which avoids sending duplicate
                    // role-change notifications.
                    if (adminInfo.role == et.mRoler) {
                        return;
                    } else {
                        MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember adminInfo " + adminInfo);
                        if (adminInfo.updateRoleNameAndGender) {
                            boolean isUp = false;
                            // isUp tells clients whether this is a promotion, meaning a higher
                            // role number than before.
                            if (adminInfo.role < et.mRoler) {
                                isUp = true;
                            }
                            adminInfo.preRole = adminInfo.role;
                            adminInfo.role = et.mRoler;
                            adminInfo.isChange = false;
                            currentChannelAdminListInfo.channelAdminMap.put(et.mUid, adminInfo);
                            notifyClients(IChannelLinkClient.class,
                                    "onChannelRolesChange", et.mUid, adminInfo, isUp);
                        } else {
                            // Without a cached name, the entry is stored with isChange set to true
                            // and preRole set to 0, and the user info is requested. onUInfo
                            // finishes the entry and sends the notification once the info arrives.
                            ChannelUserInfo channelUserInfo = getCurrentCacheChannelUserInfo(et.mUid);
                            if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                                boolean isUp = false;
                                if (adminInfo.role < et.mRoler) {
                                    isUp = true;
                                }
                                adminInfo.preRole = adminInfo.role;
                                adminInfo.role = et.mRoler;
                                adminInfo.userName = channelUserInfo.name;
                                adminInfo.gender = channelUserInfo.gender;
                                adminInfo.updateRoleNameAndGender = true;
                                adminInfo.isChange = false;
                                currentChannelAdminListInfo.channelAdminMap.put(et.mUid, adminInfo);
                                notifyClients(IChannelLinkClient.class,
                                        "onChannelRolesChange", et.mUid, adminInfo, isUp);
                            } else {
                                adminInfo.role = et.mRoler;
                                adminInfo.preRole = 0;
                                adminInfo.updateRoleNameAndGender = false;
                                adminInfo.isChange = true;
                                currentChannelAdminListInfo.channelAdminMap.put(et.mUid, adminInfo);
                                requestChannelUserInfos(et.mUid);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 频道管理员推送
         */
        @MessageHandler(message = 20057)
        public void onPushChannelAdmin(SessEvent.ETPushChannelAdmin et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onPushChannelAdmin et=null");
                return;
            }

            try {
                MLog.verbose("ChannelLinkCoreImp", "onPushChannelAdmin updates size = " + et.updates.length + " remove = " + Arrays.toString(et.removes));
                for (SessEvent.SessUInfoKeyVal user : et.updates) {
                    long uid = user.getUid();
                    // Key 3 holds the gender and key 100 the nickname in the user key-value data.
                    // The same keys are read in onUInfo.
                    int gender = user.getIntVal(3);
                    byte[] nick = user.getStrVal(100);
                    String nickStr = new String(nick);
                    if (et.userRolers != null) {
                        TreeMap<Long, Integer> sparseRoleIntArray = et.userRolers.get(uid);//直接获取
                        // The role is resolved from the most specific level to the least: current
                        // sub-channel, then parent, then top channel. When none match, the role
                        // stays 0 and the user is treated as a non-admin.
                        if (sparseRoleIntArray != null && sparseRoleIntArray.size() > 0) {
                            int role = 0;
                            //按照顺序获取当前子频和父频
                            if (sparseRoleIntArray.containsKey(currentChannelInfo.subSid)) {
                                role = sparseRoleIntArray.get(currentChannelInfo.subSid);
                            } else if (sparseRoleIntArray.containsKey(currentChannelInfo.parentSid)) {
                                role = sparseRoleIntArray.get(currentChannelInfo.parentSid);
                            } else if (sparseRoleIntArray.containsKey(currentChannelInfo.topSid)) {
                                role = sparseRoleIntArray.get(currentChannelInfo.topSid);
                            }

                            //非管理身份
                            if (role < 150) {
                                //之前可能是
                                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                                    currentChannelAdminListInfo.channelAdminMap.remove(uid);
                                }
                                if (currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                                    currentChannelAdminListInfo.channelAdminList.remove(uid);
                                }
                            } else {
                                if (!currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                                    currentChannelAdminListInfo.channelAdminList.add(uid);
                                }
                                /**
                                 *2,长老会或协管，二三级频道下的一级管理员，或者在当前子频道具有管理员身份
                                 */
                                if (role < 200 && currentChannelInfo.channelOrderType() == 2) {
                                    //二级频道不更新非父频的信息
                                    if (sparseRoleIntArray.containsKey(currentChannelInfo.subSid) &&
                                            !sparseRoleIntArray.containsKey(currentChannelInfo.parentSid)) {
                                        currentChannelAdminListInfo.channelAdminMap.remove(uid);
                                        return;
                                    }
                                }
                                AdminInfo adminInfo = null;
                                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                                    adminInfo = currentChannelAdminListInfo.channelAdminMap.get(uid);
                                } else {
                                    adminInfo = new AdminInfo();
                                }

                                //已经存在相同的数据
                                if (adminInfo.role == role) {
                                    MLog.verbose("ChannelLinkCoreImp", "onPushChannelAdmin update return");
                                    return;
                                }

                                adminInfo.role = role;
                                adminInfo.uid = uid;

                                //性别和昵称 优先使用缓存,没有时使用自带数据,再没有时再去请求
                                boolean needRequest = false;
                                // A gender of -1 means unknown. Values are taken in this order: a
                                // known value already on the entry, then the value in the push,
                                // then the user cache. If none has one, a request is scheduled.
                                if (adminInfo.gender == -1) {
                                    if (gender == -1) {
                                        ChannelUserInfo channelUserInfo = getCurrentCacheChannelUserInfo(uid);
                                        if (channelUserInfo != null) {
                                            adminInfo.gender = channelUserInfo.gender;
                                        } else {
                                            needRequest = true;
                                        }
                                    } else {
                                        adminInfo.gender = gender;
                                    }
                                }
                                if (TextUtils.isEmpty(adminInfo.userName)) {
                                    if (TextUtils.isEmpty(nickStr)) {
                                        ChannelUserInfo channelUserInfo = getCurrentCacheChannelUserInfo(uid);
                                        if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                                            adminInfo.userName = channelUserInfo.name;
                                        } else {
                                            needRequest = true;
                                        }
                                    } else {
                                        adminInfo.userName = nickStr;
                                    }
                                }

                                if (!TextUtils.isEmpty(adminInfo.userName) && adminInfo.gender != -1) {
                                    adminInfo.updateRoleNameAndGender = true;
                                }
                                adminInfo.isChange = false;
                                currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);

                                // && binds tighter than ||. So roles below 200 are always
                                // re-requested, and higher roles are re-requested only when name
                                // or gender is still missing.
                                if (role < 200 || needRequest && !adminInfo.updateRoleNameAndGender) {
                                    requestChannelUserInfos(uid);
                                }
                            }
                        }
                    }
                }
                for (long uid : et.removes) {
                    if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                        currentChannelAdminListInfo.channelAdminMap.remove(uid);
                    }
                    if (currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                        currentChannelAdminListInfo.channelAdminList.remove(uid);
                    }
                }
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }

        @MessageHandler(message = 20058)
        public void onSubChAdminList(SessEvent.ETSubChAdminList et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onSubChAdminList et=null");
                return;
            }
            try {
                MLog.info("ChannelLinkCoreImp", "onSubChAdminList topSid = "
                        + et.topsid + " et.admin = " + (et.admin == null ? 0 : et.admin.size()));
                // An empty or missing admin map leaves the current admin list as it is.
                if (et.admin == null || et.admin.size() <= 0) {
                    return;
                }
                if (et.topsid == currentChannelInfo.topSid) {
                    // The map is keyed by sub-channel sid. Only the admin array for the current
                    // sub-channel is used.
                    long[] adminList = (long[]) et.admin.get(currentChannelInfo.subSid);
                    if (adminList != null) {
                        MLog.info("ChannelLinkCoreImp", "onSubChAdminList topSid = " + et.topsid
                                + " subsid = " + currentChannelInfo.subSid + "  adminList = " + adminList.length);
                        currentChannelAdminListInfo.isReqSuccess = true;
                        List<Long> tempChannelUids = new ArrayList<>();
                        for (long uid : adminList) {
                            // Uids already in the map keep their entries. New uids are filled from
                            // the user cache when possible, and the rest are requested together in
                            // one call.
                            if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) < 0) {
                                ChannelUserInfo userInfo = getCurrentCacheChannelUserInfo(uid);
                                AdminInfo adminInfo = new AdminInfo();
                                adminInfo.uid = uid;
                                adminInfo.isChange = false;
                                if (userInfo != null) {
                                    adminInfo.uid = userInfo.userId;
                                    adminInfo.gender = userInfo.gender;
                                    adminInfo.userName = (String) userInfo.name;
                                    adminInfo.updateRoleNameAndGender = true;
                                    // Unboxing this lookup throws when the cached user has no role
                                    // for the current sub-channel. The exception is caught by the
                                    // catch below.
                                    adminInfo.role = userInfo.channelRolerMap.get(currentChannelInfo.subSid);
                                    currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                                } else {
                                    tempChannelUids.add(uid);
                                    currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                                }
                            }
                            if (!currentChannelAdminListInfo.channelAdminList.contains(uid)) {
                                currentChannelAdminListInfo.channelAdminList.add(uid);
                            }
                        }
                        requestChannelUserInfos(tempChannelUids);
                    }
                }
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }

        /**
         * 排麦监听
         *
         * @param et
         */
        @MessageHandler(message = 20002)
        public void onUpdateMaixu(SessMicEvent.ETSessMic et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onUpdateMaixu et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[micList] et.micEvtType() = " + et.micEvtType()
                    + " et.channel_id = " + et.channel_id +
                    " currentChannelInfo.topSid = " + currentChannelInfo.topSid);
            // Mic events for any other top channel are only logged as errors.
            if (et.channel_id == currentChannelInfo.topSid) {
                byte[] infodata;
                SessQuery.SessMicInfo micinfo;
                // Event types handled here: 5 disables the mic queue, 17 is a mix invite, 18 a mix
                // invite reply, 7 a mic-time change, 19 a mix-list change, 12 admin mic control,
                // 13 clears the queue and 21 is the top mic holder leaving the mix. Every other
                // type reloads the queue from the SDK.
                if (et.micEvtType() == 5) {
                    SessMicEvent.ETSessMicDisable micDisable = (SessMicEvent.ETSessMicDisable) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicDisable] maixu disable admin "
                            + micDisable.admin_uid + " isDisable " + micDisable.is_disable);
                    currentChannelInfo.isDisableMic = micDisable.is_disable;
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateDisable", currentChannelInfo,
                            currentChannelInfo.isDisableMic, micDisable.admin_uid);
                } else if (et.micEvtType() == 17) {
                    SessMicEvent.ETSessMicMutiInvite mic = (SessMicEvent.ETSessMicMutiInvite) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicMutiInvite] " +
                            "chorus invitation from uid=" + mic.uid);
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicMutiInvite", currentChannelInfo, mic.uid);
                } else if (et.micEvtType() == 18) {
                    SessMicEvent.ETSessMicReplyMutiInvi mic = (SessMicEvent.ETSessMicReplyMutiInvi) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicReplyMutiInvi] " +
                            "chorus invitation reply from uid=" + mic.uid + " accept=" + mic.accept);
                    isMulMicaccept = mic.accept;
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicMutiReplyMutiInvi", currentChannelInfo, mic.uid, isMulMicaccept);
                } else if (et.micEvtType() == 7) {
                    SessMicEvent.ETSessMicDoubleTime mic = (SessMicEvent.ETSessMicDoubleTime) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicDoubleTime] " +
                            "chorus invitation reply from uid=" + mic.uid + " time=" + mic.time + " admin_uid = " + mic.admin_uid);
                    // Mic time comes as a signed int and is stored as unsigned. For example, -1
                    // becomes 4294967295.
                    micUidTime.put(mic.uid, toUnsignedLong(mic.time));
                    startInTopMicIntervalClockTask(toUnsignedLong(mic.time));
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateMicTurn", currentChannelInfo, mic.uid, toUnsignedLong(mic.time));
                } else if (et.micEvtType() == 19) {
                    //纯查询接口
                    infodata = LorlaTor.queryInfo(1, 2, et.channel_id);
                    SessQuery.SessMutiMicInfo multiMicInfo = new SessQuery.SessMutiMicInfo();
                    multiMicInfo.unmarshall(infodata);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + multiMicInfo.uids.size());
                    micMutiList.clear();
                    if (multiMicInfo.uids.size() > 0) {
                        // When the mix is active, the top mic holder is always added to it first,
                        // ahead of the uids from the query.
                        if (micList.size() > 0) {//第一个默认放在混音中
                            micMutiList.put(micList.get(0), micList.get(0));
                        }
                        for (Long uid : multiMicInfo.uids) {
                            micMutiList.put(uid, uid);
                        }

                        // If the login user is not in the mix, their mix flags are cleared and
                        // their mic is closed.
                        if (multiMicInfo.uids.contains(CoreManager.getAuthCore().getUserId())) {
                            isMulMic = true;
                        } else {
                            isMulMic = false;
                            isMulMicaccept = false;
                            adminCloseMic();
                        }
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateisMuti", currentChannelInfo, CoreManager.getAuthCore().
                                getUserId(), isMulMic);
                    } else {
                        isMulMic = false;//表示没开启
                        isMulMicaccept = false;
                        adminCloseMic();//关闭操作
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateisMuti", currentChannelInfo, CoreManager.getAuthCore().
                                getUserId(), isMulMic);
                    }

                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[channelMicStateisMutiList] micMutiList.size = " + micMutiList.size());
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateisMutiList", currentChannelInfo, micMutiList);
                } else if (et.micEvtType() == 12) {//管理员控麦通知
                    SessMicEvent.ETSessMicMute micMute = (SessMicEvent.ETSessMicMute) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicMute] maixu mute admin " + micMute.uid + " ismute " + micMute.is_mute + " time = " + micMute.time);
                    currentChannelInfo.isControlMic = micMute.is_mute;
                    if (!micMute.is_mute) {
                        micUidTime.put(micMute.uid, toUnsignedLong(micMute.time));
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateMicTurn", currentChannelInfo, micMute.uid, toUnsignedLong(micMute.time));
                    } else {
                        adminCloseMic();//关闭操作
                    }
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateControlMic", currentChannelInfo, micMute.is_mute, toUnsignedLong(micMute.time), micMute.uid);

                    // While the queue is under mic control, the top-mic countdown is stopped. When
                    // control is lifted, it starts again with the time from the event.
                    if (currentChannelInfo.isControlMic) {
                        safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
                    } else {
                        startInTopMicIntervalClockTask(toUnsignedLong(micMute.time));
                    }
                } else if (et.micEvtType() == 13) {
                    //清空麦序和混音
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_CLEAR] maixu clear");
                    long oldTopMicUid = 0;
                    if (micList.size() > 0) {
                        oldTopMicUid = micList.get(0);
                    }
                    // After a clear the new top is always 0, so clients see a top change whenever
                    // there was a previous holder.
                    long newTopMicUid = 0;
                    micList.clear();
                    micMutiList.clear();
                    micUidTime.clear();

                    isMulMic = false;//表示没开启
                    isMulMicaccept = false;//混音同意 连麦中
                    stopJoinTopMicTask();

                    stopInTopMicIntervalClockTask();

                    adminCloseMic();//关闭操作

                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateisClear", currentChannelInfo);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[updateCurrentChannelMicQueue]=> micList.size() = " + micList.size()
                            + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                    notifyClients(IChannelLinkClient.class,
                            "updateCurrentChannelMicQueue", micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);

                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[channelMicStateisMutiList] micMutiList.size = " + micMutiList.size());
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateisMutiList", currentChannelInfo, micMutiList);
                } else if (et.micEvtType() == 21) {//第一个的麦下麦，混音其他所有人不可以上麦
                    long oldTopMicUid = 0;
                    if (micList.size() > 0) {
                        oldTopMicUid = micList.get(0);
                    }

                    SessMicEvent.ETSessMicTopMutiMicLeave mic = (SessMicEvent.ETSessMicTopMutiMicLeave) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicTopMutiMicLeave] " +
                            "chorus failed due to over limit first=" + mic.first);
                    infodata = LorlaTor.queryInfo(1, 1, et.channel_id);
                    micinfo = new SessQuery.SessMicInfo();
                    micinfo.unmarshall(infodata);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = "
                            + micinfo.uids.size() + " time =" + micinfo.time);
                    micList.clear();
                    for (long micUid : micinfo.uids) {
                        micList.add(micUid);
                    }

                    //排麦队列没有被控制
                    if (micList.size() > 0 && !currentChannelInfo.isControlMic) {
                        //第一个排麦的uid一定是当前上麦的uid

                        micUidTime.put(micList.get(0), toUnsignedLong(micinfo.time));
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateMicTurn", currentChannelInfo, micList.get(0), toUnsignedLong(micinfo.time));
                        startInTopMicIntervalClockTask(toUnsignedLong(micinfo.time));
                    }

                    long newTopMicUid = 0;
                    if (micList.size() > 0) {
                        newTopMicUid = micList.get(0);
                    }
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[updateCurrentChannelMicQueue]=> micList.size() = "
                            + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                    notifyClients(IChannelLinkClient.class,
                            "updateCurrentChannelMicQueue", micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);

                    //排麦最新信息，查询一下
                    byte[] infodata2 = LorlaTor.queryInfo(1, 2, et.channel_id);
                    SessQuery.SessMutiMicInfo multiMicInfo = new SessQuery.SessMutiMicInfo();
                    multiMicInfo.unmarshall(infodata2);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + multiMicInfo.uids.size());
                    micMutiList.clear();
                    if (multiMicInfo.uids.size() > 0) {
                        if (micList.size() > 0) {//第一个默认放在混音中
                            micMutiList.put(micList.get(0), micList.get(0));
                        }
                        for (Long uid : multiMicInfo.uids) {
                            micMutiList.put(uid, uid);
                        }

                        if (multiMicInfo.uids.contains(CoreManager.getAuthCore().getUserId())) {
                            isMulMic = true;
                        } else {
                            isMulMic = false;//表示没开启
                            isMulMicaccept = false;//混音同意 连麦中
                            adminCloseMic();//关闭操作
                        }
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateisMuti", currentChannelInfo, CoreManager.getAuthCore().
                                getUserId(), isMulMic);
                    } else {
                        isMulMicaccept = false;//混音同意 连麦中
                        isMulMic = false;//表示没开启
                        adminCloseMic();//关闭操作
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateisMuti", currentChannelInfo, CoreManager.getAuthCore().
                                getUserId(), isMulMic);
                    }

                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[channelMicStateisMutiList] micMutiList.size = " + micMutiList.size());
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateisMutiList", currentChannelInfo, micMutiList);
                } else {
                    infodata = LorlaTor.queryInfo(1, 1, et.channel_id);
                    micinfo = new SessQuery.SessMicInfo();
                    micinfo.unmarshall(infodata);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micinfo.uids.size()
                            + " micList.size() = " + micList.size() + " time =" + micinfo.time);
                    // The old top is read before micList is replaced, so clients are told whether
                    // the top speaker changed.
                    long oldTopMicUid = 0;
                    if (micList.size() > 0) {
                        oldTopMicUid = micList.get(0);
                    }
                    micList.clear();
                    for (long micUid : micinfo.uids) {
                        micList.add(micUid);
                    }

                    long newTopMicUid = 0;
                    if (micList.size() > 0) {
                        newTopMicUid = micList.get(0);
                    }
                    if (et.micEvtType() == 20) {
                        SessMicEvent.ETSessMicOverMutiMicLimit mic = (SessMicEvent.ETSessMicOverMutiMicLimit) et;
                        MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicOverMutiMicLimit] " +
                                "chorus failed due to over limit first = " + mic.first);
                    } else if (et.micEvtType() == 8) {
                        SessMicEvent.ETSessMicTurn mic = (SessMicEvent.ETSessMicTurn) et;
                        MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicTurn] maixu mic turn uid = " + mic.uid + " time = " + mic.time);
                        //排麦队列没有被控制
                        if (!currentChannelInfo.isControlMic) {
                            micUidTime.put(mic.uid, toUnsignedLong(mic.time));

                            startInTopMicIntervalClockTask(toUnsignedLong(mic.time));

                            notifyClients(IChannelMicStateClient.class,
                                    "channelMicStateMicTurn", currentChannelInfo, mic.uid, toUnsignedLong(mic.time));
                        }
                    } else if (et.micEvtType() == 9) {
                        SessMicEvent.ETSessMicTimeout mic = (SessMicEvent.ETSessMicTimeout) et;
                        MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_TIMEOUT] maixu mic Timeout uid = " + mic.uid);
                        if (CoreManager.getAuthCore().isLogined() && mic.uid == CoreManager.getAuthCore().getUserId()) {
                            notifyClients(IChannelMicStateClient.class,
                                    "channelMicStateTimeOut", currentChannelInfo, mic.uid, true);
                        } else {
                            notifyClients(IChannelMicStateClient.class,
                                    "channelMicStateTimeOut", currentChannelInfo, mic.uid, false);
                        }
                    } else if (et.micEvtType() == 4) {
                        MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_SYNC] maixu micList.size = " + micList.size() + " time =" + micinfo.time);
                        //排麦队列没有被控制
                        if (micList.size() > 0 && !currentChannelInfo.isControlMic) {
                            //第一个排麦的uid一定是当前上麦的uid
                            micUidTime.put(micList.get(0), toUnsignedLong(micinfo.time));

                            notifyClients(IChannelMicStateClient.class,
                                    "channelMicStateMicTurn", currentChannelInfo, micList.get(0), toUnsignedLong(micinfo.time));
                            startInTopMicIntervalClockTask(toUnsignedLong(micinfo.time));
                        }
                    } else if (et.micEvtType() == 11) {
                        try {
                            SessMicEvent.ETSessMicDrag mic = (SessMicEvent.ETSessMicDrag) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_DRAG] maixu mic.uid = " + mic.uid + " LoginUserId =" + CoreManager.getAuthCore().getUserId());
                            // A drag concerns the login user when they are either the dragged uid
                            // or the admin who did it. The join-top task only starts for the
                            // dragged user.
                            if (CoreManager.getAuthCore().isLogined() && (mic.uid == CoreManager.getAuthCore().getUserId()
                                    || mic.admin_uid == CoreManager.getAuthCore().getUserId())) {
                                if (mic.uid == CoreManager.getAuthCore().getUserId()) {
                                    startJoinTopMicTask();
                                }
                                notifyClients(IChannelMicStateClient.class,
                                        "channelMicStateDragAddMic", currentChannelInfo, mic.uid, mic.admin_uid);
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    } else if (et.micEvtType() == 2) {
                        try {
                            SessMicEvent.ETSessMicAdd mic = (SessMicEvent.ETSessMicAdd) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_ADD] maixu mic.uid = " + mic.uid);
                            if (CoreManager.getAuthCore().isLogined() && mic.uid == CoreManager.getAuthCore().getUserId()) {
                                startJoinTopMicTask();
                                notifyClients(IChannelMicStateClient.class,
                                        "channelMicStateFirstAddMic", currentChannelInfo, mic.uid);
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    } else if (et.micEvtType() == 3) {
                        try {
                            SessMicEvent.ETSessMicAddBatch mic = (SessMicEvent.ETSessMicAddBatch) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_ADDBATCH] maixu = mic.uid" + mic.uids);
                            if (CoreManager.getAuthCore().isLogined() && mic.uids.size() > 0
                                    && mic.uids.contains(CoreManager.getAuthCore().getUserId())) {
                                startJoinTopMicTask();
                                notifyClients(IChannelMicStateClient.class,
                                        "channelMicStateFirstAddMic", currentChannelInfo, CoreManager.getAuthCore().getUserId());
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    } else if (et.micEvtType() == 10) {
                        try {
                            SessMicEvent.ETSessMicLeave mic = (SessMicEvent.ETSessMicLeave) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_LEAVE] maixu  mic.uid" + mic.uids);
                            if (CoreManager.getAuthCore().isLogined() && mic.uids.size() > 0
                                    && mic.uids.contains(CoreManager.getAuthCore().getUserId())) {
                                stopJoinTopMicTask();
                                notifyClients(IChannelMicStateClient.class,
                                        "channelMicStateisLeave", currentChannelInfo);
                                adminCloseMic();//关闭操作
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    } else if (et.micEvtType() == 6) {
                        try {
                            SessMicEvent.ETSessMicKick mic = (SessMicEvent.ETSessMicKick) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicKick] maixu  mic.uid = " + mic.uid + " admin_uid = " + mic.admin_uid);
                            if (CoreManager.getAuthCore().isLogined() && (mic.uid == CoreManager.getAuthCore().getUserId()
                                    || mic.admin_uid == CoreManager.getAuthCore().getUserId())) {
                                stopJoinTopMicTask();
                                notifyClients(IChannelMicStateClient.class,
                                        "channelMicStateMicKickLeave", currentChannelInfo, mic.admin_uid);
                                adminCloseMic();//关闭操作
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    } else if (et.micEvtType() == 23) {
                        try {
                            SessMicEvent.ETSessMicOperaFailed mic = (SessMicEvent.ETSessMicOperaFailed) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicOperaFailed] maixu mic.res = "
                                    + mic.res + " cmd = " + mic.cmd);
                            // Failed add-to-queue operations (cmd 2) are reported only while the
                            // login user is not already in the queue.
                            if (CoreManager.getAuthCore().isLogined() && !micList.contains(CoreManager.getAuthCore().getUserId())) {
                                if (mic.cmd == 2) {
                                    notifyClients(IChannelMicStateClient.class,
                                            "channelMicaddMicOperaFailed", currentChannelInfo, mic.res, mic.cmd);
                                }
                            }
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    }

                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[updateCurrentChannelMicQueue]=> micList.size() = "
                            + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                    notifyClients(IChannelLinkClient.class,
                            "updateCurrentChannelMicQueue", micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);

                    // After every queue update the mix list is queried again and rebuilt the same
                    // way as for type 19.
                    byte[] infodata2 = LorlaTor.queryInfo(1, 2, et.channel_id);
                    SessQuery.SessMutiMicInfo multiMicInfo = new SessQuery.SessMutiMicInfo();
                    multiMicInfo.unmarshall(infodata2);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + multiMicInfo.uids.size());
                    micMutiList.clear();
                    if (multiMicInfo.uids.size() > 0) {
                        if (micList.size() > 0) {//第一个默认放在混音中
                            micMutiList.put(micList.get(0), micList.get(0));
                        }
                        for (Long uid : multiMicInfo.uids) {
                            micMutiList.put(uid, uid);
                        }
                        if (multiMicInfo.uids.contains(CoreManager.getAuthCore().getUserId())) {
                            isMulMic = true;
                        } else {
                            isMulMic = false;//表示没开启
                            isMulMicaccept = false;//混音同意 连麦中
                            adminCloseMic();//关闭操作
                        }
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateisMuti", currentChannelInfo, CoreManager.getAuthCore().
                                getUserId(), isMulMic);
                    } else {
                        isMulMic = false;//表示没开启
                        isMulMicaccept = false;//混音同意 连麦中
                        adminCloseMic();//关闭操作
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateisMuti", currentChannelInfo, CoreManager.getAuthCore().
                                getUserId(), isMulMic);
                    }

                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[channelMicStateisMutiList] micMutiList.size = " + micMutiList.size());
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateisMutiList", currentChannelInfo, micMutiList);
                }
            } else {
                MLog.error("ChannelLinkCoreImp", "onUpdateMaixu not in same channel, et.channel_id = " + et.channel_id + ", topSid = " + currentChannelInfo.topSid);
            }
        }

        @MessageHandler(message = 20012)
        public void onUInfo(final SessEvent.ETSessUInfo et) {
            // A missing uinfos array is treated the same as a missing event.
            if (et == null || et.uinfos == null) {
                MLog.info("ChannelLinkCoreImp", "onUInfo et=null");
                return;
            }
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.info("ChannelLinkCoreImp", "onUInfo uinfos.size = " + et.uinfos.length);
                    if (et.uinfos.length > 0) {
                        List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();
                        for (SessEvent.SessUInfoKeyVal user : et.uinfos) {
                            final ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                            // Key 1 holds the uid as a signed int and is read as unsigned. Key 106
                            // holds the role data, which is unmarshalled into a role per
                            // sub-channel.
                            channelUserInfo.userId = toUnsignedLong(user.getIntVal(1));
                            channelUserInfo.name = new String(user.getStrVal(100));
                            channelUserInfo.gender = user.getIntVal(3);
                            channelUserInfo.sign = new String(user.getStrVal(101));
                            SessQuery.SessUserRole sessUserRole = new SessQuery.SessUserRole();
                            sessUserRole.unmarshall(user.getStrVal(106));
                            for (SessEvent.SubChannelRoler channelRoler : sessUserRole.mRolers) {
                                channelUserInfo.channelRolerMap.put(channelRoler.mSubSid, channelRoler.mRoler);
                            }
                            // Each user is merged into the admin map and the cache on the main
                            // looper, so these updates run after this worker has already notified
                            // clients with channelUserInfoList.
                            safeDispatchHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Integer roler;

                                    // The role is resolved from sub-channel, then parent, then top
                                    // channel. It can be null, and then the admin entry is left
                                    // untouched.
                                    if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                        roler = channelUserInfo.channelRolerMap.get(currentChannelInfo.subSid);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                        roler = channelUserInfo.channelRolerMap.get(currentChannelInfo.parentSid);
                                    } else {
                                        roler = channelUserInfo.channelRolerMap.get(currentChannelInfo.topSid);
                                    }

                                    if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(channelUserInfo.userId) >= 0
                                            && roler != null) {
                                        /**
                                         *2,长老会或协管，二三级频道下的一级管理员，或者在当前子频道具有管理员身份
                                         */
                                        if (roler < 200 && currentChannelInfo.channelOrderType() == 2) {
                                            //二级频道不更新非父频的信息
                                            if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid) &&
                                                    !channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                                currentChannelAdminListInfo.channelAdminMap.remove(channelUserInfo.userId);
                                                MLog.verbose("ChannelLinkCoreImp", "onUInfo onUpdateChanelMember return");
                                                return;
                                            }
                                        }
                                        AdminInfo adminInfo = (AdminInfo) currentChannelAdminListInfo.channelAdminMap.get(channelUserInfo.userId);
                                        adminInfo.uid = channelUserInfo.userId;
                                        adminInfo.gender = channelUserInfo.gender;
                                        adminInfo.userName = channelUserInfo.name;
                                        adminInfo.updateRoleNameAndGender = true;
                                        // Entries created while the info was still pending carry
                                        // role 0, and here they get the resolved role.
                                        if (adminInfo.role == 0) {
                                            adminInfo.role = roler;
                                        }
                                        // Finishes a role change deferred by onUpdateChanelMember.
                                        // The change is reported here with a preRole of 0 replaced
                                        // by the resolved role.
                                        if (adminInfo.isChange) {
                                            if (adminInfo.preRole == 0) {
                                                adminInfo.preRole = roler;
                                            }
                                            boolean isUp = false;
                                            if (adminInfo.role > roler) {
                                                isUp = true;
                                            }
                                            adminInfo.isChange = false;
                                            currentChannelAdminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);
                                            MLog.info("ChannelLinkCoreImp", "onUInfo onUpdateChanelMember adminInfo " + adminInfo);
                                            notifyClients(IChannelLinkClient.class,
                                                    "onChannelRolesChange", channelUserInfo.userId, (AdminInfo) adminInfo, isUp);
                                        } else {
                                            currentChannelAdminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);
                                        }
                                        // Writes the admin's stored role back into the cached
                                        // user's role map at the same level it was resolved from,
                                        // so the cache agrees with the admin map.
                                        if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                            channelUserInfo.channelRolerMap.put(currentChannelInfo.subSid, adminInfo.role);
                                        } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                            channelUserInfo.channelRolerMap.put(currentChannelInfo.parentSid, adminInfo.role);
                                        } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.topSid)) {
                                            channelUserInfo.channelRolerMap.put(currentChannelInfo.topSid, adminInfo.role);
                                        }
                                    }
                                    channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);
                                }
                            });
                            channelUserInfoList.add(channelUserInfo);
                        }
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                                "onQueryCurrentChannelUserInfo", channelUserInfoList);
                    }
                }
            }, 0);
        }

        @MessageHandler(message = 20013)
        public void onUInfoPage(final SessEvent.ETSessUInfoPage et) {
            if (et == null || et.uinfos == null) {
                MLog.info("ChannelLinkCoreImp", "onUInfoPage et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onUInfoPage uinfos.size = " + et.uinfos.length);
            try {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();
                        for (SessEvent.SessUInfoKeyVal user : et.uinfos) {
                            final ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                            channelUserInfo.userId = toUnsignedLong(user.getIntVal(1));
                            channelUserInfo.name = new String(user.getStrVal(100));
                            channelUserInfo.gender = user.getIntVal(3);
                            channelUserInfo.sign = new String(user.getStrVal(101));
                            SessQuery.SessUserRole sessUserRole = new SessQuery.SessUserRole();
                            byte[] uInfoKeyValStrVal = user.getStrVal(106);
                            // Unlike onUInfo, the role data is only unmarshalled when it is
                            // present and non-empty.
                            if (uInfoKeyValStrVal != null && uInfoKeyValStrVal.length > 0) {
                                sessUserRole.unmarshall(uInfoKeyValStrVal);
                                for (SessEvent.SubChannelRoler channelRoler : sessUserRole.mRolers) {
                                    channelUserInfo.channelRolerMap.put(channelRoler.mSubSid, channelRoler.mRoler);
                                }
                            }
                            channelUserInfoList.add(channelUserInfo);
                            MLog.verbose("ChannelLinkCoreImp", "onUInfoPage channelUserInfo = " + channelUserInfo);
                            safeDispatchHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);
                                }
                            });
                        }
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                                "onUpdateOnlineUidList", channelUserInfoList);
                    }
                }, 0);
            } catch (Throwable throwable) {
                MLog.error("ChannelLinkCoreImp", throwable);
            }
        }

        @MessageHandler(message = 20054)
        public void onPushOnlineUser(SessEvent.ETPushOnlineUser et) {
            if (et != null) {
                try {
                    PushOnlineUser pushOnlineUser = toPushOnlineUser(et);
                    notifyClients(IChannelLinkClient.class, "onPushOnlineUserList", pushOnlineUser);
                } catch (Throwable throwable) {
                    MLog.error("ChannelLinkCoreImp", throwable);
                }
            }
        }

        @MessageHandler(message = 20032)
        public void onUserInfoChanged(SessEvent.ETSessPInfoChanged et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onUserInfoChanged et=null");
                return;
            }
            // Only users already in the cache are updated. Profile changes for other uids are
            // ignored.
            if (et.uid > 0 && channelUserInfoCacheMap != null && channelUserInfoCacheMap.size() > 0
                    && channelUserInfoCacheMap.indexOfKey(et.uid) >= 0) {
                ChannelUserInfo channelUserInfo = channelUserInfoCacheMap.get(et.uid);

                channelUserInfo.userId = et.uid;
                channelUserInfo.name = new String(et.nick);
                channelUserInfo.gender = et.gender;
                channelUserInfo.sign = new String(et.sign);
                MLog.verbose("TAG", "onUserInfoChanged channelUserInfo = " + channelUserInfo);
                channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);
                notifyClients(IChannelLinkClient.class, "onChangeCurrentChannelUserInfo", channelUserInfo);
            }
        }

        @MessageHandler(message = 20046)
        public void onOneChat(SessEvent.ETOneChatText et) {
            if (et == null) {
                MLog.error("ChannelLinkCoreImp", "onOneChat et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onOneChat et = " + et + " mContext = " + et.getCtx() + " channelState = " + channelState);
            OneChatText oneChatText = toOneChatText(et);
            notifyClients(IChannelLinkClient.class, "onCurrentChannelOneChat", oneChatText);
        }

        @MessageHandler(message = 20047)
        public void onOneChatAuth(SessEvent.ETOneChatAuth et) {
            if (et == null) {
                MLog.error("ChannelLinkCoreImp", "onOneChatAuth et=null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "ETOneChatAuth et.reason = " + et.reason + " et.to = " + et.to + " mContext = " + et.getCtx() + " channelState = " + channelState);
            notifyClients(IChannelLinkClient.class, "onCurrentChannelChatAuth", et);
        }

        @MessageHandler(message = 20059)
        public void onSubChDisableInfo(SessEvent.ETGetSubChannelDisableInfoRes et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onSubChDisableInfo et is null");
                return;
            }
            // The forbidden-text list is replaced as a whole by each disable-info result. An empty
            // result clears it and sends no notification.
            if (forbidenTextUids == null) {
                forbidenTextUids = new ArrayList<Long>();
            }
            forbidenTextUids.clear();
            if (et.mDisableTextUsers != null && et.mDisableTextUsers.length > 0) {
                for (long uid : et.mDisableTextUsers) {
                    forbidenTextUids.add(uid);
                }
                notifyClients(IChannelLinkClient.class, "onReqForbidUsersListRsp", et.mSubSid, et.mDisableTextUsers);
            }
        }

        /**
         * 操作结果
         */
        @MessageHandler(message = 20052)
        public void onRequestOperRes(SessEvent.ERequestOperRes et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onRequestOperRes et is null");
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onRequestOperRes et.mResCode=" + et.mResCode + ", toUnsignedLong(et.mOperType)=" + ChannelLinkCoreImp.this.toUnsignedLong(et.mOperType) + ", et.mOperType=" + et.mOperType + ", et.mSubOperType=" + et.mSubOperType);
            // Code 0 means success and is not reported. For operation type 0x80, code 13 records a
            // role-change feedback and code 12 shows the VP limit message. Type 0x1c with sub-type
            // 3 is a failed mic TuoRen. Every other failure shows a generic toast.
            if (et.mResCode != 0) {
                if (et.mOperType == 0x80) {
                    if (et.mResCode == 13) {
                        RolesChangeFeedbackUtils.getInstance().setChannelRolesChangeFeedback();
                    } else if(et.mResCode == 12) {
                        Toast.makeText(getContext(),"VP多于限定值，操作失败", Toast.LENGTH_SHORT).show();
                    }
                }else if(et.mOperType == 0x1c && et.mSubOperType==3) {
                    notifyClients(IChannelMicStateClient.class, "onMicTuorenFailure", et.mUid, et.mTopSid, et.mSubSid);
                }else {
                    Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 单播通知频道权限更改
         */
        @MessageHandler(message = 20062)
        public void onCommonAuthUnicast(SessEvent.ETSessCommonAuthUnicast et) {
            MLog.info("ChannelLinkCoreImp", "onCommonAuthUnicast");
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onUpdateUserPerm et is null");
                return;
            }
            notifyClients(IChannelLinkClient.class, "onCommonAuthUnicast");
        }

        @MessageHandler(message = 6)
        public void onETSvcBulliteServiceRes(SvcEvent.ETSvcBulliteServiceRes et) {
            try {
                // Both the bulletin response and the update broadcast replace the timestamp with
                // the UTF-8 decoded context. Any failure, including a null event, is only logged.
                timestamp = new String(et.strContext, "UTF-8");
                MLog.debug("ChannelLinkCoreImp", "onETSvcBulliteServiceRes timestamp " + timestamp);
            } catch (Throwable e) {
                MLog.error("ChannelLinkCoreImp", e);
            }
        }

        @MessageHandler(message = 7)
        public void onETSvcBulliteUpdateBrocast(SvcEvent.ETSvcBulliteUpdateBrocast et) {
            try {
                timestamp = new String(et.strContext, "UTF-8");
                MLog.debug("ChannelLinkCoreImp", "ETSvcBulliteUpdateBrocast timestamp " + timestamp);
            } catch (Throwable e) {
                MLog.error("ChannelLinkCoreImp", e);
            }
        }
    };

}

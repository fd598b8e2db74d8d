/*
 * Tracks the channel the user is in and drives joining, switching sub-channels and leaving.
 * Requests go out through the session and service objects obtained from IProtoMgr. Replies and
 * pushes come back to the handle message handler, which joinChannel registers with the SDK handler
 * manager and leaveChannel removes, so its methods only act between those two calls. The handlers
 * update shared state (currentChannelInfo, micList and the multi-mic map, the admin list, the user
 * cache, the login user's permissions and the online counts) and report it through notifyClients.
 * onJoinChannelSuccess, reached from onJoin or onChangeFolder, resets that state and sends the
 * follow-up requests whose replies refill it; onTuoRen repeats the same sequence for a forced
 * move, and retry, countdown and deferred kick-off work runs as Runnables on safeDispatchHandler
 * that leaveChannel cancels.
 */
package com.garvato.core.basechannel;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import android.text.TextUtils;
import android.widget.Toast;
import com.yy.mobile.YYHandler;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.CoreError;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.multikick.ChannelLinkMultiKickOffCaseInfo;
import com.garvato.core.basechannel.multikick.ChannelLinkMultiKickOffCaseManager;
import com.garvato.core.basechannel.multikick.IChannelLinkMultiKickOffCase;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelInfoUtils;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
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
import com.bratevik.jni.LorlaTor;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;
import com.bratevik.outlet.SessQuery;
import com.bratevik.outlet.SvcEvent;
import java.util.Arrays;
import android.util.SparseArray;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.DESUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.IntToLongUtil;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.accoutchanged.ChannelLinkAccountChangedManager;
import com.garvato.core.basechannel.kickoff.ChannelLinkUserKickOffManager;
import com.garvato.core.basechannel.prepare.ChannelLinkPrepareManager;
import com.garvato.core.channel.ChannelChatConfig;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.garvato.core.channel.prepare.IChannelLinkPrepare;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.media.IMediaMicFreeCore;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.VideoClickJoinchannelCostSampling;
import com.garvato.core.statistic.VideoJoinchannelBroadcastCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.statistic.VideoSwipeJoinchannelCostSampling;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SessRequest;
import com.garvato.core.channel.miccard.IMicCardCore;
import com.garvato.core.user.UserInfo;
import com.bratevik.outlet.SvcRequest;
import android.content.Context;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.mobilelive.IMobileLiveSoundEffectCore;
import com.garvato.core.statistic.PublicChatFilterStatisticSampling;
import com.yy.mobile.ui.notify.INotifyClient;
import com.garvato.core.basechannel.accoutchanged.IChannelLinkAccountChanged;
import com.garvato.core.basechannel.kickoff.IChannelLinkKickOff;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.noble.IEntIdentityCore;

/**
 * Holds the state of the channel the user is in: channel info, mic queue, admin list, user-info
 * cache and speaking permissions. All of it is updated from SDK session events that arrive on the
 * main-looper YYHandler. Several handlers do their parsing on a ScheduledTask worker and post
 * their cache writes back through safeDispatchHandler, so those fields are touched from both
 * threads.
 */
// Links to channels: handles channel info and bulletin requests, online counts,
// mic open/close state, chat sending and periodic retry tasks.
public class ChannelLinkCoreImp extends AbstractBaseCore implements
        IChannelLinkCore {


    /**
     * Saved channel passwords live in CommonPref under the key "sub_pwd_" + topSid + "_" + subSid.
     * getSavedChannelPassword and saveChannelPassword build that key from the same literal text,
     * so for topSid 100 and subSid 200 the key is "sub_pwd_100_200".
     */
    public static final String CHANNEL_PWD_PREF_PREFIX = "sub_pwd_";


    /**
     * sendMPJoinChannelReport passes the same service name and command number, written there as
     * literals, to transmitDataViaSignalTunel when it reports a successful join.
     */
    private static final String MP_JoinChannel_ServiceName = "udbsafe.report"; //$NON-NLS-1$
    private static final int MP_JoinChannel = 256266;


    /**总在线人数*/
    private int onTotalLineCount;

    /** svcs  */
    private int[] svcTypes;

    /**
     * Bound to the main looper, so all timer tasks and the state they touch run on the UI thread.
     *
	 * Runs on the main looper, so every retry and clock task below runs on the main thread.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * True from the moment changeSubChannel sends its request until onChangeFolder answers. The
     * join timeout, onTuoRen and leaveChannel also clear it, and getChangSubChanneling exposes it
     * to callers.
     */
    private boolean changSubChanneling = false;

    /**
     * Local record of whether openMic succeeded. openMic and closeMic consult only this flag, not
     * the media core, so a mic opened or closed through another path is not reflected here.
     */
    private boolean isMicOpen = false;
    /**
     * 禁言用户是否显示用户位置
     */
    private boolean showPosition;


    /**
     * 活动属性
     */
    private HashMap<String, String> mChangeExtendInfo;

    /**
     * Extend info of the channel the user is in. joinChannel stores the caller's map, a confirmed
     * sub-channel change swaps in mChangeExtendInfo, and the kick-to-sub-channel rejoin reuses it.
     * getReComeType and getReToken read its "recommed" and "token" keys, and leaveChannel leaves
     * it in place.
     */
    private HashMap<String, String> mExtendInfo;

    /**
     * Holds the template id as text, starting at "0".
     *
     * Compared against "3" to decide whether a channel is recorded in the latest-access list. It
     * is also mapped to a link channel type to pick the multi-kick handler. A failed change-folder
     * response restores it from currentChannelInfo.templateid.
     *
     * 模板的类型
     */
    private String mTemplateId = "0";//默认0

    /**
     * 频道业务，是否支持多请求
     */
    private boolean isMulMic;


    /**
     * 频道业务， 是否接受多请求
     */
    private boolean isMulMicaccept;

    /** 指定频道的AppId信息 */
    private ArrayList<Integer> specificChannelAppIdInfo;//当前频道对应的AppId信息

    /**
     * Uids barred from text in the current sub-channel. onSubChDisableInfo replaces the whole
     * list, onDisableVoiceText adds or removes single uids for text (type 1) events, and
     * leaveChannel empties it; both update paths check contains first, so a uid appears at most
     * once through them.
     */
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();

    /**
     * Seconds left on the ten-second countdown joinTopMicTask runs after the logged-in user is
     * added to or dragged into the mic queue. 0 means no countdown is running, and
     * getTopMicIntervaladdMic returns this value.
     */
    private int joinTopMicInterval = 0;

    /** 当前麦控顺序 */
    private List<Long> micList;

    /**
     * Per-uid cache of user details. onUInfo and onUInfoPage parse on a worker but write here only
     * through posts to safeDispatchHandler; leaveChannel, onTuoRen and a sub-channel change clear
     * it, and the admin handlers read it to fill names and genders.
     */
    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new LongSparseArray<>();

    private int sessUinfoPageReqNum = 100;

    /**
     * 在频道内时每3秒通知一次在线人数
     */
    private Runnable updateCurrentChannelOnlineCount = new Runnable() {

        @Override
        public void run() {
           // While the state stays In_Channel this reposts itself every 3000 ms, pushing the total
           // and per-sub-channel counts that onLineStat last stored. The first run after the state
           // changes cancels itself instead of reposting.
           if (channelState == ChannelState.In_Channel) {
               CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class, "updateCurrentChannelOnlineCount", onTotalLineCount, subOnlineCountMap);
               long intervalTime = 3000;
               safeDispatchHandler.postDelayed(updateCurrentChannelOnlineCount, intervalTime);
           } else {
               safeDispatchHandler.removeCallbacks(updateCurrentChannelOnlineCount);
               // Clearing the flag lets the next successful onLineStat result start this loop
               // again.
               isFirstOnlineStat = false;
           }
        }
    };

    /**
     * 频道当前状态
     */
    private ChannelState channelState;
    /**
     * elapsedRealtime() at which the current top-mic countdown started. inTopMicIntervalClockTask
     * subtracts it from the current clock, so late ticks do not make the shown time drift.
     */
    private long currinTopMicIntervalTotalTimeStartTime;

    /**
     * The single ChannelInfo object for the current channel. Handlers change its fields in place
     * and pass it in notifications, and leaveChannel resets it rather than replacing it, so the
     * field is only assigned in the constructor.
     */
    private ChannelInfo currentChannelInfo;


    /**
     * 首麦剩余时长（秒）
     */
    private long inTopMicInterval;

    //记录 onLoginKickOffRunnable 重试的次数
    public int onKickOffRunnableNum = 0;

    //记录 onLoginAccountChangedRunnable 重试的次数
    public int onLoginAccountChangedRunnableNum = 0;

    /**
     * Account-change handler waiting on safeDispatchHandler. Each onLoginAccountChanged removes
     * the pending one before posting a new one, so at most one is queued from that path.
     */
    private onLoginAccountChangedRunnable onLoginAccountChangedRunnable;

    /**
     * 让唯一的一次定时任务执行
     */
    private boolean isFirstOnlineStat;

    /**
     * 进顶麦倒计时类
     */
    private Runnable joinTopMicTask = new Runnable() {
        @Override
        public void run() {
            // Ticks once a second while time remains and the mic queue is non-empty. Started at 10
            // by startJoinTopMicTask, it decrements ten times, one second apart, and the eleventh
            // run takes the else branch; if micList empties first it ends early the same way.
            if (joinTopMicInterval > 0 && micList.size() > 0) {
                joinTopMicInterval--;
                safeDispatchHandler.postDelayed(joinTopMicTask, 1000);
            } else {
                joinTopMicInterval = 0;
                MLog.info(TAG, "joinTopMicTask is topMicInterval is 0");
                // Clients hear of the end, with 0 seconds, only from this notification; the
                // intermediate seconds are not notified.
                notifyClients(IChannelMicStateClient.class, "channelMicStateFirstMicStopTenUpdateClock", currentChannelInfo, joinTopMicInterval);
                safeDispatchHandler.removeCallbacks(joinTopMicTask);
            }
        }
    };

    /**
     * 首麦计时
     */
    private Runnable inTopMicIntervalClockTask = new Runnable() {
        @Override
        public void run() {
            // Remaining seconds are recomputed from the clock, not decremented: with
            // inTopMicIntervalTotalTime 60 and 12,400 ms elapsed, 12400 / 1000 is 12 by integer
            // division, so 48 is notified. The loop ends when the value reaches 0 or the queue
            // empties.
            if (inTopMicInterval > 0 && micList.size() > 0) {
                long currinTopMicIntervalTimeUse = SystemClock.elapsedRealtime() - currinTopMicIntervalTotalTimeStartTime;
                inTopMicInterval = inTopMicIntervalTotalTime - (currinTopMicIntervalTimeUse / 1000);
                notifyClients(IChannelMicStateClient.class, "channelMicStateFirstMicUpdateClock", currentChannelInfo, inTopMicInterval);
                // While the admin holds mic control the clock stops here without closing the mic
                // or sending the stop notification; onUpdateMaixu type 12 restarts it with a fresh
                // time when control is released.
                if (!currentChannelInfo.isControlMic) {
                    safeDispatchHandler.postDelayed(this, 1000);
                } else {
                    safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
                    MLog.info(TAG, "inTopMicIntervalClockTask isControlMic=true");
                }

            } else {
                MLog.info(TAG, "inTopMicIntervalClockTask is stop inTopMicInterval = " + inTopMicInterval);
                inTopMicInterval = 0;
                // On expiry the local mic is closed unless adminCloseMic(true) spares the user: in
                // mic-queue mode admins and the queue head keep it, and a mobile-live host always
                // keeps it. Clients then get the stop notification with 0.
                adminCloseMic();
                notifyClients(IChannelMicStateClient.class, "channelMicStateFirstMicStopUpdateClock", currentChannelInfo, inTopMicInterval);
                safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
            }
        }
    };

    /**
     * Online counts per sub channel id, sent along with the total on each 3 second update.
     *
     * Online count per sub-channel sid, merged from each successful online-count result.
     * currentChannelInfo.onlineCount is read from it, using 0 when the current subSid is missing.
     */
    private TreeMap<Long, Integer> subOnlineCountMap;

    private static final String TAG = "ChannelLinkCoreImp";
    /**
     * Context text from the last bulletin response or broadcast, decoded as UTF-8. It is null
     * until one arrives and is set back to null on leave, on onTuoRen and on each join success;
     * getTimestamp returns it.
     */
    private String timestamp;
    /**
     * 首麦时间总时长
     */
    private long inTopMicIntervalTotalTime;
    /**
     * Ids of the channel the user was in before a move. onTuoRen copies the old ids here before
     * overwriting subSid, and onJoinChannelSuccess sets all three to the newly joined ids, so
     * after a plain join they equal the current ones.
     */
    private long preTopASid;
    private long preTopSid;
    private long preSubSid;
    /**
     * The top and sub ids most recently passed to joinChannel's sending branch. Only that branch
     * writes them, and the duplicate-join check compares against them while the state is
     * In_Channel.
     */
    private long preJoiningTopSid;
    private long preJoiningSubSid;
    /**
     * Retries already made by requestChannelInfoRuanbable; capped at 3 and reset to 0 by
     * stopRequestChannelRuanbable.
     */
    private int requestChannelRuanbableNum = 0;
    /**
     * Created lazily by requestChannelRuanbable; null means no retry loop has been set up since
     * the last stopRequestChannelRuanbable.
     */
    private Runnable requestChannelInfoRuanbable;

    /**
     * Retry timer for the chat-control request, with the same lazy-create and null-on-stop
     * lifecycle as requestChannelInfoRuanbable.
     */
    private Runnable requestChannelsessUserChatCtrlReqRuanbable;

    /**
     * Chat-control retries already made; capped at 2 and reset by
     * stopRequestChannelsessUserChatCtrlReqRunnable.
     */
    private int requestSessUserChatCtrlNum = 0;

    /**
     * Largest number of uids sent in one SessUinfoReq by the requestChannelUserInfos overloads.
     */
    private int requestChannelUserSubSize = 60;
    /**
     * Set by onSvcConnectChange whenever the reported service state is anything but the one with
     * ordinal 2. The kick-off and account-change runnables keep deferring while it is true.
     */
    private boolean isReConnect;

    /**
     * Pending kick-off handler; onKickOff removes the previous one before posting its replacement.
     */
    private onLoginKickOffRunnable onLoginKickOffRunnable;

    /**
     * Time in ms of the last delivered message from another user. onChanText and appendChannelMsg
     * both read and set it, so they feed one shared throttle.
     */
    private long lastChatTextTime = 0;

    /**
     * Minimum gap in ms between delivered messages from others: 200 when BasicConfig.phoneType is
     * below 2, otherwise 100, set in the constructor and again by onPhoneTypeChange. With a 200 ms
     * gap, a message 150 ms after the last delivered one is dropped.
     */
    private long addChannelMsgTime = 0;

    /**
     * Channel tree built by onChannelInfo on a worker. requestChannelInfoList answers from it when
     * it is non-empty, and getChannelInfoList returns this same list object.
     */
    private List<ChannelInfo> channelInfoList;

    /**
     * Speaking and role permissions of the logged-in user. onUserChatCtrl, onDisableVoiceText,
     * onSetChannelText, onSetUserSpeakable and the role handlers write into it, and its topSid
     * staying 0 is what keeps the chat-control retry going.
     */
    private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;//当前登陆用户身份信息

    /**
     * Admin uids (channelAdminList) and their AdminInfo records (channelAdminMap). Built by
     * onSubChAdminList and onPushChannelAdmin, patched by onUpdateChanelMember and onUInfo, and
     * cleared on join success, onTuoRen and leave.
     */
    private ChannelAdminListInfo currentChannelAdminListInfo;

    /**
     * Uids in the multi-mic group, each stored as both key and value. Rebuilt from the SDK query
     * after several mic events with the queue head placed first, and handed to clients by
     * getMicMutiList.
     */
    private LongSparseArray<Long> micMutiList;

    /**
     * Mic time per uid as reported by mic events, converted with toUnsignedLong. Written on turn,
     * double-time, sync and unmute events and cleared together with the queue.
     */
    private LongSparseArray<Long> micUidTime;

    /**
     * Media core captured in the constructor; destroyed on leave, on onTuoRen and on a sub-channel
     * change, and used by openMic and closeMic.
     */
    private IMediaCore mediaCore;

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

            // The join samplers record the reply only when the network is strictly available;
            // otherwise all three samplers are cancelled instead of recording a result.
            if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                StatisticService.instance().get(JoinChannelSampling.class).responseReceived(et.mSuccess, et.mErrId);//加入频道收到回复时间统计
            } else {
                StatisticService.instance().get(JoinChannelSampling.class).cancle();
                StatisticService.instance().get(ChannelVideoSampling.class).cancle();
                StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
            }

            // Success needs both the flag and errId 200; a true flag with any other errId still
            // goes to the failure path.
            if (et.mSuccess && et.mErrId == 200) {
                onJoinChannelSuccess(et);
            } else {
                // Setting In_Channel first keeps leaveChannel from taking its No_Channel early
                // return, so the full teardown runs, including unregistering the handler and
                // leaving the session. Clients then get the SDK errId inside the CoreError.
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
            // Only timeouts whose context is "app_join", the context bytes joinChannel passes to
            // session.join, are treated as join timeouts; other timeout contexts are logged and
            // ignored.
            if (et.context.equals("app_join")) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onJoinChannelTimeout] onTimeout");
                int statErrorNumber = 1002;//客户端自定义【加入频道超时】错误码

                StatisticService.instance().get(JoinChannelSampling.class).responseReceived(false, statErrorNumber);//加入频道超时错误统计
                StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, statErrorNumber);//加入频道视频超时统计
                StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, statErrorNumber);//加入频道语言超时统计

                // As with a failed join, In_Channel is forced so leaveChannel performs the full
                // teardown; the switching flag is then cleared and the client-side code 1002
                // reported.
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
            // Cleared whatever the result, so getChangSubChanneling turns false as soon as the
            // answer arrives.
            changSubChanneling = false;
            if (et.mRes == 200) {
                // On success the extend info staged by changeSubChannel becomes current before
                // onJoinChannelSuccess rebuilds the channel state.
                mExtendInfo = mChangeExtendInfo;
                onJoinChannelSuccess(et);
            } else {
                // changeSubChannel already overwrote mTemplateId, so a failure restores it from
                // the channel still in use. The staged mChangeExtendInfo is left as is, and
                // clients get the ids that were tried, the unchanged channel info and the result
                // code.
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
            // The server moved the user to sub-channel et.pid inside the same top channel.
            // Per-sub-channel state is torn down much as leaveChannel does, but the session and
            // handler stay, and the requests of a fresh join are repeated. In_Channel is set first
            // because closeMic's notification and requestChannelInfo and
            // requestOfficialChannelBulletin only act in that state.
            channelState = ChannelState.In_Channel;
            clearFreeMicList();
            closeMic();
            channelUserInfoCacheMap.clear();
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

            // The previous ids are captured before subSid is overwritten, so getPreSubSid reports
            // the sub-channel the user was moved out of; topSid and topASid are not changed.
            preTopASid = currentChannelInfo.topASid;
            preTopSid = currentChannelInfo.topSid;
            preSubSid = currentChannelInfo.subSid;
            currentChannelInfo.subSid = et.pid;

            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Response] => [onTuoRen] "
                    + "topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
            // App-id info and the entry time follow the new sub-channel, and the request sequence
            // below matches the one in onJoinChannelSuccess.
            specificChannelAppIdInfo = ChannelAppID.getInstance().updateCurrentChannelAppIdInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
            currentChannelInfo.enterChannelTime = TimeUtils.MILLIS.toSeconds(System.currentTimeMillis());
            requestChannelInfo();

            requestOfficialChannelBulletin();
            requestChannelOnline(currentChannelInfo.topSid);

            sessPullSubChAdminReq();

            // Chat-control state is only requested for logged-in users; sessUserChatCtrlReq also
            // checks the login itself.
            if (CoreManager.getAuthCore().isLogined()) {
                sessUserChatCtrlReq();
            }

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
            // Parsing runs on a ScheduledTask worker with no delay. The runnable reads et and
            // currentChannelInfo when it runs, so the shared ChannelInfo is changed off the main
            // thread.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                        // The channel-info sampler records a success only when the network is
                        // strictly available, otherwise it is cancelled.
                        StatisticService.instance().get(ChannelGetInfoSampling.class).responseReceived(true, 0);//获取直播间信息数据统计
                    } else {
                        StatisticService.instance().get(ChannelGetInfoSampling.class).cancle();
                    }

                    // Mode and type are captured before parseChannelInfo overwrites them in place,
                    // so the checks below can tell what this response changed.
                    ChannelInfo.ChannelMode originChannelMode = currentChannelInfo.channelMode;
                    ChannelInfo.ChannelType originChannelType = currentChannelInfo.channelType;
                    ChannelInfoUtils.parseChannelInfo(et.chInfos, currentChannelInfo);
                    // Entering free mode starts the free-mode timing only when the channel type is
                    // known; leaveChannel ends that timing if the mode is still free when the user
                    // leaves.
                    if (currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE
                            && originChannelMode != currentChannelInfo.channelMode
                            && currentChannelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                        // 进入自由模式
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "FreeSchemaIn");
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticBegin("FreeSchemaTime");
                    }
                    // A mode change on a channel whose type was already known means mic handling
                    // changed in place: multi-mic flags and the free-mic list are reset, the mic
                    // is closed unless the user is a mobile-live host, the mic core is cleared,
                    // and online counts and top-mic info are fetched again.
                    if (originChannelMode != currentChannelInfo.channelMode && originChannelType != ChannelInfo.ChannelType.NULL_TYPE
                            && currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {//控麦变化
                        isMulMic = false;
                        isMulMicaccept = false;
                        clearFreeMicList();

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
                    // A type change is reported only when the old type was known, so a first parse
                    // that turns NULL_TYPE into a real type does not fire
                    // onCurrentChannelTypeChange.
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
                        // This block runs when the snapshot had no type and mic-queue mode and the
                        // parse produced a type, which is the state onJoinChannelSuccess sets up
                        // on a sub-channel change. Each step is wrapped so an IM or preference
                        // failure is logged without stopping the final notification.
                        MLog.info("ChannelLinkCoreImp", "onSubChInfo onChannelChannelTypeChange  is this one");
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
                            // The channel is added to the latest-access list only when mTemplateId
                            // is not "3", the type is known and topSid is below the plugin-config
                            // channel range. The write is posted to safeDispatchHandler instead of
                            // running on the worker.
                            if (!"3".equals(mTemplateId)
                                    && currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                                if (currentChannelInfo.topSid < PluginConfigManager.getInstance().getChannelRange()) {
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
                    // Every parse ends with updateCurrentChannelInfo, whether or not anything
                    // above changed.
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
            // Replies that arrive outside In_Channel are dropped before any parsing.
            if (channelState != ChannelState.In_Channel) {
                return;
            }
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is rebuilt from scratch on the worker: cleared, filled with the top
                    // channel and then the sub-channels, and sorted. It is the same list object
                    // that requestChannelInfoList and getChannelInfoList hand out.
                    channelInfoList.clear();
                    ChannelInfoUtils.editTopChInfo(et.chInfos, currentChannelInfo, channelInfoList);
                    ChannelInfoUtils.editSubChInfo(et.chInfos, currentChannelInfo, channelInfoList);
                    ChannelInfoUtils.eachSortChInfo(channelInfoList);

                    // editThisChInfo may return an updated entry for the current channel; clients
                    // get it only when it is non-null, while the list notification always goes
                    // out.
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
            // Messages for any other sub-channel are logged and dropped.
            if (chatSubSid == currentChannelInfo.subSid) {
                SessOnText sessOnText = toSessOnText(etSessOnText);
                // The logged-in user's own message comes back as an echo and is reported as
                // onSendChannelMessage without its text. Everyone else's messages pass through the
                // addChannelMsgTime throttle shared with appendChannelMsg.
                if (ICoreManager.getAuthCore().isLogined()
                        && etSessOnText.uid == ICoreManager.getAuthCore().getUserId()) {
                    notifyClients(IChannelLinkClient.class, "onSendChannelMessage");
                } else {
                    long currentTime = System.currentTimeMillis();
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
                // The SDK result is copied into a TextChatSvcResult before notifying; any failure
                // while logging or converting is caught so the handler does not throw.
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
            // The reason bytes are turned into a String with the platform default charset.
            String reason = new String(kickNtf.mReason);
            MLog.info("ChannelLinkCoreImp", " onCurrentMultiKickNotify reason = " + reason);
            // The multi-kick handler is looked up by the link channel type derived from
            // mTemplateId; with no handler registered for that type the notice is ignored. The
            // handler receives the reason wrapped in a SessMultiKickNtf in the info's object
            // field.
            IChannelLinkMultiKickOffCase tempIChannelLinkMultiKickOffCase =
                    ChannelLinkMultiKickOffCaseManager.getChannelLinkMultiKickOffCase(LinkChannelConstants.
                            getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
            if (tempIChannelLinkMultiKickOffCase != null) {
                ChannelLinkMultiKickOffCaseInfo tempAbsChannelLinkMultiKickOffCaseInfo =
                        new ChannelLinkMultiKickOffCaseInfo();
                SessMultiKickNtf sessMultiKickNtf = new SessMultiKickNtf();
                sessMultiKickNtf.reason = reason;

                tempAbsChannelLinkMultiKickOffCaseInfo.object = sessMultiKickNtf;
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
            // Same dispatch as the notice above, but the handler gets a SessMultiKick whose
            // mKickContext joinChannelByKickMulti can send back as join prop 1.
            IChannelLinkMultiKickOffCase tempIChannelLinkMultiKickOffCase =
                    ChannelLinkMultiKickOffCaseManager.getChannelLinkMultiKickOffCase(LinkChannelConstants.
                            getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
            if (tempIChannelLinkMultiKickOffCase != null) {
                MLog.info("ChannelLinkCoreImp", "onCurrentMultiKick kick = " + kick);
                ChannelLinkMultiKickOffCaseInfo tempAbsChannelLinkMultiKickOffCaseInfo =
                        new ChannelLinkMultiKickOffCaseInfo();
                SessMultiKick multiKick = toSessMultiKick(kick);
                tempAbsChannelLinkMultiKickOffCaseInfo.object = multiKick;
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
            // The event concerns the local user when its uid matches the logged-in uid, or the
            // anonymous uid when nobody is logged in.
            if ((CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() == et.uid)
                    || (!CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getAnoymousUid() == et.uid)) {
                MLog.info("ChannelLinkCoreImp", "onETSessKickoff user uid " + et.uid + " topSid " + et.getTopSid()
                        + " sid " + et.sid + " amdin " + et.admin + " toCh " + et.toCh
                        + " reason " + new String(et.reason) + " et.kickType " + et.kickType + " et.secs " + et.secs);
                // A toCh other than -1 or 0 names the sub-channel the user was moved to, so the
                // user leaves and rejoins there.
                if (et.toCh != -1 && et.toCh != 0) {
                    // topSid is read before leaveChannel runs, because leaveChannel resets
                    // currentChannelInfo; a current topSid of 0 falls back to the event's. The
                    // rejoin reuses mTemplateId and mExtendInfo, which leaveChannel does not
                    // clear, and an empty password so the saved one is looked up.
                    long topSid = currentChannelInfo.topSid == 0 ? et.getTopSid() : currentChannelInfo.topSid;
                    long subSid = et.toCh;
                    //离开当前频道
                    leaveChannel();
                    //加入subSid
                    joinChannel(topSid, subSid, "", mTemplateId, "", mExtendInfo);
                } else {
                    // A kick without a target sub-channel leaves the channel and then reports the
                    // converted event to clients.
                    leaveChannel();
                    SessKickoff sessKickoff = toSessKickoff(et);
                    notifyClients(IChannelLinkClient.class, "onCurrentChannelKickoff", sessKickoff);
                }
            } else if ((et.kickType == 3 || et.kickType == 1 || et.kickType == 2)
                    && ((CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() != et.uid)
                    || (!CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getAnoymousUid() != et.uid))) {
                // Kicks of other users are reported only for kick types 1, 2 and 3; other types
                // for other users are ignored.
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
            // Only kicks of other users are reported here, and kickType is set to 0 to mark this
            // sub-channel kick path in OtherUserCurrentChannelKickoffInfo.
            if ((CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() != et.mBeKicked)
                    || (!CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getAnoymousUid() != et.mBeKicked)) {
                OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = new OtherUserCurrentChannelKickoffInfo();
                otherUserCurrentChannelKickoffInfo.uid = et.mBeKicked;
                otherUserCurrentChannelKickoffInfo.mAdmin = et.mAdmin;
                otherUserCurrentChannelKickoffInfo.secs = et.mSecs;
                otherUserCurrentChannelKickoffInfo.reason = new String(et.mReason);
                otherUserCurrentChannelKickoffInfo.toSubSid = et.mToSubSid;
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
                    // Runs on a worker; a failed result leaves the stored counts untouched.
                    if (et.mSuccess) {
                        onTotalLineCount = et.mTotalCnt;
                        // New per-sub-channel counts are merged into the existing map, and the
                        // current sub-channel's onlineCount is taken from it, 0 when its subSid
                        // has no entry.
                        subOnlineCountMap = ChannelInfoUtils.mergeSubOnlineCountMap(subOnlineCountMap, et.mSidAndOnLineCntArray);
                        if (subOnlineCountMap != null) {
                            currentChannelInfo.onlineCount = subOnlineCountMap.get(currentChannelInfo.subSid) == null ? 0 :
                                    subOnlineCountMap.get(currentChannelInfo.subSid);
                            // isFirstOnlineStat lets only the first successful result start the 3
                            // s notify loop, 50 ms later; removing callbacks first keeps a
                            // leftover post from doubling it. Later results only update the values
                            // the loop reads.
                            if (!isFirstOnlineStat) {
                                isFirstOnlineStat = true;
                                safeDispatchHandler.removeCallbacks(updateCurrentChannelOnlineCount);
                                safeDispatchHandler.postDelayed(updateCurrentChannelOnlineCount, 50);
                            }
                        } else {
                            // This log runs only when the merge returned null after a successful
                            // result.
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

            // Only events for the current top and sub channel about the logged-in user are stored;
            // the channel-wide text flags are copied along with the user's own ones.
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
            // Clients are notified for every event, other users' included, but the top and sub ids
            // come from the stored power info, which keeps its earlier values when the event was
            // not stored.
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
                    // Only text (type 1) events for the current channel change the list, and the
                    // contains checks keep each uid in it once.
                    if (forbidenTextUids != null) {
                        if (!et.mDisable && forbidenTextUids.contains(et.mUid)) {
                            forbidenTextUids.remove(et.mUid);
                        } else if (et.mDisable && !forbidenTextUids.contains(et.mUid)) {
                            forbidenTextUids.add(et.mUid);
                        }
                    }
                }
            }
            // All events, voice or text and for any channel, are passed on to clients.
            notifyClients(IChannelLinkClient.class,
                    "onForbiddenUserText", et.mTopSid, et.mSubSid, et.mUid, et.mDisable, et.mType, et.mAdmin);

            // For the logged-in user, type 0 updates disableVoice and notifies voice clients, and
            // type 1 updates disableText and notifies link clients.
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

            // Status 1 clears both channel text flags and 2 sets disableAllText, each followed by
            // onDisableAllText; 3 sets only disableVisitorText and notifies no one, and status 2
            // leaves disableVisitorText as it was.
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
                // Each listed uid is compared with the logged-in user, and a match stores
                // disableVoice as the inverse of mSet. No client notification is sent.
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
            // Roles are merged into channelRolerMap per sub-channel, so entries for sub-channels
            // missing from this event are kept. This path passes true as the last argument,
            // whereas onUpdateChanelMember passes false for a single change.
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
            // Changes in other top channels are ignored.
            if (et.mTopSid != currentChannelInfo.topSid) {
                return;
            }
            MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember "
                    + "currentChannelInfo.subSid = " + currentChannelInfo.subSid
                    + " mSubSid = " + et.mSubSid + " otherUid = " + et.mUid
                    + " mRoler = " + et.mRoler);
            // A change to the logged-in user's own role updates channelRolerMap and notifies with
            // false before the admin bookkeeping below.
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
                // A role below 150 drops the uid from the admin list. If it had a record, the old
                // role moves to preRole, the new one is stored and the record is removed from the
                // map; clients hear of it only when the record already had a name and gender.
                if (currentChannelAdminListInfo.channelAdminList.contains(et.mUid)) {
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
                // A role of 150 or more adds the uid to the admin list. The condition below always
                // admits roles of 200 or more; for lower roles it depends on channelOrderType: 0
                // rejects, 1 admits only a change in the current sub-channel, 2 admits only a
                // change in another sub-channel, and any other value admits.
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
                    // An unchanged role returns from the whole handler, not just this branch.
                    if (adminInfo.role == et.mRoler) {
                        return;
                    } else {
                        MLog.info("ChannelLinkCoreImp", "onUpdateChanelMember adminInfo " + adminInfo);
                        // With name and gender known, the role is updated and clients are told
                        // whether it went up: a record at 175 changed to 200 gives isUp true.
                        if (adminInfo.updateRoleNameAndGender) {
                            boolean isUp = false;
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
                            // Otherwise the user cache may supply a name; when it does, the record
                            // is completed and notified the same way.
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
                                // With no name anywhere, the record is stored as a pending change
                                // (preRole 0, isChange true) and the user's info is requested;
                                // onUInfo completes it and sends onChannelRolesChange when the
                                // reply arrives.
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
                // For each pushed user, gender and nick are read with the same keys onUInfo uses
                // for those fields. The whole loop sits inside one try, so an exception on one
                // entry skips the remaining updates and all removals.
                MLog.verbose("ChannelLinkCoreImp", "onPushChannelAdmin updates size = " + et.updates.length + " remove = " + Arrays.toString(et.removes));
                for (SessEvent.SessUInfoKeyVal user : et.updates) {
                    long uid = user.getUid();
                    int gender = user.getIntVal(3);
                    byte[] nick = user.getStrVal(100);
                    String nickStr = new String(nick);
                    if (et.userRolers != null) {
                        TreeMap<Long, Integer> sparseRoleIntArray = et.userRolers.get(uid);//直接获取
                        if (sparseRoleIntArray != null && sparseRoleIntArray.size() > 0) {
                            // The role comes from the first of subSid, parentSid and topSid
                            // present in the user's map, else 0: with only {topSid: 175} present
                            // the role is 175.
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
                                // Roles of 150 or more count as admins and are added to the list
                                // once.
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
                                        // In a channel of order type 2, a role below 200 held only
                                        // for the current sub-channel and not for its parent
                                        // removes the record and skips the user, while the uid
                                        // stays in channelAdminList.
                                        currentChannelAdminListInfo.channelAdminMap.remove(uid);
                                        continue;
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
                                    // A record already holding this role is left untouched, name
                                    // and gender included.
                                    MLog.verbose("ChannelLinkCoreImp", "onPushChannelAdmin update return");
                                    continue;
                                }

                                adminInfo.role = role;
                                adminInfo.uid = uid;

                                //性别和昵称 优先使用缓存,没有时使用自带数据,再没有时再去请求
                                boolean needRequest = false;
                                // -1 marks an unknown gender on both the record and the pushed
                                // data; a gender already stored on the record is never overwritten
                                // here, and likewise a stored name below.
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

                                // The record counts as complete only when it has both a name and a
                                // known gender.
                                if (!TextUtils.isEmpty(adminInfo.userName) && adminInfo.gender != -1) {
                                    adminInfo.updateRoleNameAndGender = true;
                                }
                                adminInfo.isChange = false;
                                currentChannelAdminListInfo.channelAdminMap.put(uid, adminInfo);

                                // && binds tighter than ||, so this reads role < 200 ||
                                // (needRequest && !updateRoleNameAndGender): every role under 200
                                // triggers a fresh user-info request even when the record is
                                // complete.
                                if (role < 200 || needRequest && !adminInfo.updateRoleNameAndGender) {
                                    requestChannelUserInfos(uid);
                                }
                            }
                        }
                    }
                }
                // Removed uids leave both the map and the list.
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
                // A missing or empty admin map ends the handler without touching state.
                if (et.admin == null || et.admin.size() <= 0) {
                    return;
                }
                if (et.topsid == currentChannelInfo.topSid) {
                    // Only the entry for the current sub-channel of the current top channel is
                    // used, and isReqSuccess is set only when that entry exists.
                    long[] adminList = et.admin.get(currentChannelInfo.subSid);
                    if (adminList != null) {
                        MLog.info("ChannelLinkCoreImp", "onSubChAdminList topSid = " + et.topsid
                                + " subsid = " + currentChannelInfo.subSid + "  adminList = " + adminList.length);
                        currentChannelAdminListInfo.isReqSuccess = true;
                        List<Long> tempChannelUids = new ArrayList<>();
                        for (long uid : adminList) {
                            // Uids already in the map keep their records. New ones are filled from
                            // the user cache when possible, taking the cached role for the current
                            // sub-channel; otherwise a bare record is stored and the uid queued
                            // for a user-info request that onUInfo later completes.
                            if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(uid) < 0) {
                                ChannelUserInfo userInfo = getCurrentCacheChannelUserInfo(uid);
                                AdminInfo adminInfo = new AdminInfo();
                                adminInfo.uid = uid;
                                adminInfo.isChange = false;
                                if (userInfo != null) {
                                    adminInfo.uid = userInfo.userId;
                                    adminInfo.gender = userInfo.gender;
                                    adminInfo.userName = userInfo.name;
                                    adminInfo.updateRoleNameAndGender = true;
                                    // When the cached user has no role for the current
                                    // sub-channel, the role is left as 0.
                                    Integer cachedRole = userInfo.channelRolerMap.get(currentChannelInfo.subSid);
                                    adminInfo.role = cachedRole == null ? 0 : cachedRole;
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
                        // Queued uids are requested in batches of up to 60; an empty list returns
                        // at once inside requestChannelUserInfos.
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
            // Mic events for another top channel are logged as errors and ignored. Each branch
            // below is chosen by micEvtType, and the event class named in its cast says which
            // event it is.
            if (et.channel_id == currentChannelInfo.topSid) {
                byte[] infodata;
                SessQuery.SessMicInfo micinfo;
                if (et.micEvtType() == 5) {
                    SessMicEvent.ETSessMicDisable micDisable = (SessMicEvent.ETSessMicDisable) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicDisable] maixu disable admin "
                            + micDisable.admin_uid + " isDisable " + micDisable.is_disable);
                    // Type 5 stores whether the queue is disabled and reports the admin who
                    // changed it.
                    currentChannelInfo.isDisableMic = micDisable.is_disable;
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateDisable", currentChannelInfo,
                            currentChannelInfo.isDisableMic, micDisable.admin_uid);
                } else if (et.micEvtType() == 17) {
                    SessMicEvent.ETSessMicMutiInvite mic = (SessMicEvent.ETSessMicMutiInvite) et;
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicMutiInvite] " +
                            "chorus invitation from uid=" + mic.uid);
                    // Type 17 is passed straight to clients; type 18 stores the reply's accept
                    // flag in isMulMicaccept before notifying.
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
                    // Type 7 stores the new time for the uid and restarts the top-mic clock from
                    // it.
                    micUidTime.put(mic.uid, toUnsignedLong(mic.time));
                    startInTopMicIntervalClockTask(toUnsignedLong(mic.time));
                    notifyClients(IChannelMicStateClient.class,
                            "channelMicStateMicTurn", currentChannelInfo, mic.uid, toUnsignedLong(mic.time));
                } else if (et.micEvtType() == 19) {
                    //纯查询接口
                    infodata = LorlaTor.queryInfo(1, 2, et.channel_id);
                    // Type 19 carries no list, so the multi-mic list is read back from
                    // LorlaTor.queryInfo and unmarshalled.
                    SessQuery.SessMutiMicInfo multiMicInfo = new SessQuery.SessMutiMicInfo();
                    multiMicInfo.unmarshall(infodata);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMutiMicInfo] maixu SessMutiMicInfo.uids.size = " + multiMicInfo.uids.size());
                    // micMutiList is rebuilt from empty: the queue head first, then every uid the
                    // query returned. If the logged-in user is listed isMulMic becomes true;
                    // otherwise both multi-mic flags are cleared and adminCloseMic runs, and an
                    // empty result does the same.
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
                    // Type 12: is_mute true means admin mic control is on. Releasing it records
                    // the time for the event's uid and notifies a turn; taking it closes the local
                    // mic through adminCloseMic.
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

                    // The top-mic clock follows control: stopped while controlled, restarted from
                    // the event's time when released.
                    if (currentChannelInfo.isControlMic) {
                        safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
                    } else {
                        startInTopMicIntervalClockTask(toUnsignedLong(micMute.time));
                    }
                } else if (et.micEvtType() == 13) {
                    //清空麦序和混音
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_CLEAR] maixu clear");
                    // Type 13 clears the queue, multi-mic list and times, stops both countdowns
                    // and closes the mic. newTopMicUid stays 0, so the changed flag is true
                    // whenever the queue had a head.
                    long oldTopMicUid = 0;
                    if (micList.size() > 0) {
                        oldTopMicUid = micList.get(0);
                    }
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
                    // Type 21 re-reads the queue from the SDK before handling the multi-mic
                    // change.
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
                        // While the queue is uncontrolled its head is treated as the speaker: its
                        // time is stored, a turn is notified and the clock restarts from that
                        // time.
                        notifyClients(IChannelMicStateClient.class,
                                "channelMicStateMicTurn", currentChannelInfo, micList.get(0), toUnsignedLong(micinfo.time));
                        startInTopMicIntervalClockTask(toUnsignedLong(micinfo.time));
                    }

                    // The changed flag compares the head before and after the re-read; when both
                    // are 0 it is false.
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
                    // The multi-mic list is then refreshed with the same rebuild rules as type 19.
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
                    // All other types start by re-reading the queue from the SDK, so micList
                    // matches the server after every event; the per-type work follows.
                    infodata = LorlaTor.queryInfo(1, 1, et.channel_id);
                    micinfo = new SessQuery.SessMicInfo();
                    micinfo.unmarshall(infodata);
                    MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[SessMicInfo] maixu SessMicInfo.uids.size = " + micinfo.uids.size()
                            + " micList.size() = " + micList.size() + " time =" + micinfo.time);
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
                    // Type 20 is only logged.
                    if (et.micEvtType() == 20) {
                        SessMicEvent.ETSessMicOverMutiMicLimit mic = (SessMicEvent.ETSessMicOverMutiMicLimit) et;
                        MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicOverMutiMicLimit] " +
                                "chorus failed due to over limit first = " + mic.first);
                    } else if (et.micEvtType() == 8) {
                        // Type 8 stores the time and restarts the clock only while the queue is
                        // uncontrolled.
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
                        // Type 9 tells clients whose mic timed out, with true when it is the
                        // logged-in user.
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
                        // Type 4 is a sync: the head's time from the query is stored and the clock
                        // restarted, again only when uncontrolled.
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
                            // Type 11 is reported when the logged-in user was dragged or did the
                            // dragging; only the dragged user starts the ten-second countdown.
                            SessMicEvent.ETSessMicDrag mic = (SessMicEvent.ETSessMicDrag) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[MIC_DRAG] maixu mic.uid = " + mic.uid + " LoginUserId =" + CoreManager.getAuthCore().getUserId());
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
                            // Types 2 and 3 start the countdown when the logged-in user was added,
                            // singly or in a batch.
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
                            // Types 10 and 6 stop the countdown and close the mic when the
                            // logged-in user left, was kicked or, for type 6, did the kicking.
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
                            // Type 23 reports a failed add (cmd 2) only to a logged-in user who is
                            // not in the queue.
                            SessMicEvent.ETSessMicOperaFailed mic = (SessMicEvent.ETSessMicOperaFailed) et;
                            MLog.info("ChannelLinkCoreImp", "[onUpdateMaixu]=>[ETSessMicOperaFailed] maixu mic.res = "
                                    + mic.res + " cmd = " + mic.cmd);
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
                    // Every event in this branch ends by reporting the queue with its old and new
                    // head.
                    notifyClients(IChannelLinkClient.class,
                            "updateCurrentChannelMicQueue", micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);

                    // The multi-mic list is refreshed after every such event, with the same
                    // rebuild rules as type 19.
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
            if (et == null || et.uinfos == null) {
                MLog.info("ChannelLinkCoreImp", "onUInfo et=null");
                return;
            }
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.info("ChannelLinkCoreImp", "onUInfo uinfos.size = " + et.uinfos.length);
                    // An empty uinfos array produces no notification.
                    if (et.uinfos.length > 0) {
                        List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();
                        for (SessEvent.SessUInfoKeyVal user : et.uinfos) {
                            final ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                            // Each entry becomes a new ChannelUserInfo: the uid from int key 1 via
                            // toUnsignedLong, name, gender and sign, and per-sub-channel roles
                            // unmarshalled from string key 106.
                            channelUserInfo.userId = toUnsignedLong(user.getIntVal(1));
                            channelUserInfo.name = new String(user.getStrVal(100));
                            channelUserInfo.gender = user.getIntVal(3);
                            channelUserInfo.sign = new String(user.getStrVal(101));
                            SessQuery.SessUserRole sessUserRole = new SessQuery.SessUserRole();
                            sessUserRole.unmarshall(user.getStrVal(106));
                            for (SessEvent.SubChannelRoler channelRoler : sessUserRole.mRolers) {
                                channelUserInfo.channelRolerMap.put(channelRoler.mSubSid, channelRoler.mRoler);
                            }
                            // Admin bookkeeping and the cache write are posted to
                            // safeDispatchHandler, so they run on the main looper like the other
                            // admin handlers.
                            safeDispatchHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Integer roler;

                                    if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                        roler = channelUserInfo.channelRolerMap.get(currentChannelInfo.subSid);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                        roler = channelUserInfo.channelRolerMap.get(currentChannelInfo.parentSid);
                                    } else {
                                        // The fallback reads topSid without a containsKey check,
                                        // so roler is null when none of the three ids has a role.
                                        roler = channelUserInfo.channelRolerMap.get(currentChannelInfo.topSid);
                                    }

                                    // Only users that already have an admin record, created by
                                    // onSubChAdminList, onPushChannelAdmin or
                                    // onUpdateChanelMember, and that have a role are touched.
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
                                                // Returning here also skips the cache write below,
                                                // so this user is not cached from this reply.
                                                return;
                                            }
                                        }
                                        AdminInfo adminInfo = currentChannelAdminListInfo.channelAdminMap.get(channelUserInfo.userId);
                                        adminInfo.uid = channelUserInfo.userId;
                                        adminInfo.gender = channelUserInfo.gender;
                                        adminInfo.userName = channelUserInfo.name;
                                        adminInfo.updateRoleNameAndGender = true;
                                        // A role of 0, as a bare record from onSubChAdminList
                                        // holds, is replaced with the resolved one; a role already
                                        // set is kept.
                                        if (adminInfo.role == 0) {
                                            adminInfo.role = roler;
                                        }
                                        // A pending change is announced once: preRole is filled if
                                        // still 0, isUp is true when the stored role is higher
                                        // than the resolved one, and isChange is cleared.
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
                                                    "onChannelRolesChange", channelUserInfo.userId, adminInfo, isUp);
                                        } else {
                                            currentChannelAdminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);
                                        }
                                        // The record's role is written back into the user's role
                                        // map at the first of subSid, parentSid and topSid it has,
                                        // so the cached user matches the admin list.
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
                        // Clients get the whole parsed list right after the loop; this does not
                        // wait for the posted cache writes.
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
                // The try covers only scheduling; an exception thrown later inside the worker task
                // is not caught by it.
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
                            // Unlike onUInfo, roles are parsed only when key 106 has bytes, and
                            // entries are cached without any admin bookkeeping before being
                            // reported as onUpdateOnlineUidList.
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
                    // Null events are dropped silently; the rest are converted to PushOnlineUser
                    // and passed on, with conversion errors logged.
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
            // Only uids already in the cache are updated. The cached object itself is edited and
            // put back, so anyone holding that reference sees the new name, gender and sign.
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
            // The event is converted to OneChatText before notifying.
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
            // Clients receive the raw SDK event here.
            notifyClients(IChannelLinkClient.class, "onCurrentChannelChatAuth", et);
        }

        @MessageHandler(message = 20059)
        public void onSubChDisableInfo(SessEvent.ETGetSubChannelDisableInfoRes et) {
            if (et == null) {
                MLog.info("ChannelLinkCoreImp", "onSubChDisableInfo et is null");
                return;
            }
            // The list is replaced by the server's answer. Clients are notified only when it has
            // entries, so an empty answer clears the list silently.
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
            // Only failed operations (non-zero mResCode) are handled. Operation 0x80 with code 13
            // goes to RolesChangeFeedbackUtils, code 12 shows a toast and other codes show
            // nothing; operation 0x1c with sub-type 3 reports a mic tuoren failure; any other
            // failure shows a generic toast.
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
            // Clients are only told that something changed; no data is passed.
            notifyClients(IChannelLinkClient.class, "onCommonAuthUnicast");
        }

        @MessageHandler(message = 6)
        public void onETSvcBulliteServiceRes(SvcEvent.ETSvcBulliteServiceRes et) {
            try {
                // strContext is decoded as UTF-8; a null event or decode failure is logged and
                // leaves timestamp unchanged.
                timestamp = new String(et.strContext, "UTF-8");
                MLog.debug("ChannelLinkCoreImp", "onETSvcBulliteServiceRes timestamp " + timestamp);
            } catch (Throwable e) {
                MLog.error("ChannelLinkCoreImp", e);
            }
        }

        @MessageHandler(message = 7)
        public void onETSvcBulliteUpdateBrocast(SvcEvent.ETSvcBulliteUpdateBrocast et) {
            try {
                // Broadcast updates overwrite timestamp the same way as the direct response.
                timestamp = new String(et.strContext, "UTF-8");
                MLog.debug("ChannelLinkCoreImp", "ETSvcBulliteUpdateBrocast timestamp " + timestamp);
            } catch (Throwable e) {
                MLog.error("ChannelLinkCoreImp", e);
            }
        }
    };

    public  ChannelLinkCoreImp() {
        // Starts in No_Channel with session and service from IProtoMgr, the service types, empty
        // containers, and registration as a core client so the @CoreEvent methods receive events.
        // The four link managers are initialised here because joinChannel, changeSubChannel and
        // the kick and account-change paths look up handlers in them.
        MLog.info("ChannelLinkCoreImp", "ChannelLinkCoreImp init");
        channelState = ChannelState.No_Channel;

        session = IProtoMgr.instance().getSess();
        svc = IProtoMgr.instance().getSvc();

        configSvc();


        currentChannelInfo = new ChannelInfo();
        channelInfoList = new ArrayList<>();
        onTotalLineCount = 0;

        currentChannelLoginUserPowerInfo = new ChannelLoginUserPowerInfo();
        currentChannelAdminListInfo = new ChannelAdminListInfo();


        micList = new ArrayList<Long>();
        micMutiList=new LongSparseArray<>();
        micUidTime=new LongSparseArray<>();
        CoreManager.addClient(this);

        // App-id and chat-config data are fetched at construction; chat config is fetched again on
        // each join success.
        ChannelAppID.getInstance().initChannelIDs(UriProvider.CHANNEK_APPID);
        ChannelChatConfig.getInstance().reqChannelChatConfig(UriProvider.SWITCH_URL);
        //请求是否显示游戏直播组件
        ChannelChatConfig.getInstance().IsShowWindowRequest(UriProvider.GAME_LIVE_WINDOW_URL);

        ChannelLinkPrepareManager.init();
        ChannelLinkMultiKickOffCaseManager.init();
        ChannelLinkAccountChangedManager.init();
        ChannelLinkUserKickOffManager.init();

        mediaCore = CoreManager.getMediaCore();
        mediaMicFreeCore = CoreManager.getCore(IMediaMicFreeCore.class);
        // Same throttle rule as onPhoneTypeChange.
        addChannelMsgTime=BasicConfig.getInstance().phoneType<2?200:100;
    }


    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        MLog.info("ChannelLinkCoreImp", "onSvcConnectChange SvcEvent.ETSvcChannelState = " + state);
        // 第三个状态之外的任何状态都记为需要重连
        if (state.ordinal() == 2) {
            // Ordinal 2 clears isReConnect and every other state sets it, which makes pending
            // kick-off and account-change runnables keep waiting.
            if (isReConnect) {
                isReConnect = false;
            }
        } else {
            isReConnect = true;
        }
    }

    /**
     * 账号被踢下线，仍在频道中时延迟处理
     *
     * @param strReason 原因
     * @param uReason   原因码
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        MLog.info("ChannelLinkCoreImp", "IAuthClient onKickOff strReason = " + Arrays.toString(strReason) + " uReason = " + uReason);
        // Outside No_Channel the kick-off is deferred by 1500 ms. A newer kick-off replaces a
        // pending one, and the runnable can defer further while isReConnect is true.
        if (channelState != ChannelState.No_Channel) {
            if (onLoginKickOffRunnable != null) {
                safeDispatchHandler.removeCallbacks(onLoginKickOffRunnable);
                onLoginKickOffRunnable = null;
            }
            onLoginKickOffRunnable = new onLoginKickOffRunnable(strReason, uReason);
            safeDispatchHandler.postDelayed(onLoginKickOffRunnable, 1500);
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginAccountChanged(long oldUid, long newUid) {
        MLog.info("ChannelLinkCoreImp", "onLoginAccountChanged oldUid = " + oldUid + " newUid = " + newUid + " channelState = " +
                channelState + " mTemplateId = " + mTemplateId);
        // Deferred the same way as onKickOff; in No_Channel nothing happens.
        if (channelState != ChannelState.No_Channel) {
            if (onLoginAccountChangedRunnable != null) {
                safeDispatchHandler.removeCallbacks(onLoginAccountChangedRunnable);
                onLoginAccountChangedRunnable = null;
            }
            onLoginAccountChangedRunnable = new onLoginAccountChangedRunnable(oldUid, newUid);
            safeDispatchHandler.postDelayed(onLoginAccountChangedRunnable, 1500);
        }
    }

    // 频道所需的服务类型
    private void configSvc() {
        // These service types are subscribed on join success and cancelled on leave and on a
        // sub-channel change.
        svcTypes = new int[]{31, 17};
    }


    @Override
    public void joinChannelPrepare(String templateId, IChannelLinkPrepare channelLinkPrepare) {
        // Registers a prepare hook under the link channel type derived from templateId;
        // joinChannel calls it with joinChannelType 2000 and changeSubChannel with 1000. A null
        // hook is ignored.
        if (channelLinkPrepare != null) {
            ChannelLinkPrepareManager.register(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId
                    (templateId), channelLinkPrepare);
        }
    }



    @Override
    public void joinChannel(final long topSid, final long subSid, final String templateId, String entryFrom
            , final HashMap<String, String> extendInfo) {
        // Passes an empty password, so the saved one for these ids is looked up.
        joinChannel(topSid, subSid, "", templateId, entryFrom, extendInfo);
    }

    @Override
    public void joinChannel(final long topSid, final long subSid, String pwd, final String templateId, String from
            , final HashMap<String, String> extendInfo) {
        // An empty password is replaced by the saved one (or ""), and a non-empty one is saved
        // encrypted for next time; either way it is sent as prop 0.
        if (FP.empty(pwd)) {
            pwd = getSavedChannelPassword(topSid, subSid);
        } else {
            saveChannelPassword(topSid, subSid, pwd);
        }

        SparseArray<byte[]> props = new SparseArray<>();
        props.put(0, pwd.getBytes());
        joinChannel(topSid, subSid,pwd, props, templateId, from, extendInfo);
    }

    @Override
    public void joinChannelByKickMulti(final long topSid, final long subSid, SessMultiKick multiKickContext,
                                       String templateId, String from, final HashMap<String, String> extendInfo) {
        SparseArray<byte[]> props = new SparseArray<>();
        // A rejoin after a multi-login kick sends the kick context as prop 1 and the bytes of "1"
        // as prop 2, with no password prop.
        props.put(1, multiKickContext.mKickContext);
        props.put(2, "1".getBytes());

        MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannelByKickMulti] topSid: " + topSid + " subSid: " +
                subSid +" from = " +from);
        joinChannel(topSid, subSid, "",props, templateId, from, extendInfo);
    }

    /**
     * synchronized, so concurrent join calls run one after another. The samplers are cancelled
     * first so each attempt is measured afresh.
     */
    public synchronized void joinChannel(final long topSid, final long subSid, String pwd, final SparseArray<byte[]> props, final String templateId, String from
            , final HashMap<String, String> extendInfo) {
        try {
            StatisticService.instance().get(JoinChannelSampling.class).cancle();
            StatisticService.instance().get(ChannelVideoSampling.class).cancle();
            StatisticService.instance().get(ChannelVoiceSamping.class).cancle();
        } catch (Throwable throwable) {
            MLog.error("ChannelLinkCoreImp", throwable);
        }
        // topSid 0 means no channel: any current channel is left and clients get error 3000.
        if (topSid == 0) {
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid is 0 ");
            if (channelState != ChannelState.No_Channel) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid is 0 " +
                        "leaveChannel " +
                        " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid+"" +
                        " mTemplateId = " + mTemplateId+" mExtendInfo = "+mExtendInfo);
                leaveChannel();
            }
            notifyClients(IChannelLinkClient.class, "onRequestJoinChannelNoChannel", getCurrentChannelInfo(),
                    new CoreError(CoreError.Domain.Channel, 3000));
        } else if (currentChannelInfo.topSid == topSid && currentChannelInfo.subSid == subSid
                || channelState == ChannelState.In_Channel && (
                preJoiningTopSid == topSid && preJoiningSubSid == subSid
                        || preJoiningTopSid == topSid && preJoiningTopSid == currentChannelInfo.subSid && preJoiningSubSid != 0)) {
            // Reached when the ids equal the current channel, or, while In_Channel, equal the last
            // ids requested, or the requested topSid equals the last requested topSid which in
            // turn equals the current subSid with a non-zero last subSid. Nothing is sent and
            // clients get error 3001.
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid: " + topSid + " subSid: " + subSid + " is Join_Exist" +
                    " isLogin = " + CoreManager.getAuthCore().isLogined() +
                    " isAnoymousLogin = " + CoreManager.getAuthCore().isAnoymousLogined() +
                    " AnoymousUid = " + CoreManager.getAuthCore().getAnoymousUid() +
                    " LoginUserId = " + CoreManager.getAuthCore().getUserId() +
                    " mTemplateId = " + mTemplateId+
                    " mExtendInfo = " + mExtendInfo+
                    " preJoiningTopSid = "+preJoiningTopSid+
                    " preJoiningSubSid = "+preJoiningSubSid+
                    " preTopSid = "+ preTopSid);
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class,
                    "onRequestJoinChannelExist", getCurrentChannelInfo(), new CoreError(CoreError
                    .Domain.Channel, 3001));
        } else {
            // Any current channel is left before the new join so its state is torn down first.
            if (channelState != ChannelState.No_Channel) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] leaveChannel " +
                        " topSid: " + currentChannelInfo.topSid + " subSid: " + currentChannelInfo.subSid);
                leaveChannel();
            }

            ChannelTimeStatisticsUtil.instance().joinChannelTimeStart();
            CoreManager.getMediaCore().checkAndClearIllegal();


            // Entering_Channel, the template, extend info and requested ids are recorded before
            // the request goes out, so the duplicate check and the later handlers see them.
            channelState = ChannelState.Entering_Channel;
            mTemplateId = templateId;
            mExtendInfo = extendInfo;
            preJoiningTopSid = topSid;
            preJoiningSubSid = subSid;

            // A prepare hook registered for this template's link type runs with joinChannelType
            // 2000 before the join request.
            IChannelLinkPrepare channelLinkPrepare = ChannelLinkPrepareManager.getChannelLinkPrepare
                    (LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));

            if (channelLinkPrepare != null) {
                MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] " +
                        "channelLinkPrepare =  " + channelLinkPrepare + " mTemplateId = " + mTemplateId+
                        " mExtendInfo = "+mExtendInfo);
                ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
                channelPrepareInfo.topSid = topSid;
                channelPrepareInfo.subSid = subSid;
                // 进频道
                channelPrepareInfo.joinChannelType = 2000;
                channelLinkPrepare.channelLinkPrepare(channelPrepareInfo);
            }

            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [joinChannel] topSid: " + topSid + " subSid: "
                    + subSid + " templateId = " + templateId +           " isLogin = " + CoreManager.getAuthCore().isLogined() +
                    " isAnoymousLogin = " + CoreManager.getAuthCore().isAnoymousLogined() +
                    " AnoymousUid = " + CoreManager.getAuthCore().getAnoymousUid() +
                    " LoginUserId = " + CoreManager.getAuthCore().getUserId() +
                    " from = " + from);

            try {
                notifyClients(IChannelLinkClient.class, "onJoinChannelProgress", topSid,
                        subSid, LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));
            }catch (Throwable throwable) {
                MLog.error("ChannelLinkCoreImp", throwable);
            }
            YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
            // The handler is removed and then added so it is registered once, and it is in place
            // before session.join so the reply reaches onJoin.
            getSession().watch(sdkHandlerManager);
            sdkHandlerManager.remove(handle);
            sdkHandlerManager.add(handle);





            specificChannelAppIdInfo = ChannelAppID.getInstance().updateCurrentChannelAppIdInfo(topSid,subSid);

            // The "app_join" context is what onJoinChannelTimeout matches to recognise a timeout
            // of this join.
            getSession().join(topSid, subSid, props, "app_join".getBytes());


            ChannelTimeStatisticsUtil.instance().arriveMediaTimeStart();

            // Statistics calls are wrapped so a sampler failure cannot abort the join.
            try {
                StatisticService.instance().get(VideoLoadCostSampling.class).checkChannel(topSid, subSid);
                StatisticService.instance().get(VideoClickJoinchannelCostSampling.class).end(topSid, subSid);

                StatisticService.instance().get(VideoSwipeJoinchannelCostSampling.class).end(topSid, subSid);
                StatisticService.instance().get(VideoJoinchannelBroadcastCostSampling.class).begin();
                StatisticService.instance().get(JoinChannelEventSampling.class).begin();

                if (NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
                    StatisticService.instance().get(JoinChannelSampling.class).requestSent();
                    StatisticService.instance().get(ChannelVideoSampling.class).requestSent();
                    StatisticService.instance().get(ChannelVoiceSamping.class).requestSent();
                }
            }catch (Throwable throwable) {
                MLog.error("ChannelLinkCoreImp", throwable);
            }
            ChannelTimeStatisticsUtil.instance().joinChannelTimeOver();
        }
    }

    @Override
    public List<Long> getCurrentMicQueue() {
        // Returns the live queue list, which onUpdateMaixu clears and refills in place.
        return micList;
    }


    private ISession getSession() {
        // The session is fetched again from IProtoMgr if the field is null.
        if (session == null) {
            session = IProtoMgr.instance().getSess();
        }
        return session;
    }


    @Override
    public synchronized void changeSubChannel(long topSid, long subSid, boolean hasPwd, String pwd, String templateId,
                                              String from, HashMap<String, String> extendInfo) {
        MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [changeSubChannel] topSid: " + topSid + " subSid: "
                + subSid + " hasPwd = " + hasPwd + " from = " + from );

        // A null password is treated as empty. With hasPwd set, an empty one is replaced by the
        // saved one and a non-empty one is saved; without hasPwd the given text is sent as is.
        if (pwd == null) {
            pwd = "";
        }

        if (FP.empty(pwd) && hasPwd) {
            pwd = getSavedChannelPassword(topSid, subSid);
        } else if (!FP.empty(pwd) && hasPwd) {
            saveChannelPassword(topSid, subSid, pwd);
        }
        // A change is only sent while In_Channel with a known topSid; otherwise it is logged and
        // clients hear nothing. The template is overwritten now, and the extend info is staged in
        // mChangeExtendInfo until onChangeFolder confirms.
        if (channelState == ChannelState.In_Channel && currentChannelInfo.topSid != 0) {
            changSubChanneling = true;
            mTemplateId = templateId;
            mChangeExtendInfo = extendInfo;
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [changeSubChannel templateId = " + mTemplateId);

            IChannelLinkPrepare channelLinkPrepare = ChannelLinkPrepareManager.getChannelLinkPrepare
                    (LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(mTemplateId));

            if (channelLinkPrepare != null) {
                ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
                channelPrepareInfo.topSid = topSid;
                channelPrepareInfo.subSid = subSid;
                // 切换子频道
                channelPrepareInfo.joinChannelType = 1000;
                channelLinkPrepare.channelLinkPrepare(channelPrepareInfo);
            }

            SessRequest.SessChangeSubChanReq req = new SessRequest.SessChangeSubChanReq(topSid, subSid, pwd.getBytes());
            // The answer arrives in onChangeFolder, which clears the switching flag.
            getSession().sendRequest(req);

            StatisticService.instance().get(JoinChannelEventSampling.class).cancel();
        } else {
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [changeSubChannel] channelState == " +
                    channelState + " topSid: " + topSid + " subSid: " + subSid + " currentChannelInfo.topSid = " + currentChannelInfo.topSid);
        }
    }

    @Override
    public long getPreSubSid() {
        return preSubSid;
    }

    @Override
    public long getPreTopSid() {
        return preTopSid;
    }

    @Override
    public long getPreTopASid() {
        return preTopASid;
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        // Never returns null; a fresh empty ChannelInfo is returned if the field were null.
        return currentChannelInfo != null ? currentChannelInfo : new ChannelInfo();
    }

    @Override
    public ChannelState getChannelState() {
        return channelState;
    }


    /**
     * 获取保存的频道密码
     *
     * @return 没有保存或解密失败时为空串
     */
    private String getSavedChannelPassword(long topSid, long subSid) {
        String pwd = null;
        String encryptPwd;
        try {
            // The stored value is DES-encrypted text written by saveChannelPassword under
            // "sub_pwd_" + topSid + "_" + subSid; a missing value or any decrypt error yields "".
            encryptPwd = CommonPref.instance().getString("sub_pwd_" + topSid + "_" + subSid);
            if (encryptPwd != null) {
                pwd = DESUtils.decrypt(encryptPwd);
            }
        } catch (Exception e) {
            MLog.error(this, "getSavedChannelPassword error! topSid = " + topSid + ", subSid = " + subSid + ", " +
                    "error = " + e.toString());
        }
        if (pwd == null) {
            pwd = "";
        }
        return pwd;
    }

    /**
     * 加密保存频道密码
     */
    private void saveChannelPassword(long topSid, long subSid, String password) {
        // An empty password is not stored, so a previously saved one survives.
        if (!FP.empty(password)) {
            try {
                String encryptPwd = DESUtils.encrypt(password);
                CommonPref.instance().putString("sub_pwd_" + topSid + "_" + subSid, encryptPwd);
                MLog.debug("ChannelLinkCoreImp", "mingyu, channel password saved");
            } catch (Exception e) {
                MLog.error(this, "saveChannelPassword error! topSid = " + topSid + ", subSid = " + subSid + ", " +
                        "error = " + e.toString());
            }
        }
    }

    @Override
    public long toUnsignedLong(int i) {
        // Delegates to IntToLongUtil; used on int fields from the SDK such as mic times and user
        // ids.
        return IntToLongUtil.toUnsignedLong(i);
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }


    /**
     * 频道功能（图文）网络服务
     */
    private ISvc svc;//通信

    /**
     * 频道功能（图文）网络中转（sess）
     */
    private ISession session;

    /**
     * 视频流：自由分配麦位
     */
    private IMediaMicFreeCore mediaMicFreeCore;

	public void requestOfficialChannelBulletin() {
		// Only sent while In_Channel. The ids are narrowed to int by the casts, and the reply sets
		// timestamp in onETSvcBulliteServiceRes.
		if (channelState == ChannelState.In_Channel) {
			long p_top_sid = 0;
			long p_sub_sid = 0;

			p_top_sid = currentChannelInfo.topSid;
			p_sub_sid = currentChannelInfo.subSid;
			SvcRequest.SvcBulletinServiceReq req = new SvcRequest.SvcBulletinServiceReq(
					(int) p_top_sid, (int) p_sub_sid);
			getSession().sendRequest(req);

			MLog.info("ChannelLinkCoreImp",
					"requestOfficialChannelBulletin topSid = "
							+ currentChannelInfo.topSid + " subSid = "
							+ currentChannelInfo.subSid);
		}
	}

	public void requestChannelInfo() {
		// Asks for info on both the top channel and the current sub-channel, then arms the 6 s
		// retry; replies land in onSubChInfo.
		if (channelState == ChannelState.In_Channel) {
			SessRequest.SessGetSubChInfoReq req = new SessRequest.SessGetSubChInfoReq(
					currentChannelInfo.topSid, new long[] {
							currentChannelInfo.topSid, currentChannelInfo.subSid }, true);
			getSession().sendRequest(req);
			
			requestChannelRuanbable();
			MLog.info("ChannelLinkCoreImp", "requestChannelInfo topSid = "
					+ currentChannelInfo.topSid + " subSid = "
					+ currentChannelInfo.subSid);
		}
	}

	private void requestChannelRuanbable() {
		// Six seconds after each request, if the channel type is still NULL_TYPE, the request is
		// sent again. At most four requests go out: the first, then retries at counts 0, 1 and 2;
		// the run that finds 3 stops the loop.
		if (requestChannelInfoRuanbable == null) {
			requestChannelInfoRuanbable = new Runnable() {
				@Override
				public void run() {
					// Removing itself first drops any duplicate post of this runnable still
					// waiting in the queue.
					safeDispatchHandler.removeCallbacks(this);
					if (currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE
							&& requestChannelRuanbableNum < 3) {
						requestChannelRuanbableNum++;
						MLog.info("ChannelLinkCoreImp",
								"requestChannelRuanbable");
						requestChannelInfo();
					} else {
						stopRequestChannelRuanbable();
					}
				}

			};
		}
		// Each call restarts the 6 s wait rather than adding a second timer.
		safeDispatchHandler.removeCallbacks(requestChannelInfoRuanbable);
		safeDispatchHandler.postDelayed(requestChannelInfoRuanbable, 6 * 1000);
	}

	private void stopRequestChannelRuanbable() {
		// Nulling the runnable and the counter means the next requestChannelInfo starts a fresh
		// loop with all three retries.
		if (requestChannelInfoRuanbable != null) {
			safeDispatchHandler.removeCallbacks(requestChannelInfoRuanbable);
			requestChannelInfoRuanbable = null;
			requestChannelRuanbableNum = 0;

		}
	}

	@Override
	public void requestChannelInfoList() {
		if (channelState == ChannelState.In_Channel) {
			MLog.info("ChannelLinkCoreImp",
					"requestChannelInfoList topSid:" + currentChannelInfo.topSid
							+ " channelInfoList = " + channelInfoList.size());

			// A built list is returned at once. An empty one triggers a SessGetChInfoReq answered
			// in onChannelInfo, unless topSid is 0, which reports error 1001. Outside the channel
			// only topSid 0 is reported, with 1003; otherwise the call does nothing.
			if (channelInfoList.size() > 0) {
				notifyClients(IChannelLinkClient.class,
						"onRequestCurrentChannelInfoList", channelInfoList,
						null);
			} else {
				if (currentChannelInfo.topSid == 0) {
					notifyClients(IChannelLinkClient.class,
							"onRequestCurrentChannelInfoList", null,
							new CoreError(CoreError.Domain.Channel,
									1001));
				} else {
					SessRequest.SessGetChInfoReq req = new SessRequest.SessGetChInfoReq(
							currentChannelInfo.topSid);
					getSession().sendRequest(req);
				}

			}

		} else {
			MLog.info("ChannelLinkCoreImp",
					"requestChannelInfoList NO In_Channel topSid:"
							+ currentChannelInfo.topSid + " channelInfoList = "
							+ channelInfoList.size());
			if (currentChannelInfo.topSid == 0) {
				notifyClients(IChannelLinkClient.class,
						"onRequestCurrentChannelInfoList", null, new CoreError(
								CoreError.Domain.Channel, 1003));
			}
		}
	}

	@Override
	public void subscribeChannelOnlineBC(long topSid, boolean subscribe) {
		// leaveChannel calls this with subscribe false for the top channel being left.
		SessRequest.SessSubBroadcastReq req = new SessRequest.SessSubBroadcastReq(
				topSid, subscribe, 3);
		getSession().sendRequest(req);

		MLog.info("ChannelLinkCoreImp", "subscribeChannelOnlineBC topSid:"
				+ topSid + ", subscribe:" + subscribe);
	}

	@Override
	public void requestChannelOnlineList(long topSid, long subSid, int num) {
		// Sends a page request for subSid with 0 and num as its page arguments, addressed to
		// topSid; replies arrive in onUInfoPage, and the send result is only logged.
		SessRequest.SessUinfoPageReq req = new SessRequest.SessUinfoPageReq(
				subSid, 0, num);
		req.setSid(topSid);
		int result = getSession().sendRequest(req);

		MLog.info("ChannelLinkCoreImp", "requestChannelOnlineList result:"
				+ result + ", subSid:" + subSid + ", num:" + num);
	}

	private void requestChannelOnline(long topSid) {

		// Requests online counts with topSid as both arguments; the result is merged in
		// onLineStat.
		SessRequest.SessOnlineReq req = new SessRequest.SessOnlineReq(topSid,
				topSid);
		getSession().sendRequest(req);
		MLog.info("ChannelLinkCoreImp", "requestChannelOnline topSid = "
				+ topSid);
	}

	@Override
	public int getSubChannelOnlineCount(long subSid) {
		// 0 when no counts have arrived, the map is empty or subSid has no entry.
		if (subOnlineCountMap == null) {
			return 0;
		}
		return subOnlineCountMap.size() > 0
				&& subOnlineCountMap.containsKey(subSid) ? subOnlineCountMap
				.get(subSid) : 0;
	}

	@Override
	public TreeMap<Long, Integer> getSubChannelOnline() {
		return subOnlineCountMap;
	}

	@Override
	public int getChannelTotalOnlineCount() {
		return onTotalLineCount;
	}

	@Override
	public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
		return currentChannelLoginUserPowerInfo;
	}

	@Override
	public boolean isChannelPOLICE() {
		// The three role checks all test the stored power info against the current top and sub
		// ids.
		return currentChannelLoginUserPowerInfo.isChannelPOLICE(
				currentChannelInfo.topSid, currentChannelInfo.subSid);
	}

	@Override
	public boolean isChannelOW() {
		return currentChannelLoginUserPowerInfo.isChannelOW(
				currentChannelInfo.topSid, currentChannelInfo.subSid);
	}

	@Override
	public boolean isChannelVP() {
		return currentChannelLoginUserPowerInfo.isChannelVP(
				currentChannelInfo.topSid, currentChannelInfo.subSid);
	}

	private void stopJoinTopMicTask() {
		// Zeroing the interval and removing the post stops the countdown without the end
		// notification joinTopMicTask sends.
		joinTopMicInterval = 0;
		safeDispatchHandler.removeCallbacks(joinTopMicTask);
	}

	private void startJoinTopMicTask() {
		joinTopMicInterval = 10; // 定时请求上麦

		// Removing any pending tick before posting restarts the countdown at 10 instead of running
		// two at once.
		safeDispatchHandler.removeCallbacks(joinTopMicTask);
		safeDispatchHandler.post(joinTopMicTask);

	}

	@Override
	public int getTopMicIntervaladdMic() {
		return joinTopMicInterval;
	}

	@Override
	public long getTopMicIntervall() {
		return inTopMicInterval;
	}

	@Override
	public boolean getMicisMulMic() {
		return isMulMic;
	}

	@Override
	public boolean getMicisMulMicaccept() {
		return isMulMicaccept;
	}

	/*
	 * mic_queue true: in mic queue mode, the user at the head of the queue keeps the mic open.
	 * mic_queue false: the mic is closed for any non-admin user.
	 */
	private void adminCloseMic(boolean mic_queue) {
		// Does nothing when there is no ChannelInfo.
		if (currentChannelInfo == null) {
			return;
		}

		// Admins keep their mic in mic-queue mode, and outside that mode every user's mic is
		// closed; in every branch a logged-in mobile-live host is left alone.
		if (currentChannelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
			if (!currentChannelLoginUserPowerInfo.isChannelAdmin(
					currentChannelInfo.topSid, currentChannelInfo.subSid)) {
				if (mic_queue) {
					// micList.get(0) is a Long compared with a long, so it is unboxed and compared
					// by value: a head uid equal to the logged-in uid keeps the mic.
					if (micList.size() == 0
							|| (micList.size() > 0 && micList.get(0) != CoreManager
									.getAuthCore().getUserId())) {
						if (!CoreManager.getCore(IMobileLiveCore.class)
								.isLoginUserMobileLive()) {
							closeMic();
						}
					}
				} else {
					if (!CoreManager.getCore(IMobileLiveCore.class)
							.isLoginUserMobileLive()) {
						closeMic();
					}
				}
			}
		} else {
			if (!CoreManager.getCore(IMobileLiveCore.class)
					.isLoginUserMobileLive()) {
				closeMic();
			}
		}

	}

	private void adminCloseMic() {
		// The no-argument form used by the mic handlers keeps the queue head's mic open.
		adminCloseMic(true);
	}

	@Override
	public void openMic(boolean supportRecode) {
		// Opening needs the free-mic core to accept the user as a speaker; only then is the media
		// mic opened, the flag set and, inside a channel, clients notified. A call while already
		// open only logs.
		if(!isOpenMic()) {

			if (mediaMicFreeCore.addUserSpeakerLinkedList()) {
				mediaCore.openMic(supportRecode);
				MLog.info("ChannelLinkCoreImp", "openMic: sucesss");
				isMicOpen = true;
				if (channelState == ChannelState.In_Channel) {
					notifyClients(IChannelMicStateClient.class,
							"channelMicStateisOpen", currentChannelInfo);
				}
	        } else {
	            MLog.info("ChannelLinkCoreImp", "openMic: fail");
	        }
	    } else {
	        MLog.info("ChannelLinkCoreImp", "openMic: isMicphoneOpened is open");
	    }
}

	@Override
	public void openMic() {
		openMic(false);
	}

	@Override
	public void closeMic() {
		// Closing happens only when the flag says open. The flag is cleared even if removing the
		// speaker from the free-mic list fails, and clients are notified only inside a channel.
		if (isOpenMic()) {
			mediaCore.closeMic();
			if (mediaMicFreeCore.delUserSpeakerLinkedList()) {
	            MLog.info("ChannelLinkCoreImp", "closeMic: success");
	        } else {
	            MLog.info("ChannelLinkCoreImp", "closeMic: fail");
	        }
	        isMicOpen = false;
	        if (channelState == ChannelState.In_Channel) {
	        	notifyClients(IChannelMicStateClient.class, "channelMicStateisColse", currentChannelInfo);
	        }
	    } else {
	        MLog.info("ChannelLinkCoreImp", "closeMic: isMicphoneOpened  is close");
	    }
	}

	/**
	 * This and the two helpers below reset other cores' mic data; leave, onTuoRen and join success
	 * all call them.
	 */
	private void clearFreeMicList() {
		mediaMicFreeCore.destroy();
	}

	private void clearMicCard() {
		CoreManager.getCore(IMicCardCore.class).clear();
	}

	private void clearMicCore() {
		CoreManager.getCore(IChannelMicCore.class).clear();
	}

	@Override
	public boolean isOpenMic() {
		return isMicOpen;
	}

	private void startInTopMicIntervalClockTask(long intervalSeconds) {
		// Restarting sets the start time, the remaining and the total seconds together, since the
		// clock task derives the remaining time from them. With 0 seconds nothing is posted and no
		// stop notification is sent.
		currinTopMicIntervalTotalTimeStartTime = SystemClock.elapsedRealtime();
		inTopMicInterval = intervalSeconds;
		inTopMicIntervalTotalTime = intervalSeconds;
		safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
		if (intervalSeconds > 0) {
			safeDispatchHandler.post(inTopMicIntervalClockTask);
		}
		MLog.info("ChannelLinkCoreImp",
				"startInTopMicIntervalClockTask--inTopMicInterval="
						+ inTopMicInterval + " inTopMicIntervalTotalTime = "
						+ inTopMicIntervalTotalTime);
	}

	private void stopInTopMicIntervalClockTask() {
		// Stops the clock without closing the mic or notifying, unlike the task's own expiry path.
		inTopMicInterval = 0;
		safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
		MLog.info("ChannelLinkCoreImp", "stopInTopMicIntervalClockTask");
	}

	@Override
	public void sendMessage(SvcTextChat textChat) {

		try {

			// A null request is logged and dropped, and so is any request from a user who is not
			// logged in.
			if (textChat != null) {
				SvcRequest.SvcTextChatReq textChatReq = new SvcRequest.SvcTextChatReq(
						textChat.mSvcType, textChat.msid, textChat.mSubSid,
						textChat.mOriginLen, textChat.mData);
				// Props and info from textChat are set first; for a logged-in user prop 1 is then
				// set again to "0" and info 3 to the cached user's gender code when cached info
				// exists.
				if (textChat.mNeedBindPhone.length > 0) {
					textChatReq.setExtProps(1, textChat.mNeedBindPhone);
				}

				if (textChat.mGender.length > 0) {
					textChatReq.setExtInfo(3, textChat.mGender);
				}

				if (CoreManager.getAuthCore().isLogined()) {
					textChatReq.setExtProps(1, "0".getBytes());

					if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
						textChatReq
								.setExtInfo(
										3,
										Integer.toString(
												getGender(CoreManager
														.getUserCore()
														.getCacheLoginUserInfo()))
												.getBytes());
					}

					MLog.info(
							"ChannelLinkCoreImp",
							"[ChannelLinkCoreImp Request] => [sendMessage] req ="
									+ textChatReq + " channelState = "
									+ channelState + " topASid "
									+ currentChannelInfo.topASid + " topSid =  "
									+ currentChannelInfo.topSid + " subSid = "
									+ currentChannelInfo.subSid + " uid ="
									+ CoreManager.getAuthCore().getUserId());
					// Text chat goes through the service object, not the session used by the other
					// requests.
					svc.sendRequest(textChatReq);
				} else {
					MLog.error("ChannelLinkCoreImp", "sendMessage is not login");
				}

			} else {
				MLog.error("ChannelLinkCoreImp", "sendMessage req is null");
			}
		} catch (Throwable t) {
			MLog.error("ChannelLinkCoreImp", t);
		}

	}

	private int getGender(UserInfo info) {
		// Female maps to 0, Male to 1 and anything else to 2.
		return info.gender.equals(UserInfo.Gender.Female) ? 0 : info.gender
				.equals(UserInfo.Gender.Male) ? 1 : 2;

	}

	@Override
	public ArrayList<Integer> getSpecificChannelAppIdInfo() {
		// Falls back to the global app-id info until a join or move has computed the
		// channel-specific list.
		return specificChannelAppIdInfo == null ? ChannelAppID.getInstance()
				.getCurrentChannelAppIdInfo() : specificChannelAppIdInfo;
	}

	public void sessPullSubChAdminReq() {
		// Asks for the admin list of the current sub-channel only; the reply is handled by
		// onSubChAdminList.
		ArrayList<Long> sublist = new ArrayList<Long>();
		sublist.add(currentChannelInfo.subSid);
		SessRequest.SessPullSubChAdminReq req = new SessRequest.SessPullSubChAdminReq(
				currentChannelInfo.topSid, sublist);
		MLog.info("ChannelLinkCoreImp", "sessPullSubChAdminReq currentChannelInfo.topSid = "
				+ currentChannelInfo.topSid + " currentChannelInfo.subSid = "
				+ currentChannelInfo.subSid);
		getSession().sendRequest(req);
	}

	private void sessUserChatCtrlReq() {
		// Needs a logged-in user and a known topSid. Each send arms the 6 s retry, and
		// onUserChatCtrl filling the power info's topSid is what ends the retries.
		if (CoreManager.getAuthCore().isLogined()
				&& currentChannelInfo.topSid != 0) {
			SessRequest.SessUserChatCtrlReq req = new SessRequest.SessUserChatCtrlReq(
					CoreManager.getAuthCore().getUserId(),
					currentChannelInfo.topSid, currentChannelInfo.subSid);
			getSession().sendRequest(req);
			requestChannelsessUserChatCtrlReqRunnable();
			MLog.info("ChannelLinkCoreImp", "sessUserChatCtrlReq  uid = "
					+ CoreManager.getAuthCore().getUserId()
					+ " currentChannelInfo.topSid = "
					+ currentChannelInfo.topSid + ", currentChannelInfo.subSid = "
					+ currentChannelInfo.subSid);
		}
	}

	private void requestChannelsessUserChatCtrlReqRunnable() {
		if (requestChannelsessUserChatCtrlReqRuanbable == null) {
			requestChannelsessUserChatCtrlReqRuanbable = new Runnable() {
				@Override
				public void run() {
					safeDispatchHandler.removeCallbacks(this);
					// Retries while the power info's topSid is still 0, at most twice: counts 0
					// and 1 resend, and the run that finds 2 stops. Each resend goes through
					// sessUserChatCtrlReq, which arms the timer again.
					if (currentChannelLoginUserPowerInfo.topSid == 0
							&& requestSessUserChatCtrlNum < 2) {
						requestSessUserChatCtrlNum++;
						sessUserChatCtrlReq();
						MLog.info("ChannelLinkCoreImp",
								"requestChannelsessUserChatCtrlReqRunnable");
					} else {
						stopRequestChannelsessUserChatCtrlReqRunnable();
					}
				}

			};
		}
		safeDispatchHandler
				.removeCallbacks(requestChannelsessUserChatCtrlReqRuanbable);
		safeDispatchHandler.postDelayed(
				requestChannelsessUserChatCtrlReqRuanbable, 6 * 1000);
	}

	private void stopRequestChannelsessUserChatCtrlReqRunnable() {
		// Same lifecycle as stopRequestChannelRuanbable: nulling lets the next request start a
		// fresh two-retry loop.
		if (requestChannelsessUserChatCtrlReqRuanbable != null) {
			MLog.info("ChannelLinkCoreImp",
					"stopRequestChannelsessUserChatCtrlReqRunnable");
			safeDispatchHandler
					.removeCallbacks(requestChannelsessUserChatCtrlReqRuanbable);
			requestChannelsessUserChatCtrlReqRuanbable = null;
			requestSessUserChatCtrlNum = 0;
		}
	}

	@SuppressWarnings("unused")
	private void removeHandlerRunnable() {

		// Cancels queued runs of all five timers but leaves the retry runnables and counters in
		// place; leaveChannel and onTuoRen also call the stop methods for a clean restart.
		if (inTopMicIntervalClockTask != null) {
			safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
		}

		if (requestChannelsessUserChatCtrlReqRuanbable != null) {
			safeDispatchHandler
					.removeCallbacks(requestChannelsessUserChatCtrlReqRuanbable);
		}

		if (requestChannelInfoRuanbable != null) {
			safeDispatchHandler.removeCallbacks(requestChannelInfoRuanbable);
		}

		if (joinTopMicTask != null) {
			safeDispatchHandler.removeCallbacks(joinTopMicTask);
		}

		if (updateCurrentChannelOnlineCount != null) {
			safeDispatchHandler
					.removeCallbacks(updateCurrentChannelOnlineCount);
		}
	}

	
	@Override
	public void sessMicDisableReq(boolean isDisable) {

		// The mic-queue requests here and below need a logged-in user and are addressed to the
		// current top channel; a logged-out call is only logged.
		if (CoreManager.getAuthCore().isLogined()) {
			long userId = CoreManager.getAuthCore().getUserId();
			MLog.info("ChannelLinkCoreImp", "sessMicDisableReq userId = "
					+ userId + "topsic = " + currentChannelInfo.topSid);
			
			SessRequest.SessMicDisableReq req = new SessRequest.SessMicDisableReq(
					currentChannelInfo.topSid,isDisable);
			req.setSid(currentChannelInfo.topSid);
			getSession().sendRequest(req);

		} else {
			MLog.info("ChannelLinkCoreImp",
					"sessMicDisableReq userId is on login");
		}
	}

	@Override
	public void sessMicLeaveReq() {
		if (CoreManager.getAuthCore().isLogined()) {
			long userId = CoreManager.getAuthCore().getUserId();
			MLog.info("ChannelLinkCoreImp", "sessMicLeaveReq userId = "
					+ userId);
			SessRequest.SessMicLeaveReq req = new SessRequest.SessMicLeaveReq();
			req.setSid(currentChannelInfo.topSid);
			getSession().sendRequest(req);
		} else {
			MLog.info("ChannelLinkCoreImp",
					"sessMicLeaveReq userId is on login");
		}
	}

    @Override
    public void sessMicJoinReq() {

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
        // The reply to a chorus invitation sends res 1 to accept and 0 to decline, and has no
        // login check.
        if (isOK) {
            sessInviteChorus.res = 1;
        } else {
            sessInviteChorus.res = 0;
        }
        getSession().sendRequest(sessInviteChorus);
    }

    /**
     * Reports a successful join. The fields are pushed into the Pack on a worker in a fixed order
     * (client type 1, the device IMEI, the uid, the local IP, the current time in ms and the two
     * channel ids), then a post to a new main-looper handler sends the bytes through the auth
     * core's signal tunnel.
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
        // Prefers the head of the mic queue, then the mic core's top-mic uid, then the video
        // stream's uid when the media core has streams, else 0.
        long micuid = 0;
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
        // null for a null uid, an empty cache or a uid that is not cached.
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
            // Checks run in order: in channel, logged in, non-null request. A user with
            // disableText set gets onCurrentSendChannelOneChatOneAuth with 7 and nothing is sent.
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
            if (currentChannelLoginUserPowerInfo != null && currentChannelLoginUserPowerInfo.disableText) { //进行单聊禁言控制
                MLog.info("ChannelCore"
                        , "sendChannelOneChatOne currentChannelInfo.topSid = " + currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid + " oneChatReq = " + sessOneChatReq + "is disableText = " + currentChannelLoginUserPowerInfo.disableText);
                notifyClients(IChannelLinkClient.class, "onCurrentSendChannelOneChatOneAuth", 7);

                return;
            } else {
                MLog.info("ChannelCore"
                        , "sendChannelOneChatOne currentChannelInfo.topSid = " + currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid + " oneChatReq = " + sessOneChatReq);
            }
            // The request is addressed to the current top channel and carries the caller's
            // context.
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
        // Uids are sent in batches of requestChannelUserSubSize (60). For 130 uids, 130 / 60 is 2
        // with remainder 10, so count becomes 3 and the batches hold 60, 60 and 10; for exactly
        // 120 the remainder is 0 and two full batches go out. Null, empty or topSid 0 sends
        // nothing.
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
            if (remainder != 0 && i == count - 1) {
                batchUids = new long[remainder];
            } else {
                batchUids = new long[requestChannelUserSubSize];
            }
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
        // Arrays of 60 or fewer go out as one request using the caller's array itself; longer ones
        // are split like the List overload.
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
        // Uid 0 or an unknown topSid sends nothing.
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
        // Outside a channel this only logs; the last template id is still returned.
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
        // Never returns null.
        return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
    }

    @Override
    public boolean getChangSubChanneling() {
        return changSubChanneling;
    }

    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        return currentChannelAdminListInfo == null ? new ChannelAdminListInfo() : currentChannelAdminListInfo;
    }

    @Override
    public LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo() {
        // null when there are no admin records; otherwise a new map on each call, holding the same
        // AdminInfo objects as the admin map.
        if (currentChannelAdminListInfo == null || currentChannelAdminListInfo.channelAdminMap == null
                || currentChannelAdminListInfo.channelAdminMap.size() <= 0) {
            return null;
        }
        //只保留角色值不低于230的管理员
        LongSparseArray<AdminInfo> vpAdmins = new LongSparseArray<>();
        for (int i = 0; i < currentChannelAdminListInfo.channelAdminMap.size(); i++) {
            if (currentChannelAdminListInfo.channelAdminMap.valueAt(i).role >= 230) {
                vpAdmins.put(currentChannelAdminListInfo.channelAdminMap.keyAt(i),
                        currentChannelAdminListInfo.channelAdminMap.valueAt(i));
            }
        }
        return vpAdmins;
    }

    @Override
    public ArrayList<Long> getForbiddenTextUserIdList() {
        // Returns the live list, creating it if it were null.
        if (forbidenTextUids == null) {
            forbidenTextUids = new ArrayList<>();
        }
        return forbidenTextUids;
    }

    @Override
    public void leaveChannel() {

        ChannelTimeStatisticsUtil.instance().leaveChannelTimeStart();

        // Leaving from No_Channel only clears the switching flag and closes the timing; the rest
        // assumes a channel was entered or is being entered.
        if (channelState == ChannelState.No_Channel) {
            changSubChanneling = false;
            MLog.info("ChannelLinkCoreImp", "[ChannelLinkCoreImp Request] => [leaveChannel] error: No Channel!");
            ChannelTimeStatisticsUtil.instance().leaveChannelTimeOver();
            return;
        }
        // Stay statistics are sent first, while currentChannelInfo still holds the channel being
        // left.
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
        // The IM channel info is cleared only when fully in the channel; a join still in progress
        // skips it.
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
        // Service subscriptions and the online broadcast for the old top channel are cancelled
        // before local state is torn down.
        svc.sendRequest(svcreq);
        subscribeChannelOnlineBC(currentChannelInfo.topSid, false);

        //关闭全局请求运行队列
        stopRequestChannelRuanbable();
        stopRequestChannelsessUserChatCtrlReqRunnable();

        // Retries are stopped and all timers cancelled, then each per-channel container is emptied
        // in place.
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
        // closeMic runs while channelState still holds the old state, so its close notification
        // goes out if the user was In_Channel.
        closeMic();
        clearMicCard();
        clearMicCore();
        timestamp = null;
        isFirstOnlineStat = false;
        if (null != forbidenTextUids)
            forbidenTextUids.clear();
        CoreManager.getCore(IMobileLiveSoundEffectCore.class).clearMobileLiveSoundEffectData();
        // The media core is both destroyed and left here; the other teardown paths only destroy
        // it.
        if(mediaCore!=null){
              mediaCore.destroy();
              mediaCore.leave();
            mediaCore.clearSoundEffectList();
        }

        // The session is left and the handler unregistered, so SDK events stop reaching this
        // object until the next joinChannel.
        getSession().leave();
        YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
        sdkHandlerManager.remove(handle);

        // A join abandoned more than 5 s after the voice sampler started is recorded as failed
        // with 1002, the code onJoinChannelTimeout uses.
        if (channelState == ChannelState.Entering_Channel &&
                (StatisticService.instance().get(ChannelVoiceSamping.class).getTimeSinceBegin() / 1000) > 5) {
            StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(false, 1002);
            StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(false, 1002);
        }

        // The state becomes No_Channel only after the teardown.
        channelState = ChannelState.No_Channel;
        //stop JoinChannelEvent statistic
        StatisticService.instance().get(JoinChannelEventSampling.class).cancel();

        // Clients get the leave notification with the old ids still set; the object is reset right
        // after, while mTemplateId and mExtendInfo are kept for a rejoin.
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
        // The matching ETGetSubChannelDisableInfoRes event is handled by onSubChDisableInfo, which
        // replaces forbidenTextUids.
        SessRequest.SessGetSubChannelDisableInfo sessGetSubChannelDisableInfo = new SessRequest.SessGetSubChannelDisableInfo(topSid,subSid);

        getSession().sendRequest(sessGetSubChannelDisableInfo);
    }

    @Override
    public void forbidSubChannelText(long topSid, long subsid, int banType) {
        SessRequest.SessSubChannelTextCtrlReq req = new SessRequest.SessSubChannelTextCtrlReq(topSid, subsid, banType);
        getSession().sendRequest(req);
    }

    /**
     * Shared by a fresh join and a confirmed sub-channel change: the event type decides which ids
     * are read and what extra teardown runs, then both follow the same reset and request sequence.
     */
    private synchronized void onJoinChannelSuccess(SessEvent.ETSessBase etSessBase) {
        channelState = ChannelState.In_Channel;
        if (etSessBase instanceof SessEvent.ETSessJoinRes) {
            SessEvent.ETSessJoinRes et = (SessEvent.ETSessJoinRes) etSessBase;
            MLog.info("ChannelLinkCoreImp", "onJoinChannelSuccess  ETSessJoinRes = " + et);
            currentChannelInfo.topASid = et.mAsid;
            currentChannelInfo.topSid = et.mRootSid;
            currentChannelInfo.subSid = et.mSubSid;
            // A fresh join wipes all stored permissions with resetAll; the later reset() runs on
            // both paths.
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
            // A changed sub-channel starts in mic-queue mode with NULL_TYPE, so the next
            // onSubChInfo treats it as a first parse and may record it in the latest-access list.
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
            // The service subscription is cancelled here and sent again further down with the same
            // svcTypes.
            SvcRequest.SvcCancelSubscribeReq svcreq = new SvcRequest.SvcCancelSubscribeReq(svcTypes);
            svc.sendRequest(svcreq);
            CoreManager.getCore(IEntIdentityCore.class).joinChannelNotifyReq(2);
        }

        ChannelChatConfig.getInstance().reqChannelChatConfig(UriProvider.SWITCH_URL);
        PublicChatFilterStatisticSampling.getInstance().reset();
        MLog.info("ChannelLinkCoreImp", "onJoinChannelSuccess currentChannelInfo topASid = " + currentChannelInfo.topASid + " topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);

        // The pre* ids are set to the channel just entered; onTuoRen is the path that leaves the
        // old ids in them.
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

        // svcTypes are subscribed for the new channel; leaveChannel cancels them.
        SvcRequest.SvcSubscribeReq svcreq = new SvcRequest.SvcSubscribeReq(svcTypes);
        svc.sendRequest(svcreq);

        // 重置频道相关状态
        onTotalLineCount = 0;
        // Counts, admin list, permissions, the online loop, mic state and retries are reset before
        // the requests below fill them again.
        subOnlineCountMap = null;
        currentChannelAdminListInfo.clear();
        currentChannelLoginUserPowerInfo.reset();
        safeDispatchHandler.removeCallbacks(updateCurrentChannelOnlineCount);
        isFirstOnlineStat = false;
        clearFreeMicList();
        closeMic();
        clearMicCard();
        clearMicCore();
        timestamp = null;
        stopRequestChannelRuanbable();
        stopRequestChannelsessUserChatCtrlReqRunnable();

        // The follow-up requests fetch channel info, bulletin, online counts, admins, chat control
        // and top-mic data, and each reply updates state in its own handler.
        requestChannelInfo();

        requestOfficialChannelBulletin();

        requestChannelOnline(currentChannelInfo.topSid);

        sessPullSubChAdminReq();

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


        // A sub-channel change sends onChangeSubChannelSuccess before the onJoinChannelSuccess
        // both paths send.
        if (etSessBase instanceof SessEvent.ETChangeFolderRes) {
            notifyClients(IChannelLinkClient.class, "onChangeSubChannelSuccess", currentChannelInfo);
        }
        notifyClients(IChannelLinkClient.class, "onJoinChannelSuccess", currentChannelInfo);
    }

    @Override
    public void appendChannelMsg(ChannelMessage message) {
        // Messages from other users, except notices, share the throttle with onChanText; the
        // user's own messages and notices are always delivered.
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
        // true exactly when the template id is "1"; an empty id gives false.
        return FP.empty(tpl) ? false : tpl.equals("1");
    }

    @CoreEvent(coreClientClass = INotifyClient.class)
    public void onPhoneTypeChange() {
        // Recomputes the message throttle gap when the phone type changes.
        addChannelMsgTime = BasicConfig.getInstance().phoneType < 2 ? 200 : 100;
    }

    @Override
    public void reqeustUserChatCtrl(long uid) {
        MLog.debug(this, "reqeustUserChatCtrl uid=" + uid);
        // Queries chat-control state for any uid in the current channel; unlike
        // sessUserChatCtrlReq it has no login check and arms no retry.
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
        // Returns the stored record or null; a record may still be pending and lack name and
        // gender.
        return currentChannelAdminListInfo.channelAdminMap.get(uid);
    }

    @Override
    public void setUserChannelRoler(long topSid, long subsid, long uid, int origRoler, int targetRoler) {
        if(CoreManager.getAuthCore().isLogined()){
            // A target role of 200 sends false as the last request argument and any other target
            // sends true. The uid is recorded in RolesChangeFeedbackUtils, whose
            // setChannelRolesChangeFeedback onRequestOperRes calls on result code 13.
            if (targetRoler == 200) {
                SessRequest.SessUpdateChMemeberPerm req = new SessRequest.SessUpdateChMemeberPerm(topSid, subsid, uid, origRoler, targetRoler, false);
                getSession().sendRequest(req);
            } else {
                SessRequest.SessUpdateChMemeberPerm req = new SessRequest.SessUpdateChMemeberPerm(topSid, subsid, uid, origRoler, targetRoler, true);
                getSession().sendRequest(req);

            }
            RolesChangeFeedbackUtils.getInstance().setmAuthUid(uid);
        }else{
            MLog.info("ChannelLinkCoreImp", "setUserChannelRoler userId is on login");
        }

    }

    @Override
    public boolean isUserInMicOrder(long uid) {
        // Uid 0 is never reported as queued.
        return !(uid == 0) && (micList != null && micList.size() > 0) && micList.contains(uid);
    }

    @Override
    public LongSparseArray<Long> getMicMutiList() {
        // Never returns null; returns the live map.
        if (micMutiList == null) {
            micMutiList = new LongSparseArray<>();
        }
        return micMutiList;
    }

    protected SessOnText toSessOnText(SessEvent.ETSessOnText sessOnText) {
        // Copies the SDK text event into a SessOnText, including every ext-info entry by key.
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
        // Prop strings are copied key by key from et.props.strVal; props stays empty when the
        // event has none.
        TextChatSvcResult textChatRes = new TextChatSvcResult();
        textChatRes.setTopSid(et.getTopSid());
        textChatRes.setASid(et.getASid());
        textChatRes.setCtx(et.getCtx());

        textChatRes.sid = et.sid;
        textChatRes.uid = et.uid;
        textChatRes.topSid = et.topSid;
        textChatRes.reason = et.reason;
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

        // The kick context bytes are kept so a rejoin can send them back as join prop 1.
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
        // updates stays null when the event carries none; each entry is wrapped by
        // toUserInfoProperties.
        PushOnlineUser onlineUser = new PushOnlineUser();
        onlineUser.setTopSid(et.getTopSid());
        onlineUser.setASid(et.getASid());
        onlineUser.setCtx(et.getCtx());

        onlineUser.removes = et.removes;
        if (et.updates != null && et.updates.length > 0) {
            onlineUser.updates = new UserInfoProperties[et.updates.length];
            for (int i = 0; i < et.updates.length; ++i) {
                onlineUser.updates[i] = toUserInfoProperties(et.updates[i]);
            }
        }
        return onlineUser;
    }

    protected UserInfoProperties toUserInfoProperties(SessEvent.SessUInfoKeyVal keyVal) {
        // The int and string value maps are assigned, not copied, so both objects refer to the
        // same maps.
        UserInfoProperties prop = new UserInfoProperties();
        prop.intVal = keyVal.intVal;
        prop.strVal = keyVal.strVal;
        return prop;
    }

    @Override
    public String getReComeType() {
        // Reads "recommed" from the extend info; a missing key, a null value or an empty value all
        // give "0".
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
        // Same rule for the "token" key.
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
     * Delays account-change handling while reconnecting. While isReConnect is true and the counter
     * has not exceeded 3, it re-posts itself every 1000 ms and increments the counter. Once past 3
     * it dispatches even if the reconnect is still going on.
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
            // The counter is a shared field reset only on dispatch. With the check at 3 or less
            // the runnable re-posts four times (counter 1 to 4) before dispatching even if still
            // reconnecting, so handling comes at most 1500 + 4 × 1000 = 5500 ms after the event;
            // the handler is chosen from mTemplateId at dispatch time.
            if (isReConnect && onLoginAccountChangedRunnableNum <= 3) {
                ++onLoginAccountChangedRunnableNum;
                safeDispatchHandler.postDelayed(this, 1000);
            } else {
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
     * and the counter has not exceeded 3, otherwise dispatch by the current template id.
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
            // Same count as the account-change runnable: at most four 1000 ms re-posts after the
            // first 1500 ms delay, and the kick-off handler is looked up by the template id
            // current when it finally runs.
            if (isReConnect && onKickOffRunnableNum <= 3) {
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
                    channelLinkKickOff.channelLinkKickOff(this.strReason, this.uReason);
                }
            }
        }
    }
}

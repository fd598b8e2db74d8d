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

public class ChannelLinkCoreImp extends AbstractBaseCore implements
        IChannelLinkCore {


    public static final String CHANNEL_PWD_PREF_PREFIX = "sub_pwd_";


    private static final String MP_JoinChannel_ServiceName = "udbsafe.report"; //$NON-NLS-1$
    private static final int MP_JoinChannel = 256266;


    /**总在线人数*/
    private int onTotalLineCount;

    /** svcs  */
    private int[] svcTypes;

    /**
     * Bound to the main looper, so all timer tasks and the state they touch run on the UI thread.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    private boolean changSubChanneling = false;

    private boolean isMicOpen = false;
    /**
     * 禁言用户是否显示用户位置
     */
    private boolean showPosition;


    /**
     * 活动属性
     */
    private HashMap<String, String> mChangeExtendInfo;

    private HashMap<String, String> mExtendInfo;

    /**
     * Holds the template id as text, starting at "0".
     */
    private String mTemplateId = "0";

    /**
     * 频道业务，是否支持多请求
     */
    private boolean isMulMic;


    /**
     * 频道业务， 是否接受多请求
     */
    private boolean isMulMicaccept;

    /** 指定频道的AppId信息 */
    private ArrayList<Integer> specificChannelAppIdInfo;

    private ArrayList<Long> forbidenTextUids = new ArrayList<>();

    private int joinTopMicInterval = 0;

    /** 当前麦控顺序 */
    private List<Long> micList;

    private LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap = new LongSparseArray<>();

    /**
     * Page size for session user info requests.
     */
    private int sessUinfoPageReqNum = 100;

    /**
     * 在频道内时每3秒通知一次在线人数
     */
    private Runnable updateCurrentChannelOnlineCount = new Runnable() {

        @Override
        public void run() {
           // Reposts itself every 3 seconds while in the channel; on leaving it stops and clears
           // isFirstOnlineStat so the next entry can start one loop again.
           if (channelState == ChannelState.In_Channel) {
               CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelLinkClient.class, "updateCurrentChannelOnlineCount", onTotalLineCount, subOnlineCountMap);
               long intervalTime = 3000;
               safeDispatchHandler.postDelayed(updateCurrentChannelOnlineCount, intervalTime);
           } else {
               safeDispatchHandler.removeCallbacks(updateCurrentChannelOnlineCount);
               // Must be cleared here, otherwise the single-run guard would block the timer after
               // a rejoin.
               isFirstOnlineStat = false;
           }
        }
    };

    /**
     * 频道当前状态
     */
    private ChannelState channelState;
    /**
     * Start stamp in elapsedRealtime milliseconds for the top mic countdown; it is not affected by
     * wall clock changes.
     */
    private long currinTopMicIntervalTotalTimeStartTime;

    private ChannelInfo currentChannelInfo;


    /**
     * 首麦剩余时长（秒）
     */
    private long inTopMicInterval;

    public int onKickOffRunnableNum = 0;

    public int onLoginAccountChangedRunnableNum = 0;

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
            // Counts down one second per tick only while someone is on the mic list; an empty list
            // ends the wait at once.
            if (joinTopMicInterval > 0 && micList.size() > 0) {
                joinTopMicInterval--;
                safeDispatchHandler.postDelayed(joinTopMicTask, 1000);
            } else {
                // Reset to 0 so the stop notification always reports zero, even when it fired
                // early because the list emptied.
                joinTopMicInterval = 0;
                MLog.info(TAG, "joinTopMicTask is topMicInterval is 0");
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
            // When time runs out or the mic list empties, the mic is closed and listeners get a
            // stop event carrying 0.
            if (inTopMicInterval > 0 && micList.size() > 0) {
                // Remaining seconds come from elapsed real time since the start stamp, not from
                // counting ticks, so a late or skipped post does not drift the clock; e.g. total
                // 180, 65000 ms used gives 180 - 65 = 115.
                long currinTopMicIntervalTimeUse = SystemClock.elapsedRealtime() - currinTopMicIntervalTotalTimeStartTime;
                inTopMicInterval = inTopMicIntervalTotalTime - (currinTopMicIntervalTimeUse / 1000);
                notifyClients(IChannelMicStateClient.class, "channelMicStateFirstMicUpdateClock", currentChannelInfo, inTopMicInterval);
                // Under mic control the countdown stops rescheduling and the last value sent stays
                // shown; the stop branch below, which closes the mic, is not reached from here.
                if (!currentChannelInfo.isControlMic) {
                    safeDispatchHandler.postDelayed(this, 1000);
                } else {
                    safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
                    MLog.info(TAG, "inTopMicIntervalClockTask isControlMic=true");
                }

            } else {
                MLog.info(TAG, "inTopMicIntervalClockTask is stop inTopMicInterval = " + inTopMicInterval);
                inTopMicInterval = 0;
                adminCloseMic();
                notifyClients(IChannelMicStateClient.class, "channelMicStateFirstMicStopUpdateClock", currentChannelInfo, inTopMicInterval);
                safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
            }
        }
    };

    /**
     * Online counts per sub channel id, sent along with the total on each 3 second update.
     */
    private TreeMap<Long, Integer> subOnlineCountMap;

    private static final String TAG = "ChannelLinkCoreImp";
    private String timestamp;
    /**
     * 首麦时间总时长
     */
    private long inTopMicIntervalTotalTime;
    private long preTopASid;
    private long preTopSid;
    private long preSubSid;
    private long preJoiningTopSid;
    private long preJoiningSubSid;
    private int requestChannelRuanbableNum = 0;
    private Runnable requestChannelInfoRuanbable;

    private Runnable requestChannelsessUserChatCtrlReqRuanbable;

    private int requestSessUserChatCtrlNum = 0;

    /**
     * Number of sub channel users asked for per request.
     */
    private int requestChannelUserSubSize = 60;
    private boolean isReConnect;

    private onLoginKickOffRunnable onLoginKickOffRunnable;

}

/*
 * Holds the per-channel settings that the live room's function buttons and side slide menu read.
 * These settings cover screen orientation, feature click callbacks, the brightness cache, custom
 * slide actions and red-dot tags. Setters that change which entries appear broadcast
 * onBizFunctionCallBackUpdate, or another IBasicFunctionClient method named as a string, so
 * listening views can rebuild. The constructor registers the instance through
 * ICoreManager.addClient, and two IChannelLinkClient events bracket each channel session.
 * onJoinChannelSuccess stamps the start times, the top sid and the headset receiver registration.
 * leaveCurrentChannel runs clearData, which restores defaults, unregisters the receiver and sends
 * an audio statistic built from the stamped values.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;

import com.yy.mobile.ui.basicfunction.ActionInfo;
import com.yy.mobile.ui.basicfunction.BrightnessHolder;
import com.yy.mobile.ui.basicfunction.HeadSetPlugListenner;
import com.yy.mobile.ui.basicfunction.data.ActionComparator;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.report.IReportCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提供给通用UI展示使用的接口实现
 */

public class BasicFunctionCoreImpl extends AbstractBaseCore implements
        IBasicFunctionCore {
    /**
     * 当前屏幕方向，默认是竖屏
     */
    private int currentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * 是否飘动礼物
     */
    private boolean isFlyTicketTrans = false;
    /**
     * 是自定义的举报，可用外部的举报
     */
    private boolean isCustomReport = false;
    /**
     * 进入房间的亮度缓存
     */
    private int liveRoomBrightnessValue = -1;
    /**
     * 侧滑框出现的标记
     */
    private boolean isSlideFunctionComponentShowing = false;
    /**
     * 点赞投票是否在自定义的时候被隐藏
     */
    private boolean isVoteActionHidden = false;
    /**
     * 环境灯是否在自定义的时候被隐藏
     */
    private boolean isAmbientLightHidden = false;

    /**
     * Supplied by the caller and kept across channels; clearData zeroes its sid and subSid and
     * clears isKeep, but keeps the object itself.
     */
    private BrightnessHolder mBrightnessHolder;
    /**
     * Copied from the current channel info on join, passed to the audio statistic in clearData,
     * then zeroed.
     */
    private long topSid;

    //记录下开启麦克风的时间,用作统计
    private long startTime;
    /**
     * Wall-clock millis stamped on join just before the headset receiver is registered; clearData
     * does not reset it.
     */
    private long registAudioListenerTime;

    /**
     * This and the callbacks below are all set to null by clearData, so each must be registered
     * again after every channel leave.
     */
    private IBasicFunctionCore.CustomShareCallBack mCustomShareCallback;
    private IBasicFunctionCore.CustomReportCallBack mCustomReportCallBack;
    private IBasicFunctionCore.PrivateChatCallBack mPrivateChatCalllBack;
    private IBasicFunctionCore.LuckyWheelCallBack mLuckyWheelCallBack;
    private IBasicFunctionCore.LoveHeartCallBack mLoveHeartCallBack;
    private IBasicFunctionCore.VoteActionCallBack mVoteActionCallBack;
    private IBasicFunctionCore.AmbientLightCallBack mAmbientLightCallBack;

    /**
     * Created lazily once and reused for every join; isRegisteredAudioReceiver keeps register and
     * unregister from running twice in a row.
     */
    private BroadcastReceiver headsetPlugReceiver;
    /**
     * Starts as the three defaults from initFunctionMenuOptions; setFunctionMenuOptionList
     * replaces it with the caller's own list instance.
     */
    private List<FunctionMenuOption> functionMenuOptions;

    /**
     * Kept sorted by ActionComparator after each successful setAction; it is null after clearData
     * until the next setAction recreates it.
     */
    private List<ActionInfo> mActionList;
    /**
     * May contain the same tag more than once; it stays null until the first addSlideMenuRedDot
     * and becomes null again after clearData.
     */
    private List<String> mSlideMenuRedDotList;

    /**
     * Not touched by clearData, so the mark survives leaving a channel.
     */
    private boolean mShareTipsMark = false;

    private boolean isRegisteredAudioReceiver = false;

    /**
     * The action list is created eagerly here, while the red-dot list is created only on first
     * use.
     */
    public BasicFunctionCoreImpl() {
        mActionList = new ArrayList<ActionInfo>();
        ICoreManager.addClient(this);
        initFunctionMenuOptions();
    }

    /**
     * Clears an existing list in place instead of allocating a new one. A list earlier handed to
     * setFunctionMenuOptionList is therefore itself emptied and refilled with the three defaults,
     * in order.
     */
    private void initFunctionMenuOptions() {
        if (functionMenuOptions == null) {
            functionMenuOptions = new ArrayList<FunctionMenuOption>();
        }
        functionMenuOptions.clear();
        functionMenuOptions.add(FunctionMenuOption.LISTENSHOW);
        functionMenuOptions.add(FunctionMenuOption.PRIVATECHAT);
        functionMenuOptions.add(FunctionMenuOption.SUB_CHANNEL);
    }

    @Override
    public void setScreenOrientationChanged(int originalOrientation, int destOrientation) {
        // Only broadcasts the change; the stored orientation is updated separately through
        // setScreenOrientation.
        notifyClients(IBasicFunctionClient.class, "onScreenOrientationChanged", originalOrientation, destOrientation);
    }

    @Override
    public void setLiveHangUp() {
        notifyClients(IBasicFunctionClient.class, "onLiveRoomHangUp");
    }

    @Override
    public void setFunctionMenuOptionList(List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptions) {
        // Stores the reference without copying and forwards the same instance to listeners.
        this.functionMenuOptions = functionMenuOptions;
        notifyClients(IBasicFunctionClient.class, "onSetFunctionMenuOptionList", functionMenuOptions);
    }

    @Override
    public List<IBasicFunctionCore.FunctionMenuOption> getFunctionMenuOptionList() {
        // Returns null for both a null list and an empty list. For example, after
        // setFunctionMenuOptionList(new ArrayList()) this yields null, not an empty list.
        return (functionMenuOptions != null) && (functionMenuOptions.size() > 0) ? functionMenuOptions : null;
    }

    @Override
    public void setCustomShareCallback(CustomShareCallBack mCustomShareCallBack) {
        mCustomShareCallback = mCustomShareCallBack;
    }

    @Override
    public CustomShareCallBack getCustomShareCallBack() {
        return mCustomShareCallback;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.currentScreenOrientation = screenOrientation;
    }

    @Override
    public int getScreenOrientation() {
        return currentScreenOrientation;
    }

    @Override
    public void setFlyTicketTrans(boolean isFlyTicketTrans) {
        this.isFlyTicketTrans = isFlyTicketTrans;
    }

    @Override
    public boolean getFlyTicketTrans() {
        return isFlyTicketTrans;
    }

    @Override
    public void setCustomReportCallBack(CustomReportCallBack mCustomReportCallBack) {
        this.mCustomReportCallBack = mCustomReportCallBack;
        // isCustomReport simply mirrors whether a non-null callback is held.
        if (this.mCustomReportCallBack != null) {
            isCustomReport = true;
        } else {
            isCustomReport = false;
        }
    }

    @Override
    public boolean isCustomReport() {
        return isCustomReport;
    }

    @Override
    public void showCustomReportDialog() {
        // Does nothing when no custom report callback is registered.
        if (this.mCustomReportCallBack != null) {
            this.mCustomReportCallBack.onShowReportDialog();
        }
    }

    @Override
    public void sendReportBasic(int type, long chid, int style, long suid, String content, String extParUrlEncoder,
                                String extProductorParm, Map<String, String> extendInfo) {
        // Forwards every argument unchanged to IReportCore.sendReport.
        ICoreManager.getCore(IReportCore.class).sendReport(type, chid, style,
                suid, content, extParUrlEncoder, extProductorParm, extendInfo);
    }

    @Override
    public void setLiveRoomBrightnessCache(int value) {
        MLog.debug(this, "[ouyangyj] setLiveRoomBrightnessCache value = " + value);
        // The cache starts at -1 and clearData never resets it, so a value set in one channel is
        // still returned in the next.
        this.liveRoomBrightnessValue = value;
    }

    @Override
    public int getLiveRoomBrightnessCache() {
        return this.liveRoomBrightnessValue;
    }

    @Override
    public void setBrightnessHolder(BrightnessHolder brightnessHolder) {
        mBrightnessHolder = brightnessHolder;
    }

    @Override
    public BrightnessHolder getBrightnessHolder() {
        return mBrightnessHolder;
    }

    @Override
    public void showSlideFunctionsComponent() {
        notifyClients(IBasicFunctionClient.class, "onShowSlideFunctionsComponent");
    }

    @Override
    public void hideSlideFunctionsComponent() {
        notifyClients(IBasicFunctionClient.class, "onHideSlideFunctionsComponent");
    }

    @Override
    public void setPrivateChatCallBack(PrivateChatCallBack mPrivateChatCalllBack) {
        this.mPrivateChatCalllBack = mPrivateChatCalllBack;
    }

    @Override
    public PrivateChatCallBack getPrivateChatCallBack() {
        return mPrivateChatCalllBack;
    }

    @Override
    public void setLuckyWheelCallBack(LuckyWheelCallBack mLuckyWheelCallBack) {
        MLog.debug(this, "[ouyangyj] setLuckyWheelCallBack");
        this.mLuckyWheelCallBack = mLuckyWheelCallBack;
        // The notification is sent even when null is passed, so views refresh whether the entry is
        // being added or removed.
        notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
    }

    @Override
    public LuckyWheelCallBack getLuckyWheelCallBack() {
        return mLuckyWheelCallBack;
    }

    @Override
    public void setLoveHeartCallBack(LoveHeartCallBack mLoveHeartCallBack) {
        MLog.debug(this, "[ouyangyj] setLoveHeartCallBack");
        this.mLoveHeartCallBack = mLoveHeartCallBack;
        notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
    }

    @Override
    public LoveHeartCallBack getLoveHearCallBack() {
        return mLoveHeartCallBack;
    }

    @Override
    public void setVoteActionCallBack(VoteActionCallBack mVoteActionCallBack) {
        MLog.debug(this, "[ouyangyj] setVoteActionCallBack");
        this.mVoteActionCallBack = mVoteActionCallBack;
        notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
    }

    @Override
    public VoteActionCallBack getVoteActionCallBack() {
        return mVoteActionCallBack;
    }

    @Override
    public void setVoteActionHidden(boolean isHidden) {
        MLog.debug(this, "[ouyangyj] setVoteActionHidden " + isHidden);
        this.isVoteActionHidden = isHidden;
        // Flipping the flag alone changes nothing on screen; the broadcast is what makes listeners
        // re-read getVoteActionHidden.
        notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
    }

    @Override
    public boolean getVoteActionHidden() {
        return isVoteActionHidden;
    }

    @Override
    public void setAmbientLightCallBack(AmbientLightCallBack mAmbientLightCallBack) {
        MLog.debug(this, "[ouyangyj] setAmbientLightCallBack");
        this.mAmbientLightCallBack = mAmbientLightCallBack;
        notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
    }

    @Override
    public AmbientLightCallBack getAmbientLightCallBack() {
        return mAmbientLightCallBack;
    }

    @Override
    public void setAmbientLightHidden(boolean isHidden) {
        MLog.debug(this, "[ouyangyj] setAmbientLightHidden " + isHidden);
        isAmbientLightHidden = isHidden;
        notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
    }

    @Override
    public boolean getAmbientLightHidden() {
        return isAmbientLightHidden;
    }

    @Override
    public void updateSlideFunctionComponentState(boolean isShowing) {
        // Records the flag only, with no broadcast. showSlideFunctionsComponent and
        // hideSlideFunctionsComponent broadcast without touching this flag, so callers must keep
        // both in step.
        this.isSlideFunctionComponentShowing = isShowing;
    }

    @Override
    public boolean isSlideFunctionComponentShowing() {
        return this.isSlideFunctionComponentShowing;
    }

    @Override
    public long getAudioStartTime() {
        return startTime;

    }

    @Override
    public void setAudioStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns 1 when a wired headset is reported on and 0 otherwise; it is read once, at leave
     * time, for the statistic in clearData.
     */
    private int getAudioState()//当前是否插入有线耳机，1为插入
    {
        AudioManager audioMgr2 = (AudioManager) getContext().getSystemService(Service.AUDIO_SERVICE);

        int state = 0;
        boolean flag = audioMgr2.isWiredHeadsetOn();
        if (flag) {
            state = 1;
        }
        return state;
    }

    /**
     * 获取Audio监听器被注册的时间
     */
    @Override
    public long getRegistAudioListenerTime() {
        return registAudioListenerTime;

    }

    private void registerAudioReceiver() {
        // A failed registerReceiver is logged and swallowed, leaving the flag false so the next
        // join tries again.
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadSetPlugListenner();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (headsetPlugReceiver != null && !isRegisteredAudioReceiver) {
            try {
                getContext().registerReceiver(headsetPlugReceiver, filter);
                isRegisteredAudioReceiver = true;
            } catch (Throwable exp) {
                MLog.debug(this, "[ouyangyj] register audio receiver error!" + exp);
            }
        }
    }

    private void unregisterAudioReceiver() {
        // Unregisters only what this instance registered; a failure is logged and the flag stays
        // true.
        if (headsetPlugReceiver != null && isRegisteredAudioReceiver) {
            try {
                getContext().unregisterReceiver(headsetPlugReceiver);
                isRegisteredAudioReceiver = false;
            } catch (Throwable exp) {
                MLog.debug(this, "[ouyangyj] unregister audio receiver error!" + exp);
            }
        }
    }

    @Override
    public void showScreenElementsView() {
        // Dispatches through the static ICoreManager.notifyClients rather than the inherited
        // notifyClients used elsewhere in this class.
        ICoreManager.notifyClients(IBasicFunctionClient.class, "onShowScreenElementsView");
    }

    @Override
    public void hideScreenElementsView() {
        ICoreManager.notifyClients(IBasicFunctionClient.class, "onHideScreenElementsView");
    }

    @Override
    public boolean setAction(ActionInfo action) {
        // Rejects null, then rejects any action that clashes with an existing entry on the same
        // position and index pair, or on an equal actionTag. For example, with an existing
        // {position 1, index 2, tag "a"}, adding {1, 3, "b"} succeeds, while {1, 2, "c"} and {0,
        // 0, "a"} both return false. Hidden entries still count as clashes.
        boolean isSuccess = false;
        if (action == null) {
            return isSuccess;
        }
        if (mActionList != null) {
            Iterator<ActionInfo> iter = mActionList.iterator();
            while (iter.hasNext()) {
                ActionInfo act = iter.next();
                if (act.position == action.position && act.index == action.index) {
                    MLog.info(this, "[ouyangyj] the ation position has been used");
                    return isSuccess;
                }
                if (StringUtils.equal(act.actionTag, action.actionTag)) {
                    MLog.info(this, "[ouyangyj] the action tag has been used");
                    return isSuccess;
                }
            }
            mActionList.add(action);
            isSuccess = true;
        } else {
            // The list is null after clearData, so the first action of a new session recreates it
            // here.
            mActionList = new ArrayList<ActionInfo>();
            mActionList.add(action);
            isSuccess = true;
        }
        // Sorting after each insert keeps getCustomActionList in ActionComparator order without
        // sorting on every read.
        if (isSuccess && mActionList.size() >= 2) {
            Collections.sort(mActionList, new ActionComparator());
        }
        if (isSuccess) {
            notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
        }
        MLog.debug(this, "setActionInfo isSuccess = " + isSuccess);
        return isSuccess;
    }

    @Override
    public void removeActionByTag(String actionTag) {
        // Removes every entry whose tag matches and sends one notification per removal;
        // iterator.remove avoids a ConcurrentModificationException. Nothing is sent when no tag
        // matches.
        if (mActionList != null) {
            Iterator<ActionInfo> iter = mActionList.iterator();
            while (iter.hasNext()) {
                ActionInfo act = iter.next();
                if (StringUtils.equal(act.actionTag, actionTag)) {
                    iter.remove();
                    notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
                }
            }
        }
    }

    @Override
    public void hideActionByTag(String actionTag) {
        // Sets state to 0 but keeps the entry, so its tag and slot stay reserved against setAction
        // until removeActionByTag is called.
        if (mActionList != null) {
            Iterator<ActionInfo> iter = mActionList.iterator();
            while (iter.hasNext()) {
                ActionInfo act = iter.next();
                if (StringUtils.equal(act.actionTag, actionTag)) {
                    act.state = 0;
                    notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
                }
            }
        }
    }

    @Override
    public void showActionByTag(String actionTag) {
        // Sets state to 1, the only value that filterShowList treats as visible.
        if (mActionList != null) {
            Iterator<ActionInfo> iter = mActionList.iterator();
            while (iter.hasNext()) {
                ActionInfo act = iter.next();
                if (StringUtils.equal(act.actionTag, actionTag)) {
                    act.state = 1;
                    notifyClients(IBasicFunctionClient.class, "onBizFunctionCallBackUpdate");
                }
            }
        }
    }

    @Override
    public List<ActionInfo> getCustomActionList() {
        // Never returns null; each call builds a fresh list holding only the visible entries, in
        // sorted order, though the ActionInfo objects themselves are shared.
        return mActionList == null ? new ArrayList<ActionInfo>() : filterShowList();
    }

    private List<ActionInfo> filterShowList() {
        List<ActionInfo> showList = new ArrayList<ActionInfo>();
        Iterator<ActionInfo> iter = mActionList.iterator();
        while (iter.hasNext()) {
            ActionInfo act = iter.next();
            // state 为 1 表示显示
            if (act.state == 1) {
                showList.add(act);
            }
        }
        return showList;
    }

    @Override
    public void addSlideMenuRedDot(String actionTag) {
        // A null or empty tag is not stored, but the notification is still sent if other tags are
        // already pending. Repeated tags are stored again.
        if (mSlideMenuRedDotList == null) {
            mSlideMenuRedDotList = new ArrayList<String>();
        }
        if (!StringUtils.isNullOrEmpty(actionTag)) {
            mSlideMenuRedDotList.add(actionTag);
        }
        if (mSlideMenuRedDotList != null && mSlideMenuRedDotList.size() > 0) {
            MLog.info(this, "[addSlideMenuRedDtot] actionTag=" + actionTag);
            notifyClients(IBasicFunctionClient.class, "onSwitchSlideRedDot", true);
        }
    }

    @Override
    public void removeSlideMenuRedDot(String actionTag) {
        // Drops every copy of the tag and sends false only once nothing is left. For example, with
        // "a" and "b" pending, removing "a" sends nothing and removing "b" then sends false. A
        // never-created list also sends false.
        if (mSlideMenuRedDotList != null) {
            Iterator<String> iter = mSlideMenuRedDotList.iterator();
            while (iter.hasNext()) {
                String tag = iter.next();
                if (StringUtils.equal(tag, actionTag)) {
                    iter.remove();
                }
            }
        }
        if (mSlideMenuRedDotList == null || mSlideMenuRedDotList.size() <= 0) {
            MLog.info(this, "[removeSlideMenuRedDot] actionTag=" + actionTag);
            notifyClients(IBasicFunctionClient.class, "onSwitchSlideRedDot", false);
        }
    }

    @Override
    public List<String> getSlideMenuRedDotList() {
        // Exposes the internal list itself, which may be null.
        return mSlideMenuRedDotList;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.info(this, "onJoinChannelSuccess channelInfo = " + channelInfo);
        startTime = System.currentTimeMillis();
        ChannelInfo ci = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        if (ci != null) {
            topSid = ci.topSid;
        }
        registAudioListenerTime = System.currentTimeMillis();
        registerAudioReceiver();
    }

    /**
     * Order matters here. The receiver is unregistered and the statistic is sent using startTime
     * and topSid before those two are zeroed at the end. The brightness cache, the share-tips
     * mark, registAudioListenerTime and the BrightnessHolder reference are left as they are.
     */
    @Override
    public void clearData() {
        //清理亮度数据
        if (mBrightnessHolder != null) {
            MLog.debug(this, "leave hangup channel,clean brightness data");
            mBrightnessHolder.sid = 0;
            mBrightnessHolder.subSid = 0;
            mBrightnessHolder.isKeep = false;
        }

        initFunctionMenuOptions();
        mCustomShareCallback = null;
        currentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
        isFlyTicketTrans = false;
        mCustomReportCallBack = null;
        isCustomReport = false;
        mPrivateChatCalllBack = null;
        mLuckyWheelCallBack = null;
        mLoveHeartCallBack = null;
        mVoteActionCallBack = null;
        isSlideFunctionComponentShowing = false;
        isVoteActionHidden = false;
        mAmbientLightCallBack = null;
        isAmbientLightHidden = false;
        if (mActionList != null) {
            mActionList.clear();
            mActionList = null;
        }
        if (mSlideMenuRedDotList != null) {
            mSlideMenuRedDotList.clear();
            mSlideMenuRedDotList = null;
        }

        // 取消监听headphone事件并发送统计
        unregisterAudioReceiver();
        MLog.debug(this, "[ouyangyj] headset leaveCurrentChannel");
        //Audio 打开麦克风时间统计 - 通话时间统计事件
        if (System.currentTimeMillis() > 0) {
            // Sends the user id from IAuthCore, the two fixed code strings as given, topSid, the
            // headset state at leave time, the join start time and the current time.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Audio(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0052", topSid, getAudioState(), startTime, System.currentTimeMillis());

        }
        // Zeroed only after the statistic call, which must read them first.
        startTime = 0;
        topSid = 0;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(final ChannelInfo channelInfo) {

        MLog.info(this, "BasicFunctionCoreImpl leaveChannel[sid=" + channelInfo.topSid + " subSid=" + channelInfo.subSid + "]");
        clearData();
    }

    @Override
    public void setShareTipsMark(boolean isShowShareTips) {
        mShareTipsMark = isShowShareTips;
    }

    @Override
    public boolean isShareTipsMark() {
        return mShareTipsMark;
    }
}

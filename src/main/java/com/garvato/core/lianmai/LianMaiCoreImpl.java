/*
 * Holds this client's local co-mic state for the current channel in two records, one for the
 * anchor side and one for the audience side. The constructor subscribes the instance to core
 * events and registers the protocols. Channel events such as leaving a channel reset both records
 * in place. State changes are passed on to ILianMaiClient listeners through notifyClients. The
 * instance also classifies the device as low-end once, and keeps an optional ten-minute countdown
 * timer.
 */
package com.garvato.core.lianmai;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Looper;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.lianmai.LianMainCountDownTimer;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SessRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LianMaiCoreImpl extends AbstractBaseCore implements ILianMaiCore {
    public static final String TAG = "LianMaiCoreImpl";
    public static final String VIEWER_LIANMAI_AUTH = "PREF_VIEWER_LIANMAI_AUTH";
    public static final String VIEWER_LIANMAI_AUTH_KEY = "PREF_VIEWER_LIANMAI_AUTH_KEY";
    public static final String VIEWER_LIANMAI_AUTH_TIME = "PREF_VIEWER_LIANMAI_AUTH_TIME";

    public static final String LIANMAI_REFUSE_ERROR_CODE = "1";
    /**
     * Five separate codes: 0-1 are inviter actions (invite, cancel) and 2-4 are invitee actions
     * (accept, refuse, cancel).
     */
    public static final int SERVER_RESPOND_TYPE_INVITER_INVITE = 0;
    public static final int SERVER_RESPOND_TYPE_INVITER_CANCEL = 1;
    public static final int SERVER_RESPOND_TYPE_INVITEE_ACCEPT = 2;
    public static final int SERVER_RESPOND_TYPE_INVITEE_REFUSE = 3;
    public static final int SERVER_RESPOND_TYPE_INVITEE_CANCEL = 4;
    /**
     * Bound to the main looper. clear() removes mRunnable from this handler so nothing queued runs
     * after the channel is left.
     */
    private SafeDispatchHandler mMainHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private Runnable mRunnable;
    private boolean mIsLainMai = false;
    private boolean mIsLianMaiSwitchShow = false;
    private long mLianMaiApplyAchorUid = 0L;

    /**
     * Stays null until resetLianMaiTimer() creates it; before that, start and cancel do nothing.
     */
    private LianMainCountDownTimer mLianMaiTimer;
    //最后获取的鉴权时间戳
    private String mLastTimesTamp = null;
    
    public LianMaiAuthExInfo mLianMaiAuthExInfo;
    /**
     * Both records are created once in the constructor and never replaced; clear() only resets
     * their contents, so references to them stay valid.
     */
    private AnchorLianMaiInfo mAnchorLianMaiInfo;
    private AudienceLianMaiInfo mAudienceLianMaiInfo;

    private Runnable mMicTimeOutRunnable;

    /**
     * Computed once at construction, so it does not change while the process runs.
     */
    private boolean isPhoneLow;

    /**
     * Follows mIsLainMai when setLainMaing() is used, and can also be set directly through
     * setIsFromClient().
     */
    private boolean mIsFormClient=false;

    public LianMaiCoreImpl() {
        CoreManager.addClient(this);
        LianMaiProtocol.registerProtocols();
        mAnchorLianMaiInfo = new AnchorLianMaiInfo();
        mAudienceLianMaiInfo = new AudienceLianMaiInfo();
        isPhoneLow = checkPhoneType();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError error) {

    }


    /**
     * Stores the flag in the audience record. clear() sets it back to true when the channel is
     * left.
     */
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void isAllowMic(final boolean isAllowMic) {
        MLog.info(this, "set isAllowMic:" + isAllowMic);
        mAudienceLianMaiInfo.mIsAllowMic = isAllowMic;

    }

    /**
     * The Uint32 fields are widened to long. A result of 0 means the user has multi-mic auth; any
     * other value means they do not.
     */
    private LianMaiInfo parseCheckLianMaiRes(LianMaiProtocol.PCheckLianMaiRes res) {
        LianMaiInfo lianMaiInfo = new LianMaiInfo();
        lianMaiInfo.uid = res.uid.longValue();
        lianMaiInfo.tcid = res.tcid.longValue();
        lianMaiInfo.scid = res.scid.longValue();
        lianMaiInfo.extendInfo = res.extendInfo;
        lianMaiInfo.isMultiMicAuth = res.result.longValue() == 0;
        return lianMaiInfo;
    }

    /**
     * Builds the map key, for example uid 100, tcid 200, scid 300 gives "100_200_300". Every
     * lookup, and the set passed to trimToLianMaiAuthMap, must use this exact format.
     */
    private String getKey(long uid, long tcid, long scid) {
        return uid + "_" + tcid + "_" + scid;
    }

    /**
     * tcid and scid come from the channel's topSid and subSid. extendInfo is left null because no
     * server response is involved.
     */
    private LianMaiInfo newLianMaiInfo(ChannelInfo channelInfo, long uid, boolean hasAuth) {
        LianMaiInfo lianMaiInfo = new LianMaiInfo();
        lianMaiInfo.uid = uid;
        lianMaiInfo.tcid = channelInfo.topSid;
        lianMaiInfo.scid = channelInfo.subSid;
        lianMaiInfo.extendInfo = null;
        lianMaiInfo.isMultiMicAuth = hasAuth;
        return lianMaiInfo;
    }

    @Override
    public void requestLianMai(long uid, long inviter, long invitee, long topsid, long subsid) {
    }

    @Override
    public void respondLianMai(long uid, long inviter, long invitee, long topsid, long subsid, int respondType) {
        // Delegates with an empty errcode and no retry policy.
        respondLianMai(uid, inviter, invitee, topsid, subsid, respondType, "", null);
    }

    @Override
    public void respondLianMai(long uid, long inviter, long invitee, long topsid, long subsid, int respondType, String errcode) {
        // Delegates with the given errcode and no retry policy.
        respondLianMai(uid, inviter, invitee, topsid, subsid, respondType, errcode, null);
    }


    @Override
    public void respondLianMai(long uid, long inviter, long invitee, long topsid, long subsid, int respondType, String errcode, final EntRetryPolicy entRetryPolicy) {
    }

    @Override
    public void checkLianMaiAuth(long uid, long tcid, long scid) {
    }

    @Override
    public void queryIsAllowMic() {
    }

    @Override
    public void checkLianMaiAuthByUid(List<Long> micList) {
    }


    @Override
    public void checkLianMaiAuthList(List<MicTopInfo> micList) {
    }

    /**
     * True as soon as an entry exists, whatever its isMultiMicAuth value. It tells you the check
     * has been done, not that auth was granted.
     */
    @Override
    public boolean isLianMaiAuthChecked(long uid, long tcid, long scid) {
        return mAnchorLianMaiInfo.mLianMaiInfoMap != null && mAnchorLianMaiInfo.mLianMaiInfoMap.containsKey(getKey(uid, tcid, scid));
    }


    /**
     * The parameter holds getKey strings, not plain uids. Removal goes through the iterator so the
     * key set can be changed while it is being walked without a ConcurrentModificationException.
     * An empty set removes every entry.
     */
    private void trimToLianMaiAuthMap(Set<String> uidList) {
        if (mAnchorLianMaiInfo.mLianMaiInfoMap != null) {
            Iterator<String> iterator = mAnchorLianMaiInfo.mLianMaiInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!uidList.contains(key)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean hasLianMaiAuth(long uid, long topSid, long subSid) {
        return false;
    }

    @Override
    public boolean isLianMai(long uid, long topSid, long subSid) {
        return false;
    }

    @Override
    public int getLianMaiState(long uid, long topSid, long subSid) {
        return 0;
    }

    /**
     * If the uid is not in the current mic queue, its entry is dropped first. The lookup then
     * returns null, and the current co-mic record becomes null.
     */
    private void changeLianMaiType(int type, long uid, long tcid, long scid) {
        if (!isOnMicQueue(uid)) {
            mAnchorLianMaiInfo.mLianMaiInfoMap.remove(getKey(uid, tcid, scid));
        }
        LianMaiInfo lianMaiInfo = mAnchorLianMaiInfo.mLianMaiInfoMap.get(getKey(uid, tcid, scid));
        if (lianMaiInfo != null) {
            lianMaiInfo.multiMicType = type;
        }
        // Assigned even when null, which is how a user who left the queue stops being the current
        // co-mic.
        mAnchorLianMaiInfo.mCurrentLianMaiInfo = lianMaiInfo;
        // Listeners are notified with the raw arguments in both cases, whether or not an entry was
        // found.
        notifyClients(ILianMaiClient.class, "onInviteeLianMaiStateChanged", type, uid, tcid, scid);
    }

    @Override
    public void trimLianMaiMicQueue(List<Long> micList) {

    }

    private boolean isOnMicQueue(long uid) {
        List<Long> lianMaiMicList = ICoreManagerBase.getChannelLinkCore().getCurrentMicQueue();
        // A null or empty queue counts as not on the queue. contains() boxes uid to a Long, so the
        // match is by value.
        return lianMaiMicList != null && lianMaiMicList.size() > 0 && lianMaiMicList.contains(uid);
    }

    @Override
    public boolean isAudienceLianMai() {
        return mAudienceLianMaiInfo.mLianMai;
    }

    @Override
    public long getLianMaiInviter() {
        return mAudienceLianMaiInfo.mLianMaiInviter;
    }

    @Override
    public boolean isLianMaiOpen() {
        return false;
    }


    @Override
    public boolean isPhoneLow() {
        return isPhoneLow;
    }


    @Override
    public boolean isMicManagerOpen() {
        // True when the channel link core reports either isChannelOW() or isChannelVP().
        return ICoreManager.getCore(IChannelLinkCore.class).isChannelOW() || ICoreManager.getCore(IChannelLinkCore.class).isChannelVP();
    }

    @Override
    public void cancelLianMaiByInviter() {
    }

    @Override
    public void cancelLianMaiByInvitee() {

    }

    @Override
    public boolean hasLianMaiAuthByAnchor() {
        return false;
    }

    @Override
    public boolean hasLianMaiAuthByAudience() {
        return false;
    }

    @Override
    public LianMaiInfo getCurrentLianMaiInfo() {
        // Never returns null. With no current record it returns a new empty LianMaiInfo, so
        // changes made to that object are not kept.
        return mAnchorLianMaiInfo.mCurrentLianMaiInfo == null ? new LianMaiInfo() : mAnchorLianMaiInfo.mCurrentLianMaiInfo;
    }

    @Override
    public int getCurrentLianMaiState() {
        // Returns 0 when there is no current co-mic record.
        return mAnchorLianMaiInfo.mCurrentLianMaiInfo != null ? mAnchorLianMaiInfo.mCurrentLianMaiInfo.multiMicType : 0;
    }


    @Override
    public void setLastAuthTimesTamp(String lastTimesTamp) {
        mLastTimesTamp = lastTimesTamp;
    }

    @Override
    public String getLastAuthTimesTamp() {
        return mLastTimesTamp;
    }


    /**
     * Leaving a channel drops all per-channel co-mic state.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        clear();
    }

    /**
     * Leaves the timer, mIsLainMai, mIsFormClient, the switch-show flag and isPhoneLow as they
     * are; only the two records, the timestamp and the queued runnable are reset.
     */
    private void clear() {
        if (mMainHandler != null && mRunnable != null) {
            mMainHandler.removeCallbacks(mRunnable);
        }
        mAudienceLianMaiInfo.clear();
        mAnchorLianMaiInfo.clear();
        mLastTimesTamp = null;
    }


    /**
     * Rules: SDK below 18 is always low-end. SDK 18 is low-end when total memory is at most 1 GB.
     * Above 18, only a manufacturer string exactly equal to "Xiaomi" is memory-checked; every
     * other device is not low-end. Example: a 1 GB device with that manufacturer on SDK 21 has
     * totalMem <= 1,073,741,824, so it is low-end.
     */
    private boolean checkPhoneType() {
        // 1,073,741,824 fits in an int; it is widened to long in the comparison with totalMem.
        int memorySize = 1024 * 1024 * 1024;// 1GB = 1024^3 bytes.
        boolean isLow = true;
        ActivityManager am = (ActivityManager) getContext().getSystemService(getContext().ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        int sdkInt = Build.VERSION.SDK_INT;

        try {
            MLog.info(this, "Build.VERSION.SDK_INT =" + Build.VERSION.SDK_INT);
            if (sdkInt < 18) {//android 4.3以前一律视为低端机
                isLow = true;
            } else if (sdkInt == 18) {//android 4.3  判断总内存
                isLow = mi.totalMem > memorySize ? false : true;
                MLog.info(this, "mi.totalMem =" + mi.totalMem);
            } else if (sdkInt > 18) {//android 4.3以上仅小米手机判断总内存
                if (Build.MANUFACTURER.equals("Xiaomi")) {//小米手机
                    isLow = mi.totalMem > memorySize ? false : true;
                } else {
                    isLow = false;
                }
                MLog.info(this, "mi.totalMem =" + mi.totalMem);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        MLog.info(this, "isPhoneLow =" + isLow);
        return isLow;
    }

    /**
     * Sends a chorus-mic change for top channel tcid. bAdd false asks for removal, with the
     * invitee named and the inviter set as mic_first.
     */
    private void cancelMicLianMai(long tcid, long invitee, long inviter) {
        SessRequest.SessInviteModChorusMic sess = new SessRequest.SessInviteModChorusMic(tcid);
        sess.bAdd = false;
        sess.invitee = invitee;
        sess.mic_first = inviter;
        IProtoMgr.instance().getSess().sendRequest(sess);
    }


    @Override
    public void queryLianMaiSwitch(){

    }

    @Override
    public void changeLianMaiSwitch(boolean isOpen){

    }


    @Override
    public void queryLianMaiApplyList() {

    }

    @Override
    public void deleteApplys(List<Uint32> applys) {

    }

    @Override
    public boolean isLianMaiApplyTabShow() {
        // The tab shows only when both checks return true.
        return isLianMaiApplyOpen() && isLianMaiApplySwitchOpen();
    }

    @Override
    public boolean isLianMaiApplySwitchOpen() {
        // Reads mIsLianMaiApplyOpen, not mIsLianMaiApplySysOpen. It defaults to true and clear()
        // sets it back to true.
        return mAnchorLianMaiInfo.mIsLianMaiApplyOpen;
    }

    @Override
    public boolean isLianMaiApplyOpen() {
        return false;
    }

    @Override
    public int getLianMaiApplyNumber() {
        // Returns 0 after clear().
        return mAnchorLianMaiInfo.mCurrentApplyNum;
    }


    @Override
    public void acceptLianMaiApply(long applyUid) {

    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateDragAddMic(ChannelInfo channelInfo, long micUid, long adminUid) {

    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void onMicTuorenFailure(long toUid, long topsid, long subsid) {

    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> mic, long old, long newMic, boolean isChangeMic) {

    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo changeToChannelInfo) {

    }

    private boolean isViewerLianMaiOpen() {

        return true;
    }


    /**
     * True when more than 30 minutes (1,800,000 ms) have passed since the stored time, or when no
     * secret code is stored. The stored time defaults to 0, so the first call for a user returns
     * true. Example: stored 31 minutes ago gives 1,860,000 > 1,800,000, so true.
     */
    private boolean needQViewerLianmaiAuth() {
        Date date = Calendar.getInstance().getTime();
        long preTime = CommonPref.instance().getLong(getViewerLianmaiAuthTimeKey(), 0l);
        if (date.getTime() - preTime > 30 * 60 * 1000 || CommonPref.instance().getString(getViewerLianmaiAuthSecretCodeKey()) == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each preference key is prefixed with the current user id, for example
     * "12345_PREF_VIEWER_LIANMAI_AUTH_TIME", so different accounts keep separate cached auth.
     */
    private String getViewerLianmaiAuthTimeKey() {
        return ICoreManager.getAuthCore().getUserId() + "_" + VIEWER_LIANMAI_AUTH_TIME;
    }

    private String getViewerLianmaiAuthKey() {
        return ICoreManager.getAuthCore().getUserId() + "_" + VIEWER_LIANMAI_AUTH;
    }

    private String getViewerLianmaiAuthSecretCodeKey() {
        return ICoreManager.getAuthCore().getUserId() + "_" + VIEWER_LIANMAI_AUTH_KEY;
    }

    //申请连麦
    @Override
    public void applyLianMai(final long anchorUid) {

    }

    //取消连麦
    @Override
    public void cancelLianMai() {

    }

    @Override
    public void queryLianmaiAuth(boolean needViewerRequest, long tid, long sid) {

    }
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onLianMaiTimeout(){

    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteLianMai(long inviter, long invitee, long topcid, long subcid){

    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onLianMaiSwitchChanged(boolean isOpen, LianMaiAuthExInfo info){


    }


    @Override
    public void resetLianMaiTimer() {
        // Ten minutes in total, ticking every 1,000 ms. The old reference is replaced without
        // being cancelled, so call cancelLianMaiTimer() first if a timer is running.
        mLianMaiTimer =  new LianMainCountDownTimer(10 * 60 * 1000, 1000);
    }

    @Override
    public void startLianMaiTimer() {
        // Does nothing until resetLianMaiTimer() has been called.
        if (mLianMaiTimer != null)
            mLianMaiTimer.start();
    }

    @Override
    public void cancelLianMaiTimer() {
        if (mLianMaiTimer != null)
            mLianMaiTimer.cancel();
    }

    @Override
    public boolean isLainMaing() {
        return mIsLainMai;
    }

    @Override
    public void setLainMaing(boolean isLianMai) {
        // Passing true also copies the value into mIsFormClient.
        setLainMaingIsFromClient(isLianMai,true);
    }

    /**
     * When isFromClient is false, only mIsLainMai changes and mIsFormClient keeps its value.
     */
    private void setLainMaingIsFromClient(boolean isLianMai,boolean isFromClient){
        this.mIsLainMai = isLianMai;

        if(isFromClient) {
            setIsFromClient(isLianMai);
        }
    }

    @Override
    public boolean isLianMaiSwitchShow() {
        return mIsLianMaiSwitchShow;
    }

    @Override
    public void setLianMaiSwitchShow(boolean mIsLianMaiSwitchShow) {
        this.mIsLianMaiSwitchShow = mIsLianMaiSwitchShow;
    }

    @Override
    public void setIsFromClient(boolean isFormClient) {
        this.mIsFormClient = isFormClient;
    }

    @Override
    public boolean isFromClient() {
        return mIsFormClient;
    }
}

/*
 * Shows a loading screen while it works out which channel to open, then hands off to
 * TemplateSelector and closes itself. onCreate reads the extras, or the saved state if there are
 * none, and picks a flow from the type. TYPE_MOBILE asks the dispense-channel core for the channel
 * type of cid/scid, and TYPE_GAME asks the mobile-live core for the live status of uid. Either
 * flow arms a 10-second timeout. The @CoreEvent handlers cancel the timeout and call
 * universalToChannel, and the timeout itself falls back to opening cid/scid with template "0".
 * universalToChannel navigates at once or after a 1.5 s delay, and finishByAnim cancels both
 * pending runnables before finishing.
 */
package com.yy.mobile.ui.ylink;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.dispensechannel.IDispenseChannelClient;
import com.garvato.core.dispensechannel.IDispenseChannelCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.Map;

public class ChannelPrepareActivity extends BaseActivity implements View.OnClickListener {

    public static final String ARGUMENT_FROM = "argument_from";
    public static final String ARGUMENT_CID = "argument_cid";
    public static final String ARGUMENT_SCID = "argument_scid";
    public static final String ARGUMENT_UID = "argument_uid";
    public static final String ARGUMENT_EXTENDINFO = "argument_extendInfo";
    public static final String ARGUMENT_TYPE = "argument_type";
    public static final int TYPE_NONE = -1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_GAME = 2;

    private String from;
    private String cid;
    private String scid;
    private long uid;
    private HashMap<String, String> mExtendInfo;

    /**
     * True only while a live-status reply from the TYPE_GAME flow is awaited;
     * onRequestLiveShowStatus ignores the event whenever it is false.
     */
    private boolean mobileLiveRreceive = false;
    public static final int QUERY_TYPE_SEARCH = 1;//现行的查询cid的方法
    public static final int QUERY_TYPE_MOBILELIVE = 2;//根据uid查询cid的方法

    private ProgressBar ivLoading;//加载中图标
    private RecycleImageView ivYy;//加载中图标
    private View viewBg;//背景
    private View viewExit;//退出按钮

    public static final String TAG = "ChannelPrepareActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_channeltemplate_prepare);
        Bundle bundle = getIntent().getExtras();
        // When the activity is recreated without intent extras, it falls back to the saved state
        // bundle so the same request is replayed.
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            from = bundle.getString(ARGUMENT_FROM);
            // Bundle.getInt returns 0 for a missing key, so an intent without a type runs the
            // TYPE_DEFAULT branch.
            int type = bundle.getInt(ARGUMENT_TYPE);
            // The instanceof test already excludes null; the cast cannot check the String element
            // types, and any failure leaves mExtendInfo null.
            if (bundle.getSerializable(ARGUMENT_EXTENDINFO) != null
                    && bundle.getSerializable(ARGUMENT_EXTENDINFO) instanceof HashMap) {
                try {
                    mExtendInfo = (HashMap<String, String>) bundle.getSerializable(ARGUMENT_EXTENDINFO);
                } catch (Throwable e) {
                    mExtendInfo = null;
                    MLog.error(TAG, e);
                }
            }
            switch (type) {
                case ChannelPrepareActivity.TYPE_MOBILE:
                    // Cleared so that a stray live-status event cannot drive navigation in the
                    // channel-type flow.
                    mobileLiveRreceive = false;
                    cid = bundle.getString(ARGUMENT_CID);
                    if (bundle.containsKey(ARGUMENT_SCID)) {
                        scid = bundle.getString(ARGUMENT_SCID);
                    } else {
                        // A missing sub-channel key becomes "0", so the request and the later
                        // parse always see a value.
                        scid = "0";
                    }
                    MLog.info(TAG, "onCreate type " + type + " cid = " + cid + " scid = " + scid);
                    CoreManager.getCore(IDispenseChannelCore.class).requestChannelType(cid, scid, null);
                    // Removing before posting keeps at most one timeout pending, even if onCreate
                    // runs again on this handler.
                    getHandler().removeCallbacks(mUniversalToChannelTimeOutRunnable);
                    getHandler().postDelayed(mUniversalToChannelTimeOutRunnable, 10000);
                    break;
                case ChannelPrepareActivity.TYPE_GAME:
                    uid = bundle.getLong(ARGUMENT_UID);
                    // Arms onRequestLiveShowStatus to accept exactly one reply, since that handler
                    // resets the flag.
                    mobileLiveRreceive = true;
                    MLog.info(TAG, "onCreate type " + type + " uid = " + uid);
                    CoreManager.getCore(IMobileLiveCore.class).requestLiveShowStatus(uid);
                    getHandler().removeCallbacks(mUniversalToChannelTimeOutRunnable);
                    getHandler().postDelayed(mUniversalToChannelTimeOutRunnable, 10000);
                    break;
                // No request and no timeout are issued here, so the screen stays until the exit
                // button finishes it.
                case ChannelPrepareActivity.TYPE_DEFAULT:
                default:
                    MLog.info(TAG, "onCreate type " + type);

            }
        }
        // findView must run before init, because init attaches the click listener to viewExit.
        findView();
        init();
    }

    private void findView() {
        viewExit = findViewById(R.id.iv_exit);
        viewBg = findViewById(R.id.layout_bg);
        ivYy = (RecycleImageView) findViewById(R.id.iv_yy);
        ivLoading = (ProgressBar) findViewById(R.id.iv_loading);

    }

    private void init() {
        viewExit.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHandler().removeCallbacks(mUniversalToChannelTimeOutRunnable);
        getHandler().removeCallbacks(universalToChannelRunnable);
        // Passing null clears every callback and message on this handler, so no posted work runs
        // after destruction.
        getHandler().removeCallbacksAndMessages(null);
        ivYy = null;
        viewBg = null;
        viewExit = null;
        ivLoading = null;
    }

    /**
     * The reply is not matched against cid/scid; any channel-type event that arrives while this
     * activity is valid and resumed is acted on.
     */
    @CoreEvent(coreClientClass = IDispenseChannelClient.class)
    public void onRequestChannelType(String topCid, String subCid, String reTopCid
            , String reSubCid, int type, long uid, Map<String, String> extendInfo) {
        MLog.info(TAG, "receive requestChannelType topCid:" + topCid + ",subCid:" + subCid + ",reTopCid:" + reTopCid
                + ",reSubCid:" + reSubCid + ",type:" + type + ",uid:" + uid+ ",cid: " + cid + ",scid: " + scid + " extendInfo:" + extendInfo);
        if (!checkActivityValid()) {
            MLog.info(TAG, "checkActivityValid");
            return;
        }

        // Returning here happens before the timeout is cancelled, so an ignored reply leaves the
        // 10 s fallback to open the channel.
        if (!isResume()) {
            MLog.info(TAG, "isResume");
            return;
        }

        getHandler().removeCallbacks(mUniversalToChannelTimeOutRunnable);

        long gsid;
        long gssid;
        // The reply's type picks the route. Type 1 opens the mobile-live template on the requested
        // cid/scid with the returned uid. Type 2 opens a game voice channel on the remapped
        // reTopCid/reSubCid. Anything else opens the requested cid/scid with the reply's
        // template_id, or "0" when there is none.
        switch (type) {
            case 1:
                // A zero uid in a type-1 reply means there is no anchor to open, so the user sees
                // the not-exist toast and the screen closes.
                if (uid != 0) {
                    long sid = StringUtils.safeParseLong(cid);
                    long ssid = StringUtils.safeParseLong(scid);
                    if (mExtendInfo == null) {
                        mExtendInfo = new HashMap<>();
                    }
                    // Each hand-off adds this marker entry to the extend map before calling
                    // universalToChannel, creating the map first if the extras supplied none.
                    mExtendInfo.put("ChannelPrepareActivity", "ChannelPrepareActivity");
                    universalToChannel(sid, ssid, uid, from, LinkChannelConstants.getTemplataIdFromLChannelType(LinkChannelConstants.LinkChannelType.MOBILE_LIVE), mExtendInfo);
                } else {
                    toast(getResources().getString(R.string.str_channel_not_exist));
                    finishByAnim();
                }
                break;
            case 2:
                gsid = StringUtils.safeParseLong(reTopCid);
                gssid = StringUtils.safeParseLong(reSubCid);
                // Defaults to empty so a missing map or a missing or null "shoupinId" entry all
                // fail the isEmpty check and show the not-exist toast.
                String gChannelId = "";
                if (extendInfo != null) {
                    gChannelId = extendInfo.get("shoupinId");
                }
                if (!TextUtils.isEmpty(gChannelId)) {
                    NavigationUtils.toGameVoiceChannel(this, gsid, gssid, gChannelId, "", "");
                } else {
                    toast(getResources().getString(R.string.str_channel_not_exist));
                }
                // Type 2 finishes whether or not navigation happened, unlike the
                // universalToChannel routes, which finish after the hand-off.
                finishByAnim();
                break;
            default:

                long sid = StringUtils.safeParseLong(cid);
                long ssid = StringUtils.safeParseLong(scid);
                String template_id = "0";
                if (extendInfo != null && extendInfo.containsKey("template_id")) {
                    template_id = extendInfo.get("template_id");
                    MLog.info(TAG, "receive requestChannelType template_id =" + template_id);

                }
                if (mExtendInfo == null) {
                    mExtendInfo = new HashMap<>();
                }
                mExtendInfo.put("ChannelPrepareActivity", "ChannelPrepareActivity");
                // The uid is passed as 0 here, while the type-1 route passes the uid from the
                // reply.
                universalToChannel(sid, ssid, 0, from, template_id, mExtendInfo);
                break;
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onRequestLiveShowStatus(int result, MobileLiveInfo info) {
        if (mobileLiveRreceive) {
            // The timeout is cancelled before the validity check, so a reply that arrives after
            // the activity became invalid also disarms the fallback.
            getHandler().removeCallbacks(mUniversalToChannelTimeOutRunnable);
            mobileLiveRreceive = false;
            MLog.info(TAG, "onRequestLiveShowStatus result:" + result + ", info:" + info + " @" + this.hashCode());
            if (!checkActivityValid()) {
                MLog.info(TAG, "checkActivityValid");
                return;
            }
            // None of the error branches below finish the activity; the toast is shown and the
            // loading screen stays until the user exits.
            if (result == MobileLiveProtocol.LiveShowStatusRsp.REQUEST_TIME_OUT.intValue()) {
                SingleToastUtil.showToast("进入直播超时，请稍后重试");
            } else {
                // The checks run in order. Unknown or failed with both ids zero counts as an
                // unknown room. Ended with cid zero counts as a finished room. Any remaining null
                // info or zero pair is a generic error. Only a non-zero cid or anchorUid reaches
                // navigation.
                if (info != null && (info.state == MobileLiveInfo.State.Unknown || info.state == MobileLiveInfo.State.Failed) && info.cid == 0L && info.anchorUid == 0L) {
                    SingleToastUtil.showToast("未知直播间，请稍后重试");
                } else if (info != null && (info.state == MobileLiveInfo.State.LiveEnd) && info.cid == 0L) {
                    SingleToastUtil.showToast("直播间已经结束");
                } else {
                    if (info == null || (info.cid == 0L && info.anchorUid == 0L)) {
                        SingleToastUtil.showToast("直播间异常，请稍后重试");
                    } else {
                        if (mExtendInfo == null) {
                            mExtendInfo = new HashMap<>();
                        }
                        mExtendInfo.put("ChannelPrepareActivity", "ChannelPrepareActivity");
                        // info.cid is used as both the top and the sub channel id, and the uid is
                        // the one from the extras rather than info.anchorUid.
                        universalToChannel(info.cid, info.cid, uid, from, LinkChannelConstants.getTemplataIdFromLChannelType(LinkChannelConstants.LinkChannelType.MOBILE_LIVE), mExtendInfo);
                    }
                }
            }
        }
    }

    public void universalToChannel(long sid, long ssid, long uid, String from, String templateId, HashMap<String, String> extendInfo) {
        // Only the latest hand-off may be pending, so any earlier delayed one is dropped first.
        getHandler().removeCallbacks(universalToChannelRunnable);
        // When TemplateSelector asks for a delay, the hand-off runs 1500 ms later through a
        // runnable that also clears that flag.
        if (TemplateSelector.getInstance().isNeedDelayInActivity()) {
            universalToChannelRunnable = new UniversalToChannelRunnable(sid, ssid, uid, from, templateId, extendInfo);
            getHandler().postDelayed(universalToChannelRunnable, 1500);
        } else {
            MLog.info(TAG, "universalToChannel sid:" + sid + ", ssid:" + ssid + " uid:" + uid
                    + " from:" + from + " templateId:" + templateId + " extendInfo:" + extendInfo);

            // Navigation is requested before finishing so the new screen starts while this one
            // closes.
            TemplateSelector.getInstance().universalToChannel(this, sid, ssid, uid, from, templateId, extendInfo);
            finishByAnim();
        }
    }

    /**
     * Fallback after 10 s without a usable reply. In the TYPE_GAME flow cid is never set, so this
     * runnable only logs there.
     */
    private Runnable mUniversalToChannelTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.info(TAG, "mUniversalToChannelTimeOutRunnable cid : " + cid + " scid: " + scid);
            if (!TextUtils.isEmpty(cid)) {
                if (mExtendInfo == null) {
                    mExtendInfo = new HashMap<>();
                }
                mExtendInfo.put("ChannelPrepareActivity", "ChannelPrepareActivity");
                // The scid falls back to its onCreate value, "0" when the extras lacked it, and
                // the template id is "0" with uid 0.
                universalToChannel(StringUtils.safeParseLong(cid), StringUtils.safeParseLong(scid), 0, from, "0", mExtendInfo);
            }
        }
    };

    /**
     * Holds the most recent delayed hand-off so that universalToChannel and finishByAnim can
     * cancel it by reference.
     */
    private UniversalToChannelRunnable universalToChannelRunnable;

    /**
     * Captures the arguments of one universalToChannel call so they can be replayed unchanged
     * after the delay.
     */
    private class UniversalToChannelRunnable implements Runnable {
        long sid;
        long ssid;
        long uid;
        HashMap<String, String> extendInfo;
        String from;
        String templateId;

        UniversalToChannelRunnable(long sid, long ssid, long uid, String from, String templateId, HashMap<String, String> extendInfo) {
            this.sid = sid;
            this.ssid = ssid;
            this.extendInfo = extendInfo;
            this.uid = uid;
            this.from = from;
            this.templateId = templateId;
        }

        @Override
        public void run() {
            // Resetting the delay flag first means the next universalToChannel call from any
            // caller navigates without waiting.
            TemplateSelector.getInstance().setNeedDelayInActivity(false);
            MLog.info(TAG, "universalToChannel UniversalToChannelRunnable sid:" + sid + ", ssid:" + ssid + " uid:" + uid
                    + " from:" + from + " templateId:" + templateId + " extendInfo:" + extendInfo);

            TemplateSelector.getInstance().universalToChannel(ChannelPrepareActivity.this, sid, ssid, uid, from, templateId, extendInfo);
            finishByAnim();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_exit) {
            // The fade transition is set here and set again inside finishByAnim.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finishByAnim();
        }
    }

    /**
     * Cancels both pending runnables so that neither can navigate after the finish; any exception
     * is logged instead of being thrown.
     */
    public void finishByAnim() {
        try {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getHandler().removeCallbacks(universalToChannelRunnable);
            getHandler().removeCallbacks(mUniversalToChannelTimeOutRunnable);
            finish();
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }
    }
}

/*
 * Abstract base activity that hosts a channel template and joins a live channel unless it opens in
 * preview mode. onCreate reads the preview flag and the template id from the intent, then joins
 * the channel. The join happens at once when a sid extra is present; otherwise the subclass's
 * prepare() must later report back through onPrepareFinish. The activity is the template's
 * back-press dispatcher and finish handler: weakly held listeners on a stack get the first chance
 * at back presses, and one weakly held interrupter may veto finish(). Lifecycle callbacks forward
 * to the media core and post or clear an on-live notification once a channel was joined, while
 * core events show dialogs or toasts, open leave pages or finish.
 */
package com.yy.mobile.ui.channeltemplate;

import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.yy.mobile.UrgentRun;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedDispatcher;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.FinishHandler;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.MobileLiveChannelActivity;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveBasicInfoComponentBehavior;
import com.yy.mobile.ui.mobilelive.MobileLiveLeaveActivity;
import com.yy.mobile.ui.notify.OnLiveNotify;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.windows.IWindowClient;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveInvitePushClient;
import com.garvato.core.mobilelive.IMobileLiveInvitePushCore;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.core.mobilelive.MobileLiveCoreImpl;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;

public abstract class ChannelTemplateActivity extends BaseActivity implements BackPressedDispatcher, FinishHandler {
    public static final String CHANNEL_SID = "channel_sid";
    public static final String CHANNEL_SSID = "channel_ssid";
    public static final String CHANNEL_CTYPE = "channel_ctype";
    public static final String TEMPLATE_ID = "template_id";
    public static final String IS_PREVIEW_MODE = "is_preview_mode";
    /**
     * Holds the hashCode of the most recently created instance; onDestroy compares against it so
     * only the newest instance resets core live messages, even when an older instance is destroyed
     * after a newer one was created.
     */
    public static int LAST_INSTANCE = 0;

    /**
     * Listeners are held weakly, so registering does not keep them alive; cleared references stay
     * on the stack until onBackPressed reaches them at the top and pops them.
     */
    private Stack<WeakReference<BackPressedListener>> mListeners = new Stack<>();
    /**
     * Only one interrupter is kept; each non-null addFinishInterrupter call replaces the previous
     * one.
     */
    private WeakReference<FinishInterrupter> mFinishInterrupter;

    public Template mCurrentTemplate;

    private long mSid;
    private long mSSid;

    /**
     * False until onPrepareFinish joins a channel; it gates posting the notification in onStop and
     * clearing it in onResume and onDestroy, so preview mode or a failed prepare never touches the
     * notification.
     */
    private boolean mNeedSendNotify;
    /**
     * Runs 500 ms after onStop, so it rechecks both activity validity and the flag at run time;
     * any throwable is logged rather than propagated out of the handler.
     */
    private Runnable sendNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (checkActivityValid() && mNeedSendNotify) {
                    OnLiveNotify.sendOnLivingNotify(getApplicationContext(), MobileLiveChannelActivity.class); //添加正在直播标志
                }
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        UrgentRun.ensureUrgentRun();
        super.onCreate(savedInstanceState);
        // setContentView must precede setupGradientBackground, which looks up
        // R.id.channel_template in this layout.
        setContentView(R.layout.activity_channel_template);
        setupGradientBackground();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mNeedSendNotify = false;
        // In preview mode neither prepare() nor onPrepareFinish runs, so no channel is joined and
        // mNeedSendNotify stays false.
        mPreviewMode = getIntent().getBooleanExtra(IS_PREVIEW_MODE, false);
        MLog.debug(this, "onCreate getIntent mPreviewMode = " + mPreviewMode);
        if (!mPreviewMode) {
            // Without a sid extra the subclass's prepare() is responsible for eventually calling
            // onPrepareFinish; with one, the join happens synchronously with ssid 0, and a sid
            // extra of 0 finishes the activity.
            if (!getIntent().hasExtra(CHANNEL_SID)) {
                prepare();
            } else {
                long sid = getIntent().getLongExtra(CHANNEL_SID, -1);
                onPrepareFinish(true, sid, 0);
            }
        }
        CoreManager.getCore(IMobileLiveCore.class).setMobileLiveIsPreviewMode(mPreviewMode);
        templateId = getIntent().getIntExtra(TEMPLATE_ID, -1);
        // mSid and mSSid hold real values here only if onPrepareFinish already ran synchronously;
        // when prepare() completes later they are still 0 at this point.
        MLog.debug(this, "onCreate getIntent sid = " + mSid + "; ssid = " + mSSid);
        // templateId must be stored before this call because isValidTemplateActivity looks the
        // template up again by the same id.
        initTemplate(templateId);
        LAST_INSTANCE = hashCode();
        CoreManager.getCore(IMobileLiveCore.class).setMobileLiveType(MobileLiveType.MOBILE_LIVE_TYPE_NORMAL);
    }

    private int templateId;


    /**
     * Fetches the template from the TemplateManager singleton, registers this activity as its
     * back-press dispatcher and finish handler, and has it apply its fragments to this activity's
     * support fragment manager before keeping it as mCurrentTemplate.
     */
    private void initTemplate(int templateId) {
        Template template = TemplateManager.getInstance().getTemplate(templateId);
        template.setBackPressedDispatcher(this);
        template.setFinishInterrupter(this);
        template.applyTemplate(getSupportFragmentManager());
        mCurrentTemplate = template;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreManager.getMediaCore().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreManager.getMediaCore().onResume();

        if (mNeedSendNotify) {
            // Returning before the 500 ms delay cancels the pending post; returning later clears
            // the notification that was already shown.
            getHandler().removeCallbacks(sendNotifyRunnable);
            OnLiveNotify.clearNotificationById(getApplicationContext()); //取消正在直播标志
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreManager.getMediaCore().onStop();

        if (mNeedSendNotify) {
            // The delay lets a quick stop-and-resume cycle cancel the post in onResume before any
            // notification appears.
            getHandler().postDelayed(sendNotifyRunnable, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gifts are reset for every destroyed instance, but live messages only under the two
        // checks below.
        CoreManager.getCore(IGiftCore.class).resetGift();
        // 只有最后创建的实例才重置直播数据
        if (isValidTemplateActivity()) {
            if (LAST_INSTANCE == hashCode()) {
                CoreManager.getCore(IMobileLiveCore.class).resetCoreMessage();
            }
        }
        mCurrentTemplate.clear();

        if (mNeedSendNotify) {
            getHandler().removeCallbacks(sendNotifyRunnable);
            OnLiveNotify.clearNotificationById(getApplicationContext()); //取消正在直播标志
        }
    }

    // 获取到sid后加入频道,失败或sid为0则关闭页面
    public void onPrepareFinish(boolean success, long sid, long ssid) {
        // Only success false or a sid of exactly 0 ends the page; otherwise the ids are stored,
        // the channel is joined and notifications are enabled.
        MLog.info("ChannelTemplateActivity", "onPrepareFinish: %b %d, %d", success, sid, ssid);
        if (!success || sid == 0) {
            finish();
            return;
        }
        mSid = sid;
        mSSid = ssid;
        CoreManager.getCore(IMobileLiveCore.class).joinChannel(mSid, mSSid);
        mNeedSendNotify = true;
    }

    /**
     * Subclasses obtain the channel ids and must report the outcome through onPrepareFinish; until
     * they do, no channel is joined.
     */
    public abstract void prepare();

    /**
     * Builds a radial gradient from 0xFF555555 at the centre to 0xFF1A1A1A at the edge; its radius
     * comes from the full image config's precision width.
     */
    private void setupGradientBackground() {
        //渐变色处理!
        GradientDrawable mGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
                {0xFF555555, 0xFF1A1A1A});
        mGradientDrawable1.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        float gradientRadius = ImageConfig.fullImageConfig().getImagePrecision().getWidth();
        mGradientDrawable1.setGradientRadius(gradientRadius);

        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.channel_template).setBackground(mGradientDrawable1);
        } else {
            findViewById(R.id.channel_template).setBackgroundDrawable(mGradientDrawable1);
        }
    }


    /**
     * The same templateId may be served to another activity, so comparing fragment managers tells
     * whether this activity still owns the template.
     */
    public boolean isValidTemplateActivity() {
        Template template = TemplateManager.getInstance().getTemplate(templateId);
        return template != null && template.getFragmentManager() == getSupportFragmentManager();
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previous, IConnectivityCore.ConnectivityState current) {
        super.onConnectivityChange(previous, current);
        // The network check toast fires only on the transition into NetworkUnavailable, not on
        // repeated unavailable reports.
        if (previous != IConnectivityCore.ConnectivityState.NetworkUnavailable && current == IConnectivityCore.ConnectivityState.NetworkUnavailable) { // 连接中断
            if (checkActivityValid()) {
               checkNetToast();
            }
        } else if (previous == IConnectivityCore.ConnectivityState.NetworkUnavailable && current != IConnectivityCore.ConnectivityState.NetworkUnavailable) { // 连接恢复
            // do nothing
        }

        // Independent of the previous state, every change reported with a current state of
        // ConnectedViaMobile shows the mobile data tip while the activity is valid.
        if (current == IConnectivityCore.ConnectivityState.ConnectedViaMobile && checkActivityValid()) {
            toast(R.string.str_channel_video_3G_tips);
        }
    }

    /** Back Pressed Listener **/
    @Override
    public void onBackPressed() {
		// A cleared top reference is popped and the method recurses until a live listener is found
		// or the stack empties and default handling runs. If the listener returns true it is
		// popped unless persist() is true; if it returns false the press is still consumed.
		// Example: stack [A persisting, B cleared] pops B, then A handles the press and stays.
		if (!mListeners.isEmpty()) {
			BackPressedListener l = mListeners.peek().get();
			if (l == null) {
				mListeners.pop();
				onBackPressed();
			} else if (l.onBackPressed()) {
                if (!l.persist()) {
                    mListeners.pop();
                }
			}
		} else {
			super.onBackPressed();
		}
    }

    @Override
    public int careBackPressed(BackPressedListener listener) {
        if (listener == null)
            return -1;
        mListeners.push(new WeakReference<>(listener));
        return listener.hashCode();
    }

    @Override
    public void cancel(int id) {
        if (id != -1 && !mListeners.isEmpty()) {
            BackPressedListener l = mListeners.peek().get();
            if (l != null && l.hashCode() == id)
                mListeners.pop();
        }
    }

    /**
     * Finish Interrupter
     **/
    @Override
    public void addFinishInterrupter(FinishInterrupter interrupter) {
        if (interrupter != null)
            mFinishInterrupter = new WeakReference<>(interrupter);
    }

    @Override
    public void finish() {
        if (mFinishInterrupter != null) {
            FinishInterrupter interrupter = mFinishInterrupter.get();
            if (interrupter != null && interrupter.onFinish()) {
                return;
            }
        }
        super.finish();
    }

    @Override
    public void handleFinish() {
        super.finish();
    }

    //被同一业务其他端通过多端互斥方式把本端踢下直播间
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKick(final SessMultiKick et) {
        // OK rejoins the kick event's top sid with ssid 0, passing the event along; Cancel leaves
        // the channel and stops the live at once with code 12 and a fixed reason.
        getDialogManager().showOkCancelDialog(getString(R.string.str_kick_other_client), false, new DialogManager
                .OkCancelDialogListener() {
            @Override
            public void onOk() {
                MLog.info("ChannelTemplateActivity", "onCurrentMultiKick onOk et.sid = " + et.getTopSid());
                CoreManager.getCore(IMobileLiveCore.class).joinChannelByKickMulti(et.getTopSid(), 0, et);
            }

            @Override
            public void onCancel() {
                MLog.info("ChannelTemplateActivity", "onCurrentMultiKick onCancel");
                CoreManager.getChannelLinkCore().leaveChannel();
                MobileLiveModelManager.instance().stopMobileLiveImmediate(12, "\u8d26\u53f7\u5728\u5176\u4ed6\u7aef\u5728\u9891\u9053\u5df2\u53d6\u6d88\u672c\u7aef\u5f00\u64ad");
            }
        });
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelRolesChangeFeedback(String msg) {
        if(ICoreManager.getAuthCore().isLogined()) {
            getDialogManager().showOkDialog(String.format(getString(R.string.str_changerole_anchor_feedback), msg),
                    getString(R.string.str_changerole_anchor_feedback_ok),0,true,new DialogManager.OkDialogListener() {
                        @Override
                        public void onOk() {
                        }
                    });
        }
    }


    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void mobileLiveStopped(int result, String message, long ballotCount, long timeLength, long guestCount, Map<String, String> subInfo) {
        switch (result) {
            case -1:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 29:
                // A null programId is passed as an empty string; title and cid are each passed
                // twice, the live-type check compares against 2, and the last argument reflects
                // the current landscape orientation.
                NavigationUtils.toMobileReplayLeaveWithLandscapeLive(getContext(), false, ballotCount, guestCount,
                        -1,timeLength, CoreManager.getAuthCore().getUserId(), MobileLiveLeaveActivity.MOBILE_ANCHOR_LIVE,(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId==null?"":CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId), "","",CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title,CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title,message,
                        MobileLiveModelManager.instance().getMobileLiveType() == 2,
                        MobileLiveLeaveActivity.MOBILE_LIVE_LEAVE_TYPE_MANAGER, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().liveStartTime,getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE);
                if (checkActivityValid()) {
                    finish();
                }
                break;
            case 1:
            case 5:
            case 9:
            case 10:
            case 11:
                MLog.info(this, "MobileLiveStopCommon : STOP_LIVE_BY_MULTI_KICK");
                // This branch does not finish; the activity stays until OK, which leaves the
                // channel and stops the live with code 12.
                getDialogManager().showOkDialog(getString(R.string.str_kicked_by_other_client), false, false, new DialogManager
                        .OkDialogListener() {
                    @Override
                    public void onOk() {
                        MLog.info(this,"STOP_LIVE_BY_MULTI_KICK : ok clicked");
                        CoreManager.getChannelLinkCore().leaveChannel();
                        MobileLiveModelManager.instance().stopMobileLiveImmediate(12, "\u8d26\u53f7\u5728\u5176\u4ed6\u7aef\u5728\u9891\u9053\u5df2\u53d6\u6d88\u672c\u7aef\u5f00\u64ad");
                    }
                });
                break;
            case 8:
                if (checkActivityValid()) {
                    finish();
                }
                break;
            case 2:
            case 4:
            case 7:
            case 25:
                NavigationUtils.toMobileLivePricyLeave(getContext(),MobileLiveLeaveActivity.MOBILE_ANCHOR_LIVE,true,message);
                if (checkActivityValid()) {
                    finish();
                }
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                NavigationUtils.toMobileReplayLeaveWithLandscapeLive(getContext(), false, ballotCount, guestCount,
                        0,timeLength, CoreManager.getAuthCore().getUserId(), MobileLiveLeaveActivity.MOBILE_ANCHOR_LIVE,(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId==null?"":CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId), "","",CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title,CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title,message,
                        MobileLiveModelManager.instance().getMobileLiveType() == 2,
                        MobileLiveLeaveActivity.MOBILE_LIVE_LEAVE_TYPE_NORMAL, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().liveStartTime,getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE);
                if (checkActivityValid()) {
                    finish();
                }
                break;
            case 23:
            case 24:
                // Same call as the normal branch but with the manager leave type, and a fixed text
                // replaces the server's message.
                NavigationUtils.toMobileReplayLeaveWithLandscapeLive(getContext(), false, ballotCount, guestCount,
                        0, timeLength, CoreManager.getAuthCore().getUserId(), MobileLiveLeaveActivity.MOBILE_ANCHOR_LIVE,(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId==null?"":CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId), "","",CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title,CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title,"管理员将你从麦序移除，中断直播",
                        MobileLiveModelManager.instance().getMobileLiveType() == 2,
                        MobileLiveLeaveActivity.MOBILE_LIVE_LEAVE_TYPE_MANAGER, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().cid, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().liveStartTime,getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE);
                if (checkActivityValid()) {
                    finish();
                }
                break;
            default:
                if (checkActivityValid()) {
                    finish();
                }
                break;
        };
        // The current time is stored under mobilelive_stop_time on every call, whatever the result
        // code.
        CommonPref.instance().putLong("mobilelive_stop_time",System.currentTimeMillis());
        CoreManager.getCore(IMobileLiveStickerCore.class).clearTempStickerFile();
    }

    @CoreEvent(coreClientClass = IMobileLiveInvitePushClient.class)
    public void onQueryPushPopStatusRsp(final int result, final int popStatus, final int leftTime, Map<String, String> subSid, final int inviteState, final String lastTitleMobile) {
        MLog.info(this,"devtag:result" + result + "pop_status " +  popStatus + "left_time" + leftTime);

        if (result != 0) {
            if (inviteState == 2){
                toast("开播邀请发送失败，请稍后重新发送");
            }
            return;
        }

        if (popStatus == 1 && inviteState == 1) {
            if (mCurrentTemplate != null) {
                MobileLiveBasicInfoComponentBehavior component = mCurrentTemplate.getComponentBehavior(MobileLiveBasicInfoComponentBehavior.class);
                // A missing component does not block sending; only a component that reports zero
                // or fewer fans does.
                if (component != null && component.getFansNumber() <= 0) {
                    MLog.info(this, "onQueryPushPopStatusRsp, no fans");
                    return;
                }
            }

            // The static last title wins; TextUtils.isEmpty also covers null before falling back
            // to the current live info title.
            String title = MobileLiveCoreImpl.mLastMobileLiveTitle;
            if (TextUtils.isEmpty(title)) {
                title = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title;
            }
            MLog.debug(this,"onQueryPushPopStatusRsp, auto push invite title:" + title);
            //过滤超长标题
            if(title!=null && title.length()>16){
                // A 20-character title becomes its first 16 characters plus "...", 19 characters
                // in all.
                title = title.substring(0,16)+"...";
            }
            // A title with a high-sensitivity word is only logged; no invite or statistics event
            // is sent.
            if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(title)) {
                MLog.info(this, "devtag:containHighSensitiveWord title:" + title);
            } else {
                CoreManager.getCore(IMobileLiveInvitePushCore.class).anchorLivePushReq(title);
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getCore(IAuthCore.class).getUserId(), "51302", "0023");
            }
        }else if (popStatus == 1 && inviteState == 2){
            getDialogManager().showStartLiveInviteInputDialog("开播邀请",lastTitleMobile,"在直播什么？告诉粉丝们吧","发送",true,true,true,new DialogManager.InputDialogListener() {
                @Override
                public void cancel() {
                    // Dismissing the dialog marks the un-invite as sent in the invite push core.
                    CoreManager.getCore(IMobileLiveInvitePushCore.class).setHaveSendUnInvite(true);
                }

                @Override
                public boolean confirm(String value) {
                    boolean isSend = false;
                    // After trimming, an empty or over-16-character title returns false; a
                    // sensitive title toasts and returns true, as does a successful send.
                    String title = value.trim();
                    if (TextUtils.isEmpty(title)){
                    }else if (title.length()>16){
                        toast("标题已超过16个字，请进行精简");
                    }else if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(title) ){
                        MLog.info(this, "devtag:containHighSensitiveWord" + title);
                        toast("邀请标题含有敏感词，请重新填写");
                        isSend = true;
                    }else {
                        CoreManager.getCore(IMobileLiveInvitePushCore.class).anchorLivePushReq(title);
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getCore(IAuthCore.class).getUserId(), "51302", "0023");
                        isSend = true;
                    }
                    return isSend;
                }
            });
        }else if (popStatus == 2 && inviteState == 2){
            // leftTime is in seconds: 59 shows seconds, while 125 shows 125/60 = 2 minutes because
            // integer division drops the remainder.
            if (leftTime < 60){
                toast(leftTime+"秒后可以再次发送开播邀请");
            }else {
                toast(leftTime/60+"分钟后可以再次发送开播邀请");
            }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveInvitePushClient.class)
    public void onAnchorLivePushRspRsp(int result, Map<String, String> subSid) {
        // Only result 0 is acknowledged; other results give no feedback here.
        if (result ==0 ){
            toast("已发送开播邀请，两小时后可再次发送");
        }
    }


    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateDragAddMic(com.garvato.core.channel.ChannelInfo info, long uid, long oid) {
        // The toast shows only when isChannelOW() holds and the operator id oid is the current
        // user.
        if(ICoreManager.getChannelLinkCore().isChannelOW() && oid == ICoreManager.getAuthCore().getUserId()) {
            toast("已将该用户添加到麦序");
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateMicKickLeave(com.garvato.core.channel.ChannelInfo info, long oid) {
        if(ICoreManager.getChannelLinkCore().isChannelOW()&& oid == ICoreManager.getAuthCore().getUserId() ) {
            toast("已将该用户从麦序中移除");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The client method is named by a string, so it must match the method name on
        // IWindowClient implementations.
        CoreManager.notifyClients(IWindowClient.class, "onWindowFocusChangedCall", hasFocus);
    }

    /**
     * Set in onCreate from IS_PREVIEW_MODE and passed to the live core there.
     */
    public boolean mPreviewMode;
}

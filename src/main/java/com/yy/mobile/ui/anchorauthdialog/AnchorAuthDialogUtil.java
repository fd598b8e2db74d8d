/*
 * Shows the prompt telling a mic-queue user it is their turn to go live, sends the anchor
 * authorization request when they confirm, and then opens the mobile live screen or a failure
 * dialog depending on the answer. One process-wide instance keeps the last request's parameters, a
 * weak reference to the context and to the dialog, and a 2-second throttle timestamp that both
 * entry points share. The instance is registered with CoreManager only while a request is pending:
 * it is added just before requestAnchorAuthReq and removed by the response handler, by the
 * 8-second timeout runnable, or by the next request. A separate listener object watches the mic
 * queue and closes the first prompt when the queue is empty or headed by another user.
 */
package com.yy.mobile.ui.anchorauthdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class AnchorAuthDialogUtil {
    /**
     * Lazily created by getInstance; every registration and removal with CoreManager goes through
     * this same object, so the add and remove calls match.
     */
    private static AnchorAuthDialogUtil instance;

    /**
     * Elapsed-realtime milliseconds of the last accepted call to either show method. Rejected
     * calls do not update it, so repeated taps cannot stretch the 2-second window.
     */
    private long time = 0;

    private static final String TAG = "AnchorAuthDialogUtil";

    /**
     * Held weakly so a pending request does not keep an Activity alive. Every use re-checks get()
     * for null, and the handlers set it to null to mark the flow finished.
     */
    private WeakReference<Context> mContext;
    /**
     * get() can return null, so each dismiss re-checks the reference before calling
     * isDialogShowing.
     */
    private WeakReference<DialogLinkManager> dialogLinkManager;

    /**
     * The request parameters are stored by the show methods and read back later by the OK callback
     * and by onGetAnchorAuth, after the caller's locals are gone.
     */
    private String mTitle;
    private String mLocation;
    private String mLastTimesTamp;
    private String mPhotoUrl;
    private String mRecentLiveId;
    private boolean mCreateAndBind;
    private long mTopsid;
    private long mSubsid;
    private long mCtype;

    /**
     * 鉴权请求发出后8秒仍未回调时，移除回调监听
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(
            Looper.getMainLooper());

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up sharing one
     * instance.
     */
    public static AnchorAuthDialogUtil getInstance() {
        if (instance == null) {
            synchronized (AnchorAuthDialogUtil.class) {
                if (instance == null) {
                    instance = new AnchorAuthDialogUtil();
                }
            }
        }
        return instance;
    }

    public void showAnchorAuthDialog(Context context, String location, String title, String lastTimesTamp, String photoUrl,
                                     String recentLiveId, boolean isCreateAndBind, long cid, long subsid, long ctype) {
        // With no context there is nothing to show, and none of the shared state has been changed
        // yet.
        if (context == null) {
            MLog.info(TAG, "onGetAnchorAuth context is return");
            return;
        }


        long nowTime = SystemClock.elapsedRealtime();
        // Throttle example: an accepted call at 10000 ms stores time=10000. A call at 11500 gives
        // a difference of 1500, which is under 2000, so it is ignored. A call at 12100 gives 2100
        // and is accepted. Because time starts at 0, the first call passes once the device has
        // been up for 2 seconds.
        if (nowTime - time < 2000) { //2秒钟不让点
            MLog.info(TAG, "onGetAnchorAuth is return");
            return;
        }

        // Cancels any timeout left over from an earlier request, so it cannot unregister the
        // instance in the middle of the new flow.
        safeDispatchHandler.removeCallbacks(checkOutAnchorAuthRunnable);

        // Unregistering the instance here means a late response to an earlier request cannot reach
        // onGetAnchorAuth and act on the new context. Removing the mic-queue listener before
        // adding it keeps it registered once rather than twice.
        CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        CoreManager.removeClient(object);
        CoreManager.addClient(object);
        // Only one prompt is kept: a previous dialog that is still showing is closed before the
        // new one is built.
        if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
            dialogLinkManager.get().dismissDialog();
        }
        dialogLinkManager = null;
        mContext = null;
        time = nowTime;
        mContext = new WeakReference<Context>(context);
        mLocation = location;
        mTitle = title;
        mLastTimesTamp = lastTimesTamp;
        mPhotoUrl = photoUrl;
        mRecentLiveId = recentLiveId;
        mCreateAndBind = isCreateAndBind;
        mTopsid = cid;
        mSubsid = subsid;
        mCtype = ctype;
        MLog.info(TAG, "onGetAnchorAuth isCreateAndBind = " + isCreateAndBind + " cid = " + cid + " subsid = " + subsid + " ctype= " + ctype);
        String title1 = "轮麦提示";
        String s = "亲，已经轮到你开播啦，快进来开播吧！";
        SpannableStringBuilder style = new SpannableStringBuilder(s);

        // Inside LiveTemplateActivity the title and message change, and the bracketed rule name is
        // coloured so that onMessageClick can open the rules page. indexOf searches the same
        // literal, so textStart is never -1.
        if (context instanceof LiveTemplateActivity) {
            title1 = "已经轮到你直播啦，请尽快开播!";
            s = "开播默认同意遵守《YY娱乐主播违规管理方法》";
            style = new SpannableStringBuilder(s);
            int textStart = s.indexOf("《YY娱乐主播违规管理方法》");
            int textEnd = textStart + "《YY娱乐主播违规管理方法》".length();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#74C7FF")),
                    textStart, textEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        // The dialog manager is built on the stored context rather than the parameter. It is held
        // only weakly here, so the showOkDisDialog call is chained directly on the new object.
        dialogLinkManager = new WeakReference<DialogLinkManager>(new DialogLinkManager(mContext.get()));
        dialogLinkManager.get().showOkDisDialog(title1, style, "开始直播",
                false, false, new DialogLinkManager.OkExitDialogListener() {

                    @Override
                    public void onOk() {
                        // The queue listener is removed first: after the user confirms, a
                        // mic-queue change should no longer close anything.
                        CoreManager.removeClient(object);
                        MLog.info(TAG, "onGetAnchorAuth onOk");
                        // Without camera permission the request is never sent and the instance
                        // stays unregistered. Only a toast is shown.
                        if (!CoreManager.getCore(IMobileLiveCore.class).checkCameraAuth()) {
                            Toast.makeText(BasicConfig.getInstance().getAppContext(), "您未开启摄像头权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                        safeDispatchHandler.removeCallbacks(checkOutAnchorAuthRunnable);
                        // The 8000 ms timeout is posted before the instance registers, so an
                        // unanswered request always ends with the instance removed from
                        // CoreManager.
                        safeDispatchHandler.postDelayed(checkOutAnchorAuthRunnable, 8000);

                        CoreManager.addClient(AnchorAuthDialogUtil.getInstance());
                        LocationInfo location = new LocationInfo();
                        location.addr = mLocation;

                        MLog.info(TAG, "showAnchorAuthDialog requestAnchorAuthReq mLocation = " + mLocation + " mTitle = " + mTitle + " mLastTimesTamp = " + mLastTimesTamp + " mPhotoUrl = " + mPhotoUrl
                                + " mRecentLiveId = " + mRecentLiveId + " mCreateAndBind = " + mCreateAndBind + " mTopsid = " + mTopsid
                                + " mSubsid = " + mSubsid + " mCtype = " + mCtype);

                        // The trailing 0 and false are passed as given. The stored fields are used
                        // because this callback runs after showAnchorAuthDialog has returned.
                        CoreManager.getCore(IMobileLiveCore.class).requestAnchorAuthReq(location, mTitle, mLastTimesTamp,
                                mPhotoUrl, mRecentLiveId, mCreateAndBind, mTopsid, mSubsid, mCtype, 0, false);
                        if (mContext != null && mContext.get() != null) {
                            startLivingStatistic(mContext.get());
                        }
                    }

                    @Override
                    public void onExit() {
                        MLog.info(TAG, "onGetAnchorAuth onExit");
                        // Declining posts a hint to IMicClient listeners on the main thread and
                        // then resets the shared state, the same way onCancel does.
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMicClient.class, "notifyAnchorImMediateOPlayer", "点我可以开播哦！");
                        mContext = null;
                        if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                            dialogLinkManager.get().dismissDialog();
                        }
                        dialogLinkManager = null;
                        CoreManager.removeClient(object);
                    }

                    @Override
                    public void onCancel() {
                        CoreManager.removeClient(object);
                        MLog.info(TAG, "onGetAnchorAuth onCancel");
                        mContext = null;
                        if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                            dialogLinkManager.get().dismissDialog();
                        }
                        dialogLinkManager = null;
                    }

                    @Override
                    public void onMessageClick() {
                        // The link exists only in the LiveTemplateActivity message, so other
                        // contexts ignore clicks on the message.
                        if (mContext != null && mContext.get() != null && mContext.get() instanceof LiveTemplateActivity) {
                            NavigationUtils.toJSSupportedWebView((Activity) mContext.get(), mContext.get().getString(R.string.mobile_live_rules_url));
                        }
                    }
                });
    }

    /**
     * Sends the same event statistic with the current user id on both branches.
     */
    private void startLivingStatistic(Context context) {
        if (context != null && context instanceof LiveTemplateActivity) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0008");
        }else {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0008");
        }
    }

    /**
     * Delivered through CoreManager only while the instance is registered, that is, between the
     * request and either the response or the 8-second timeout.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetAnchorAuth(long result, long cid, String msg, String lastTimesTamp, String programID,
                                int channelType, int continueFlag) {
        MLog.info(TAG, "onGetAnchorAuth result = " + result + " cid = " + cid + " channelType = " + channelType);
        // The response arrived, so the timeout and the registration are cleared first. After this,
        // a duplicate response will not be handled.
        safeDispatchHandler.removeCallbacks(checkOutAnchorAuthRunnable);
        CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        // If the flow was already ended (cancel, exit, or a collected context), the answer is only
        // logged.
        if (mContext == null || mContext.get() == null) {
            MLog.info(TAG, "onGetAnchorAuth mContext is null");
            return;
        }

        // A result of 0 opens the mobile live screen with the stored channel ids, the fixed value
        // 2, the returned programID and channelType, and the saved camera-facing preference
        // (default true). The template activity is then finished. Any non-zero result shows the
        // failure dialog for the current user.
        if (result == 0) {
            if (mContext != null && mContext.get() != null) {

                MLog.info(TAG, "onGetAnchorAuth toMobileLiveWithCidAndCtype mTopsid = " + mTopsid
                        + " mSubsid = " + mSubsid + " mCtype = " + mCtype);
                NavigationUtils.toMobileLiveWithCidAndCtype(mContext.get(), mTopsid,
                        mSubsid, 2, programID, "",
                        CommonPref.instance().getBoolean("camera_facing", true), channelType);
                if (mContext.get() instanceof LiveTemplateActivity) {
                    ((LiveTemplateActivity) mContext.get()).finish();
                }
            }
            mContext = null;
            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                dialogLinkManager.get().dismissDialog();
            }
            dialogLinkManager = null;
        } else {
            if (mContext != null && mContext.get() != null) {
                showDialogFailed(mContext.get(), CoreManager.getAuthCore().getUserId(), mTopsid, mSubsid);
            }
        }
    }


    /**
     * Replaces the stored context and channel ids, so its message-click handler uses these values
     * even when called directly from outside onGetAnchorAuth.
     */
    public void showDialogFailed(Context context, long uid, long topSid, long subSid) {
        if (context == null) {
            return;
        }
        mContext = new WeakReference<Context>(context);
        mTopsid = topSid;
        mSubsid = subSid;
        if (mContext == null || mContext.get() == null) {
            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                dialogLinkManager.get().dismissDialog();
            }
            dialogLinkManager = null;
            return;
        }
        final IChannelLinkCore channelLinkCore = CoreManager.getChannelLinkCore();
        if (mContext.get() instanceof LiveTemplateActivity) {
            // A dialog manager that is still alive is reused. A new one is created only when the
            // reference is missing or collected.
            if (dialogLinkManager == null || dialogLinkManager.get() == null) {
                dialogLinkManager = new WeakReference<DialogLinkManager>(new DialogLinkManager(mContext.get()));
            }
            dialogLinkManager.get().showOkDisDialog("轮麦提示", getContentMessage(),
                    "下麦", false, false, new DialogLinkManager.OkExitDialogListener() {
                        @Override
                        public void onOk() {
                            MLog.info(TAG, "onGetAnchorAuth LiveTemplateActivity onOk");
                            // The state is cleared only when the mic is actually left. Outside a
                            // channel, this button changes nothing.
                            if (channelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                channelLinkCore.sessMicLeaveReq();
                                mContext = null;
                                if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                                    dialogLinkManager.get().dismissDialog();
                                }
                                dialogLinkManager = null;
                            }
                        }

                        @Override
                        public void onExit() {
                            MLog.info(TAG, "onGetAnchorAuth LiveTemplateActivity onCancel");
                            mContext = null;
                            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                                dialogLinkManager.get().dismissDialog();
                            }
                            dialogLinkManager = null;
                        }

                        @Override
                        public void onCancel() {
                            MLog.info(TAG, "onGetAnchorAuth LiveTemplateActivity onCancel");
                            mContext = null;
                            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                                dialogLinkManager.get().dismissDialog();
                            }
                            dialogLinkManager = null;
                        }

                        @Override
                        public void onMessageClick() {
                            if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity) {
                                // Both stored ids must be non-zero. For example, topSid=0 falls
                                // back to the ids of the channel currently joined.
                                if (mSubsid != 0 && mTopsid != 0) {
                                    NavigationUtils.toAnchorOpenLiveFailed((Activity) mContext.get(), CoreManager.getAuthCore().getUserId(), mTopsid, mSubsid);
                                } else {
                                    NavigationUtils.toAnchorOpenLiveFailed((Activity) mContext.get(), CoreManager.getAuthCore().getUserId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid);
                                }
                            }
                        }
                    });
        } else if (mContext != null && mContext.get() != null) {
            if (dialogLinkManager == null || dialogLinkManager.get() == null) {
                dialogLinkManager = new WeakReference<DialogLinkManager>(new DialogLinkManager(mContext.get()));
            }
            dialogLinkManager.get().showOkCancelDisDialog("轮麦提示", getContentMessage(), "进入直播间", "下麦",
                    false, false, new DialogLinkManager.OkExitDialogListener() {
                        @Override
                        public void onOk() {
                            MLog.info(TAG, "onGetAnchorAuth onOk");
                            // Unlike the template variant, this branch always ends the flow,
                            // whether or not a mic-leave request was sent.
                            if (channelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                channelLinkCore.sessMicLeaveReq();
                            }
                            mContext = null;
                            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                                dialogLinkManager.get().dismissDialog();
                            }
                            dialogLinkManager = null;
                        }

                        @Override
                        public void onExit() {
                            MLog.info(TAG, "onGetAnchorAuth onExit");
                            mContext = null;
                            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                                dialogLinkManager.get().dismissDialog();
                            }
                            dialogLinkManager = null;
                        }

                        @Override
                        public void onCancel() {
                            MLog.info(TAG, "onGetAnchorAuth onCancel");
                            // This callback reopens the current channel with its template id and
                            // extend info, but only while in a channel. The state is cleared in
                            // every case.
                            if (channelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                if (mContext != null && mContext.get() != null) {
                                    TemplateSelector.getInstance().universalToChannel(mContext.get(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, "",
                                            channelLinkCore.getTemplateId(), channelLinkCore.getExtendInfo());
                                }
                            }
                            mContext = null;
                            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                                dialogLinkManager.get().dismissDialog();
                            }
                            dialogLinkManager = null;
                        }

                        @Override
                        public void onMessageClick() {

                            if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity) {
                                if (mSubsid != 0 && mTopsid != 0) {
                                    NavigationUtils.toAnchorOpenLiveFailed((Activity) mContext.get(), CoreManager.getAuthCore().getUserId(), mTopsid, mSubsid);
                                } else {
                                    NavigationUtils.toAnchorOpenLiveFailed((Activity) mContext.get(), CoreManager.getAuthCore().getUserId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid);
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Builds the failure text and colours the clickable phrase. indexOf runs on the same literal,
     * so the span range is always valid.
     */
    private SpannableStringBuilder getContentMessage() {
        String s = "由于您当前没视频权限，建议下麦，点此查看原因。";
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        int textStart = s.indexOf("点此查看原因");
        int textEnd = textStart + "点此查看原因".length();
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#74C7FF")),
                textStart, textEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }


    /**
     * Registered only while the first prompt is pending, and removed again by its callbacks or by
     * this listener itself.
     */
    Object object = new Object() {
        @CoreEvent(coreClientClass = IChannelLinkClient.class)
        public void updateCurrentChannelMicQueue(List<Long> micList, long oldTopUid, long newTopUid,
                                                 boolean changeTop) {
            // Example with the current uid 5: the list [5, 7] returns early and the prompt stays.
            // The list [7] dismisses it. A null or empty list also dismisses it. A non-empty list
            // while logged out returns early.
            if (micList != null && micList.size() > 0) {
                if (!CoreManager.getAuthCore().isLogined() || micList == null || micList.size() <= 0 || micList.get(0) == CoreManager.getAuthCore().getUserId()) {
                    return;
                }
            }
            if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
                dialogLinkManager.get().dismissDialog();
                MLog.info(TAG, "updateCurrentChannelMicQueue dismissDialog and removeClient object");
                // The listener is removed only when it actually dismissed a showing dialog.
                CoreManager.removeClient(object);
            }
        }
    };


    /**
     * Runs on the main looper 8 seconds after a request. After that, onGetAnchorAuth no longer
     * receives answers, and the flow simply stops without a dialog.
     */
    private Runnable checkOutAnchorAuthRunnable = new Runnable() {

        @Override
        public void run() {
            CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        }
    };

    /**
     * 用于剪钳的
     */
    public void showAnchorAuthJianqian(Context context, String location, String title, String lastTimesTamp, String photoUrl,
                                       String recentLiveId, boolean isCreateAndBind, long cid, long subsid, long ctype) {

        // Shares the throttle timestamp with showAnchorAuthDialog, so a call to either method
        // blocks the other for 2 seconds.
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - time < 2000) { //2秒钟不让点
            MLog.info(TAG, "onGetAnchorAuth is return");
            return;
        }
        // The camera check runs before anything is stored, so a refusal leaves the previous state
        // untouched.
        if (!CoreManager.getCore(IMobileLiveCore.class).checkCameraAuth()) {
            Toast.makeText(BasicConfig.getInstance().getAppContext(), "您未开启摄像头权限", Toast.LENGTH_LONG).show();
            return;
        }
        // Skips the prompt and the mic-queue listener entirely. A null context is not rejected
        // here, and onGetAnchorAuth would then stop at its null-context check.
        CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        if (dialogLinkManager != null && dialogLinkManager.get() != null && dialogLinkManager.get().isDialogShowing()) {
            dialogLinkManager.get().dismissDialog();
        }
        dialogLinkManager = null;
        mContext = null;
        time = nowTime;
        mContext = new WeakReference<Context>(context);
        mLocation = location;
        mTitle = title;
        mLastTimesTamp = lastTimesTamp;
        mPhotoUrl = photoUrl;
        mRecentLiveId = recentLiveId;
        mCreateAndBind = isCreateAndBind;
        mTopsid = cid;
        mSubsid = subsid;
        mCtype = ctype;
        MLog.info(TAG, "showAnchorAuthjianqian onOk");
        MLog.info(TAG, "showAnchorAuthJianqian requestAnchorAuthReq mLocation = " + mLocation + " mTitle = " + mTitle + " mLastTimesTamp = " + mLastTimesTamp + " mPhotoUrl = " + mPhotoUrl
                + " mRecentLiveId = " + mRecentLiveId + " mCreateAndBind = " + mCreateAndBind + " mTopsid = " + mTopsid
                + " mSubsid = " + mSubsid + " mCtype = " + mCtype);

        // The same timeout-then-register order as the prompt's OK path.
        safeDispatchHandler.removeCallbacks(checkOutAnchorAuthRunnable);
        safeDispatchHandler.postDelayed(checkOutAnchorAuthRunnable, 8000);
        CoreManager.addClient(AnchorAuthDialogUtil.getInstance());
        LocationInfo info = new LocationInfo();
        info.addr = location;
        // The arguments are passed straight through, but the stored fields still hold the same
        // values, which onGetAnchorAuth reads when the response arrives.
        CoreManager.getCore(IMobileLiveCore.class).requestAnchorAuthReq(info, title, lastTimesTamp,
                photoUrl, recentLiveId, isCreateAndBind, cid, subsid, ctype, 0, false);
    }
}

/*
 * Shows a channel's mic queue (麦序) in a popup component and drives two bottom buttons: a center
 * speak button and a side button for opening or closing the mic or leaving the queue. onCreate
 * binds the channel core and picks a style from orientation, and onCreateView inflates the list
 * and buttons. onViewCreated then shows the admin toggle, computes both button states with
 * micLogic, and loads the list with requestData. Many @CoreEvent handlers for channel, mic-state,
 * lian-mai and subscribe events rerun micLogic or requestData. The two click listeners act on the
 * state last stored by setMicSpeakState and setMicOperteUIState.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.LongSparseArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.utils.FP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.mic.uicore.IMicOrder;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.utils.MobilePhoneAccessUtils;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SuccessAndFailToast;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthClient;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthInfo;
import com.garvato.core.anchorlunmaiauth.IAnchorLunMaiAuthCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.IChannelVoiceClient;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lianmai.LianMaiSwitchUtils;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.LiveRoomMicSeqListLoadSampling;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMicOrderComponent extends BasePopupComponent implements IMicOrder {

    /**
     * Key under which onSaveInstanceState stores businessId. onCreate reads the same literal
     * "businessId", so the saved value and the restored value always use one key.
     */
    protected static final String BUSINESSID = "businessId";
    public static final int SUBSCRIBE_USER = 2;
    public static final int UNSUBSCRIBE_USER = 3;
    public static final String TAG = AbstractMicOrderComponent.class.getSimpleName();
    /**
     * Suffix joined to a uid by getLianMaiLowPhonePre, giving a per-user CommonPref key that
     * records a dismissed low-phone banner. For example, uid 42 gives
     * "42_lianmai_phone_low_close".
     */
    public static final String LIANMAI_PHONE_LOW_CLOSE = "lianmai_phone_low_close";
    /**
     * Suffix joined to a uid by getLianmaiAuthFailurePre, giving a per-user key that records a
     * dismissed auth-failure banner. Both onViewCreated and onCheckLianMaiAuth write this key.
     */
    public static final String LIANMAI_AUTH_FAILURE_CLOSE = "lianmai_auth_failure_close";
    protected PullToRefreshListView mPullToRefreshListView; // pullToRefreListView
    /**
     * Null until onCreateView. It is the inner list of mPullToRefreshListView, and any header from
     * getHeaderView is added to it.
     */
    protected ListView mListView; // ListView 納入PullToRefreListView裡
    /**
     * Bottom bar that holds both mic buttons. isShowBottonMic shows it only in MicQueue_Mode.
     */
    private RelativeLayout mMicLlt;
    private LinearLayout mHuanmaButton;
    private ImageView mHuanmaPic;
    /**
     * Text label of the side button, such as "下麦" or "点击闭麦". setMicOperteUIState does nothing
     * visible while this is null, that is, before onCreateView.
     */
    private TextView layout_right_mic;
    /**
     * Center speak button that micSpeakClick listens on. setMicSpeakState disables it in the
     * states whose click case does nothing.
     */
    private View layout_center;
    private RecycleImageView iv_mic;
    private TextView tv_mic;

    /**
     * 環麥狀態
     */
    private MicOperteUIState micOperteUIState = MicOperteUIState.noMic;

    private View.OnClickListener micOperteClick = new View.OnClickListener() {

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void onClick(View v) {
            // A missing network short-circuits every state, so only the network toast appears.
            if (!isNetworkAvailable()) {
                checkNetToast();
            } else {
                switch (micOperteUIState) {
                    case noLogin: {
                        if (!ICoreManager.getAuthCore().isLogined()) {
                            // The login dialog needs the BaseFragmentApi bridge. If getApi returns
                            // null, the click is silently ignored.
                            if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                            }
                        }
                    }
                    break;
                    case huanmaRobSpeaking: {
                        // Opening the mic needs the record-audio permission. Without it, only a
                        // bottom toast lifted 50dp appears, and no mic request is sent.
                        if (!MobilePhoneAccessUtils.isRecord_Audio(getActivity())) {
                            SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_perssion_tip),
                                    Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                        } else {
                            // Users flagged by isChannelPOLICE() are stopped here with a toast
                            // before any mic request.
                            if (channelCore.isChannelPOLICE()) {
                                SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_forbid_send_with_userInfo_channelPolice),
                                        Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                            } else {
                                // The stuck-mic warning needs four things: queue mode; no earlier
                                // answer (isHasMindMicStuck still false); the user is admin of the
                                // current top and sub channel; and the user is not in the current
                                // mic queue, where a null or empty queue counts as not in it. In
                                // any other case the mic opens at once.
                                if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode
                                        && !isHasMindMicStuck
                                        && channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)
                                        && (channelCore.getCurrentMicQueue() == null || channelCore.getCurrentMicQueue().size() == 0
                                        || !channelCore.getCurrentMicQueue().contains(ICoreManager.getCore(IAuthCore.class).getUserId()))) {

                                    final DialogLinkManager dialogManager = new DialogLinkManager(getActivity());
                                    // Two-line message. The spans below size each line separately.
                                    SpannableString sp = new SpannableString("你当前不在麦序\n直接发言会造成卡麦，请谨慎使用");
                                    sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // Range 0 to 7 covers the seven characters before the newline,
                                    // that is, the first line. They get the larger button font
                                    // size.
                                    sp.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.long_text_button_fnt), false), 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // From index 7 to the end, the newline and the second line get
                                    // the smaller navigation font size.
                                    sp.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.short_text_navigation_fnt), false), 7, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // Center alignment covers the whole text, so both lines are
                                    // centered in the dialog.
                                    sp.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, sp.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // If the activity is invalid, no dialog appears and the flag
                                    // stays false, so the next click checks again.
                                    if (checkActivityValid()) {
                                        dialogManager.showOkCancelColorDialog(sp, "继续发言", getResources().getColor(R.color.dialog_styles_right_text_color), "暂不发言", Color.BLACK, false, false,
                                                new DialogLinkManager.OkCancelDialogListener() {
                                                    @Override
                                                    public void onOk() {
                                                        // Both answers set the flag. It is private static
                                                        // and only ever set to true, so the warning appears
                                                        // at most once per process, even across new
                                                        // instances of this component.
                                                        isHasMindMicStuck = true;
                                                        channelCore.openMic();
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        isHasMindMicStuck = true;
                                                    }
                                                });
                                    }
                                } else {
                                    channelCore.openMic();
                                }
                            }
                        }
                    }
                    break;
                    case huanmaSpeaking: {
                        // huanmaSpeaking means an admin outside the queue has the mic open, so a
                        // click closes it.
                        channelCore.closeMic();
                    }
                    break;
                    case downMic: {
                        // This statistic is sent before any confirmation, so it is counted even
                        // when the user then cancels a dialog.
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017", "0005");
                        //上麦且连麦的时候需要先结束连麦
                        if (ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                            final DialogLinkManager dialogManager = new DialogLinkManager(getContext());
                            dialogManager.showOkCancelDialog(getContext().getString(R.string.lianmai_cancel_msg), "结束连麦", "取消",
                                    true, false, new DialogLinkManager.OkCancelDialogListener() {
                                        @Override
                                        public void onOk() {
                                            cancelLianMai();
                                            // authInfo is fetched again, so the extra statistic
                                            // goes out only if anchor auth is available right now.
                                            authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class)
                                                    .getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(),
                                                            channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
                                            if (authInfo != null && authInfo.anchorLunMaiAuthAvailable())
                                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0006");
                                            channelCore.sessMicLeaveReq();
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Cancel only closes the dialog. The user stays on the
                                            // mic and in lian-mai.
                                            dialogManager.dismissDialog();
                                        }
                                    });
                            return;
                        }

                        //上麦且直播的时候，下麦会中断直播，需要先确认
                        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                            final DialogLinkManager dialogManager2 = new DialogLinkManager(getActivity());
                            dialogManager2.showOkCancelDialog("你当前正在首麦，下麦后将会中断直播，确定下麦吗？", "下麦", "取消",
                                    true, true, new DialogLinkManager.OkCancelDialogListener() {
                                        @Override
                                        public void onOk() {
                                            authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class)
                                                    .getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(),
                                                            channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
                                            if (authInfo != null && authInfo.anchorLunMaiAuthAvailable())
                                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0006");
                                            channelCore.sessMicLeaveReq();
                                            //下麦触发断直播时需要通知房间信息更新
                                            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMicClient.class, "notifyAnchorMobileLiveMic");
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                            return;
                        }
                        // Neither lian-mai nor mobile-live is active, so the leave request goes
                        // out with no confirmation.
                        channelCore.sessMicLeaveReq();
                    }
                    break;
                }
            }
        }

    };

    /**
     * 发言状态机
     *
     * @ GuestRobSpeaking 游客不可抢麦
     * @ RobSpeaking 抢麦
     * @ WaitSpeaking 等待发言
     * @ ClickSpeaking 点击发言
     * @ Speaking 正在发言
     * @ AdminCtrlMic 管理员控麥 @ AdmindCloseCtrlMic 管理员禁麦
     */
    private MicSpeakUIState micSpeakUIState = MicSpeakUIState.guestrobSpeaking;

    /**
     * Center-button handler. adminCtrlMic, admindCloseCtrlMic, waitSpeaking, guestrobSpeaking,
     * waitLiveing and lianmaiinviting are empty cases, and liveing has no case, so clicks in those
     * states do nothing.
     */
    private View.OnClickListener micSpeakClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isNetworkAvailable()) {
                checkNetToast();
            } else {
                switch (micSpeakUIState) {
                    case adminCtrlMic: {

                    }
                    break;
                    case admindCloseCtrlMic: {

                    }
                    break;
                    case noLogin: {
                        if (!ICoreManager.getAuthCore().isLogined()) {
                            if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                            }
                        }
                    }
                    break;
                    // robSpeaking means the user is logged in and not yet in the queue. The join
                    // request goes out unless the police flag blocks it.
                    case robSpeaking: {
                        if (channelCore.isChannelPOLICE()) {
                            SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_forbid_joinmic_with_userInfo_channelPolice),
                                    Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                        } else {
                            channelCore.sessMicJoinReq();
                            // This overwrites the shared authInfo field that showSpeakMic also
                            // reads. It decides only the auth statistic and does not affect the
                            // join request already sent.
                            authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class)
                                    .getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(),
                                            channelCore.getCurrentChannelInfo().topSid,
                                            channelCore.getCurrentChannelInfo().subSid);
                            if (authInfo != null && authInfo.anchorLunMaiAuthAvailable()) {
                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0004");
                            }
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017", "0002");
                        }
                    }
                    break;
                    case waitSpeaking: {
                    }
                    break;
                    case speaking: {
                        channelCore.closeMic();
                    }
                    break;
                    case clickSpeaking: {
                        // A non-admin whose voice is disabled cannot speak, so return skips the
                        // permission and police checks. Admins skip this block even when
                        // disableVoice is set.
                        if (channelCore.getCurrentChannelLoginUserPowerInfo().disableVoice &&
                                !channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
                            SuccessAndFailToast.show(getActivity(), getString(R.string.str_channel_andmin_cannot_speak),
                                    Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                            return;
                        }

                        if (!MobilePhoneAccessUtils.isRecord_Audio(getActivity())) {
                            SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_perssion_tip),
                                    Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                        } else {
                            if (channelCore.isChannelPOLICE()) {
                                SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_forbid_send_with_userInfo_channelPolice),
                                        Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                            } else {
                                // openMic is called before the auth lookup. The lookup only
                                // decides whether the speaking statistic is sent.
                                channelCore.openMic();
                                authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class)
                                        .getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(),
                                                channelCore.getCurrentChannelInfo().topSid,
                                                channelCore.getCurrentChannelInfo().subSid);
                                if (authInfo != null && authInfo.anchorLunMaiAuthAvailable()) {
                                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0005");
                                }
                            }
                        }

                    }
                    break;
                    case guestrobSpeaking: {

                    }
                    break;
                    case startLiveing: {
                        // 首麦成功后点击直播
                        IAnchorLunMaiAuthCore anchorLunMaiAuthCore = ICoreManager.getCore(IAnchorLunMaiAuthCore.class);
                        AnchorLunMaiAuthInfo anchorLunMaiAuthInfo = anchorLunMaiAuthCore.getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(), channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
                        MLog.info(TAG, "startLiveing   anchorLunMaiAuth. =" + anchorLunMaiAuthInfo);
                        if (anchorLunMaiAuthInfo != null && anchorLunMaiAuthInfo.anchorLunMaiAuthAvailable() && channelCore != null) {
                            //进入主播直播认证页面
                            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).showAnchorAuthJianqian(getActivity(), null, null, null, null, null,
                                    false, channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid, anchorLunMaiAuthInfo.ctype);
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0009");
                        }
                    }
                    break;
                    case waitLiveing: {
                    }
                    break;
                    case lianmaiinviting: {
                    }
                    break;
                    case lianmaicancel: {
                        // Which statistic is sent before the dialog depends on whether the user is
                        // mobile-live. The end-lian-mai statistic in onOk is sent only for
                        // mobile-live users.
                        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                    "0007");
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017",
                                    "0008");
                        }
                        final DialogLinkManager dialogManager = new DialogLinkManager(getContext());
                        dialogManager.showOkCancelDialog(getContext().getString(R.string.lianmai_cancel_msg), "结束连麦", "取消",
                                true, true, new DialogLinkManager.OkCancelDialogListener() {
                                    @Override
                                    public void onOk() {
                                        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                                    "0008");
                                        }
                                        // Ending goes through cancelLianMai, which broadcasts to
                                        // ILianMaiClient listeners. micLogic then reruns through
                                        // onInviteeLianMaiStateChanged when the state changes.
                                        cancelLianMai();
                                    }

                                    @Override
                                    public void onCancel() {
                                        dialogManager.dismissDialog();
                                    }
                                });
                    }
                    break;
                }
            }
        }

    };

    /**
     * Set only by channelVPManager, for VP or OW users. For other users it stays null, which is
     * why channelMicStateDisable checks it.
     */
    protected TextView mOpenMicOrder; /* 公麥開關按鈕 */
    protected View mOpenMicOrderLayout; /* 控麥按鈕布局 */

    /* 初始化上一次通道號 */
    private long topSid;

    private long subSid;
    /**
     * Cached in onCreate. It is used only to spot mode changes in updateCurrentChannelInfo, while
     * all display decisions call getChannelMode() instead.
     */
    private ChannelInfo.ChannelMode channelMode; /* channelMode */

    /**
     * Item read from the adapter on a follow or unfollow tap. The unfollow dialog's onOk reads
     * this field when it fires, so a newer tap before confirming replaces the target.
     */
    private AudienceInfo micInfo; /* 点击关注　的用户信息 */
    /**
     * Uid of the follow or unfollow started from this list. Result callbacks toast only when their
     * uid equals it, and then set it back to 0 whatever the outcome.
     */
    private long mCurrentFousUid; /* 当前关注人的id */

    /**
     * Either supplied by getAdapter() or a default MicOrderAdapter. onDestroy sets it to null.
     */
    protected MicOrderAdapter mAdapter; /* 麥序管理 adapter */

    protected ImageView mLianMaiAuthImage;
    protected View mLianMaiAuthLayout;
    protected TextView mLianMaiAuthText;
    /**
     * Anchor lun-mai auth for the login user in the current channel. Click handlers and
     * showSpeakMic fetch it again, and onAnchorLunMaiAuth replaces it when a usable result
     * arrives.
     */
    private AnchorLunMaiAuthInfo authInfo;
    /**
     * Set in onCreate from the configuration and updated by onOrientationChanged. The adapter
     * reads it back through subscribeLintener.getConfiguration().
     */
    protected boolean isLandscape;

    private String businessId;
    private View rootView;
    private IChannelLinkCore channelCore;
    private IChannelMicCore channelMicCore;
    /**
     * Static, so one answer to the stuck-mic warning covers every instance for the rest of the
     * process.
     */
    private static Boolean isHasMindMicStuck = false;

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Only records the flag. The dialog style chosen in onCreate is not changed.
        this.isLandscape = isLandscape;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate");
        // Orientation is read once here, because setStyle only has effect before the dialog is
        // created. Landscape uses the fullscreen style, and any other orientation uses the
        // translucent one.
        Configuration mConfiguration = getActivity().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.translucent_micgragment);
        }

        // channelCore must be set here, before onCreateView, onViewCreated or any event handler
        // dereferences it.
        channelCore = ICoreManager.getChannelLinkCore();
        // Can be null. getChannelMode() treats a null mode as MicQueue_Mode, but this cached copy
        // keeps the raw value.
        channelMode = channelCore.getCurrentChannelInfo().channelMode;//麥序
        channelMicCore = ICoreManager.getCore(IChannelMicCore.class);
        topSid = channelCore.getCurrentChannelInfo().topSid;
        subSid = channelCore.getCurrentChannelInfo().subSid;
        // The restored value comes first, then the template config. If neither is present,
        // businessId stays null. The "general" default is never reached, because the check above
        // already requires a non-null value.
        if (savedInstanceState != null && savedInstanceState.getString("businessId") != null) {
            this.businessId = savedInstanceState.getString("businessId", "general");
        } else if (BasicComponentInitializer.getInstance() != null && BasicComponentInitializer.getInstance().getTemplateConfig() != null) {
            businessId = BasicComponentInitializer.getInstance().getTemplateConfig().businessId;
        }
        MLog.debug(TAG, "isLandscape = " + isLandscape);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //记住当前businessId
        outState.putString(BUSINESSID, businessId);
    }

    protected View onInflateLayout(LayoutInflater inflater, ViewGroup container) {
        // Default layout. An override must keep the ids that onCreateView looks up, or the casts
        // and findViewById results fail.
        return inflater.inflate(R.layout.fragment_basic_mic_order, container, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.info(TAG, "onCreateView");
        // Starts the list-load timing sample. requestData ends it only when it actually reads the
        // mic list, that is, in channel and in queue mode.
        StatisticService.instance().get(LiveRoomMicSeqListLoadSampling.class).begin();

        rootView = onInflateLayout(inflater, container);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_listview);
        mMicLlt = (RelativeLayout) rootView.findViewById(R.id.layout_mic_bottom);
        mHuanmaButton = (LinearLayout) rootView.findViewById(R.id.huanma_button);
        mHuanmaPic = (ImageView) rootView.findViewById(R.id.huanma_pic);
        // Pull-to-refresh is turned off. The widget only hosts the list, and reloading goes
        // through getLoadListener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // getAdapter() may return null, and then a default MicOrderAdapter is built on the child
        // fragment manager.
        mAdapter = getAdapter();
        if (mAdapter == null) {
            mAdapter = new MicOrderAdapter(getChildFragmentManager(), getActivity());
        }
        // Follow and unfollow taps in list rows come back through subscribeLintener. onDestroy
        // clears it before destroying the adapter.
        mAdapter.setSubscribeListener(subscribeLintener);

        mPullToRefreshListView.setAdapter(mAdapter);
        mListView = mPullToRefreshListView.getRefreshableView();

        View header = getHeaderView(inflater);
        // When getHeaderView returns null, the list gets no header.
        if (header != null) {
            mListView.addHeaderView(header);
        }
        layout_right_mic = (TextView) rootView.findViewById(R.id.layout_right_mic);
        layout_center = rootView.findViewById(R.id.layout_center);
        iv_mic = (RecycleImageView) rootView.findViewById(R.id.iv_mic);
        tv_mic = (TextView) rootView.findViewById(R.id.tv_mic);
        mHuanmaButton.setOnClickListener(micOperteClick);
        layout_center.setOnClickListener(micSpeakClick);
        mLianMaiAuthLayout = rootView.findViewById(R.id.lianmai_auth_layout);
        mLianMaiAuthText = (TextView) rootView.findViewById(R.id.lianmai_auth_msg);
        mLianMaiAuthImage = (ImageView) rootView.findViewById(R.id.lianmai_auth_close);
        return rootView;
    }

    /**
     * Protected, so subclasses can replace where audience lian-mai auth comes from. onViewCreated
     * uses it to choose the auth-failure banner.
     */
    protected boolean hasLianMaiAuth() {
        return ICoreManager.getCore(ILianMaiCore.class).hasLianMaiAuthByAudience();
    }

    /**
     * Per-user key. For example, uid 42 gives "42_lianmai_phone_low_close", so one account's
     * dismissal does not hide the banner for another.
     */
    private String getLianMaiLowPhonePre(long uid) {
        return uid + "_" + LIANMAI_PHONE_LOW_CLOSE;
    }

    private String getLianmaiAuthFailurePre(long uid) {
        return uid + "_" + LIANMAI_AUTH_FAILURE_CLOSE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MLog.info(TAG, "onViewCreated");
        // Order: bottom bar visibility, then the admin toggle, then the button states, then the
        // list. The buttons get their state even when requestData shows the no-data view.
        isShowBottonMic();
        channelVPManager();
        micLogic();
        requestData();
        //phone too low
        if (LianMaiSwitchUtils.isSwitchLianMaiOpen(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid)
                && ICoreManager.getAuthCore().isLogined()) {
            final long uid = ICoreManager.getAuthCore().getUserId();
            MLog.info(TAG, "isPhoneLow = " + CoreFactory.getCore(ILianMaiCore.class).isPhoneLow());
            // The low-phone banner wins over the auth-failure banner, so at most one is set up
            // here. Each shows only until that uid has dismissed it.
            if (CoreFactory.getCore(ILianMaiCore.class).isPhoneLow()
                    && !CommonPref.instance().getBoolean(getLianMaiLowPhonePre(uid), false)) {
                mLianMaiAuthLayout.setVisibility(View.VISIBLE);
                mLianMaiAuthText.setText(R.string.lianmai_phone_low_self);
                // Clears any icon left from the auth-failure banner, which sets an arrow drawable
                // on the same TextView.
                mLianMaiAuthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mLianMaiAuthImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLianMaiAuthLayout.setVisibility(View.GONE);
                        // The dismissal is saved per uid in CommonPref, so this banner stays
                        // hidden for that user in later sessions.
                        CommonPref.instance().putBoolean(getLianMaiLowPhonePre(uid), true);
                        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//点击关闭提示 统计
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                    "0004");
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017",
                                    "0004");
                        }
                    }
                });
            } else if (!hasLianMaiAuth() && !CommonPref.instance().getBoolean(getLianmaiAuthFailurePre(uid), false)) {
                mLianMaiAuthLayout.setVisibility(View.VISIBLE);
                mLianMaiAuthText.setText(R.string.lianmai_auth_failure);
                mLianMaiAuthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lianmai_auth_more, 0);
                mLianMaiAuthText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).
                                toLianMaiFailed(getActivity());
                        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//点击具体认证 统计
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                    "0003");
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017",
                                    "0003");
                        }
                    }
                });
                mLianMaiAuthImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLianMaiAuthLayout.setVisibility(View.GONE);
                        CommonPref.instance().putBoolean(getLianmaiAuthFailurePre(uid), true);
                        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//点击关闭提示 统计
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                    "0004");
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017",
                                    "0004");
                        }
                    }
                });
            }
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry action for the status view. It shows loading and reloads. requestData then
        // replaces the loading view with the list or the no-data view.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                requestData();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.info(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.info(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.info(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the listener first stops the adapter from calling back into this component
        // while it is torn down.
        if (mAdapter != null) {
            mAdapter.setSubscribeListener(null);
            mAdapter.onDestroy();
            mAdapter = null;
        }
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setAdapter(null);
        }
        // Resets the cached channel ids, focus uid and auth, so no stale values stay on this
        // object.
        topSid = 0;
        subSid = 0;
        mCurrentFousUid = 0L;
        authInfo = null;
    }

    private void requestData() {
        MLog.info(TAG, "requestData");
        // Refreshes the cached ids first, so updateCurrentChannelInfo later compares against the
        // channel that was really loaded.
        topSid = channelCore.getCurrentChannelInfo().topSid;
        subSid = channelCore.getCurrentChannelInfo().subSid;
        // Loads only when in a channel and in queue mode. Any other case shows the "no anchors"
        // view.
        if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            final List<MicTopInfo> micList = ICoreManager.getCore(IChannelMicCore.class).getMicQueueListInfo();
            StatisticService.instance().get(LiveRoomMicSeqListLoadSampling.class).end();
            MLog.info(TAG, "requestData  micList.size() = " + (micList != null ? micList.size() : 0) + "  micList = " + micList);
            // A non-empty list goes to the adapter, starts the subscribe-state query for its
            // entries, and hides the status overlay. A null or empty list shows the no-data view.
            if (micList != null && micList.size() > 0) { /* 显示麦序列表 UI */
                MLog.info(TAG, "requestData  micList = " + micList + "  micList.size() = " + micList.size());
                mAdapter.upadteMicList(micList);
                queryAudienceIsSubscribe(micList);
                hideStatus();
            } else { /* 显示暂无主播UI */
                showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            }
        } else { /* 显示暂无主播UI */
            showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            MLog.info(TAG, "showNoDataView showNoData ");
        }
    }

    /*
     * 上麥了，又是连麥通道（连麥），主动结束连麥
     */
    protected void cancelLianMai() {
        // Broadcasts onInviteeStopLianMai to ILianMaiClient listeners rather than calling the
        // lian-mai core directly. Protected, so subclasses can change how lian-mai ends.
        ICoreManager.notifyClients(ILianMaiClient.class,
                "onInviteeStopLianMai");
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micQueue, long oldTopMicUid, long topMicUid, boolean selfChnnaelMicQueue) {
        // Reacts only when logged in and the queue is non-empty. An update to an empty queue
        // causes no reload or button recalculation here.
        if (ICoreManager.getAuthCore().isLogined()) {
            if (micQueue != null && micQueue.size() > 0) {
                MLog.debug(TAG, "updateCurrentChannelMicQueue = " + micQueue.size());
                requestData();
                micLogic();
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelMicClient.class)
    public void onAudienceQueryTopMicInfo(List<MicTopInfo> topMicList) {
        // The list shown comes from channelMicCore.getMicQueueListInfo(). Nothing runs after the
        // activity becomes invalid or while that list is null.
        if (!checkActivityValid()) {
            return;
        }
        if (channelMicCore == null || channelMicCore.getMicQueueListInfo() == null) {
            return;
        }
        MLog.debug(TAG, "onAudienceQueryTopMicInfo = " + channelMicCore.getMicQueueListInfo().size());
        if (mAdapter != null) {
            mAdapter.upadteMicList(channelMicCore.getMicQueueListInfo());
        }
        queryAudienceIsSubscribe(channelMicCore.getMicQueueListInfo());
        if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            // No data is shown when the current queue is null, or when both the queue and the info
            // list are empty. For example, an empty queue with two info entries still shows the
            // list.
            if (channelCore.getCurrentMicQueue() == null || (channelCore.getCurrentMicQueue().size() <= 0 && channelMicCore.getMicQueueListInfo().size() <= 0)) {
                showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
                MLog.info(TAG, "showNoDataView showNoData ");
            } else {
                MLog.info(TAG, "showNoDataView hideStatus1 ");
                hideStatus();
            }
        } else {
            showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            MLog.info(TAG, "showNoDataView showNoData ");
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo channelInfo) {
        // Handles changes while in any channel. Updates with topSid 0 and updates arriving while
        // the component is not visible are ignored, so the cached ids stay as they were until a
        // visible update comes.
        if (channelCore.getChannelState() != ChannelState.No_Channel) {
            if (channelInfo.topSid == 0) {
                return;
            }
            if (!getUserVisibleHint()) {
                return;
            }
            isShowBottonMic();
            MLog.debug(TAG, "onChannelChanged topSid = " + channelInfo.topSid + ", subSid = " + channelInfo.subSid);
            // A reload happens on an id change, or on a mode change with unchanged ids. For
            // example, cached 100/200 and incoming 100/201 reload, while 100/200 with a new mode
            // stores the mode and reloads. micLogic runs in every case.
            if (topSid != channelInfo.topSid || subSid != channelInfo.subSid) {
                topSid = channelInfo.topSid;
                subSid = channelInfo.subSid;
                requestData();
            } else if (channelMode != channelInfo.channelMode) {/* update channelMode */
                channelMode = channelInfo.channelMode;
                requestData();
            }
            micLogic();
        } else if (mAdapter != null) {
            // Leaving the channel empties the adapter's list in place and redraws it. The no-data
            // view is not shown here.
            mAdapter.getMicList().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelExist(ChannelInfo channelInfo, CoreError coreError) {
        // Stores the ids of a valid channel with no error but does not reload. A later
        // updateCurrentChannelInfo with the same ids therefore sees no change and reloads only if
        // the mode differs.
        if (coreError == null && channelInfo != null) { //频道信息有效才设置
            this.topSid = channelInfo.topSid;
            this.subSid = channelInfo.subSid;
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Same id update as onRequestJoinChannelExist, without a reload.
        if (channelInfo != null) {
            this.topSid = channelInfo.topSid;
            this.subSid = channelInfo.subSid;
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateMicTurn(ChannelInfo info, long micUid, long time) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateDisable(ChannelInfo info, boolean isDisableMic, long adminUid) {
        if (mOpenMicOrder != null) {
            // The label shows the opposite action: while the mic is disabled, the button offers to
            // open it.
            mOpenMicOrder.setText(isDisableMic ? R.string.open_mic_order : R.string.close_mic_order);

        }
        if (mAdapter != null) {
            // The three flags sit in the same positions that showSpeakMic uses for the disabled,
            // controlled and guest-limited states.
            mAdapter.setCurrentState(isDisableMic, false, false);

        }
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateControlMic(ChannelInfo info, boolean isControlMicMic, long micUid, long adminUid) {
        if (mAdapter != null && mPullToRefreshListView != null) {
            mAdapter.setCurrentState(false, isControlMicMic, false);
            // Sets the controlled flag on the adapter and redraws the countdown view with the
            // channel core's current interval.
            mAdapter.interUpdateViewClock(1, mPullToRefreshListView.getRefreshableView(), channelCore.getTopMicIntervall());
        }
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateFirstMicUpdateClock(ChannelInfo info, long clock) {
        // Clock ticks are drawn only while the component is visible and resumed and its views
        // exist. Ticks missed in other states are not replayed.
        if (getUserVisibleHint() && isResumed() && mAdapter != null && mPullToRefreshListView != null) {
            mAdapter.interUpdateViewClock(1, mPullToRefreshListView.getRefreshableView(), clock);
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateFirstMicStopUpdateClock(ChannelInfo info, long micUid) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateFirstAddMic(ChannelInfo info, long micUid) {
        micLogic();
        // Someone became first on the mic. The login user's lian-mai auth is checked again, with
        // the result arriving in onCheckLianMaiAuth, and the allow-mic status is queried.
        ICoreManager.getCore(ILianMaiCore.class).checkLianMaiAuth(ICoreManager.getAuthCore().getUserId(), info.topSid, info.subSid);
        ICoreManager.getCore(ILianMaiCore.class).queryIsAllowMic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateDragAddMic(ChannelInfo info, long micUid, long adminUid) {
        // Only a drag that moves the login user onto the mic triggers the recalculation and the
        // auth queries.
        if (micUid == ICoreManager.getAuthCore().getUserId()) {
            micLogic();
            ICoreManager.getCore(ILianMaiCore.class).checkLianMaiAuth(ICoreManager.getAuthCore().getUserId(), info.topSid, info.subSid);
            ICoreManager.getCore(ILianMaiCore.class).queryIsAllowMic();
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateFirstMicStopTenUpdateClock(ChannelInfo info, int micUid) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisMuti(ChannelInfo info, long micUid, boolean isInvi) {
        // Recalculates only when logged in and the event is about the login user.
        if (!isLogined()) {
            return;
        }
        if (ICoreManager.getCore(IAuthCore.class).getUserId() == micUid) {
            micLogic();
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicMutiReplyMutiInvi(ChannelInfo info, long micUid, boolean isInvi) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisMutiList(ChannelInfo info, LongSparseArray<Long> micUids) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisClear(ChannelInfo info) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisLeave(ChannelInfo info) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateMicKickLeave(ChannelInfo info, long uid) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelVoiceClient.class)
    public void disableVoice(long topSid, long subSid, long uid, boolean disable) {
        if (!isLogined()) {
            return;
        }
        if (uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            if (channelCore.isOpenMic()) {
                if (channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
                    setMicSpeakState(MicSpeakUIState.admindCloseCtrlMic);
                } else {
                    channelCore.closeMic();
                    Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak), Toast.LENGTH_SHORT).show();
                    setMicSpeakState(MicSpeakUIState.admindCloseCtrlMic);
                }
            }
            micLogic();
        }
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisOpen(ChannelInfo info) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateisColse(ChannelInfo info) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelCurrentLoginRolers(ChannelInfo channelInfo, ChannelLoginUserPowerInfo loginInfo, boolean needInit) {
        micLogic();
    }

    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicaddMicOperaFailed(ChannelInfo info, int cmd, int rescode) {
        // The toast needs a valid activity, but the buttons are recalculated either way.
        if (checkActivityValid())
            Toast.makeText(getActivity(), "加入麦序失败", Toast.LENGTH_SHORT).show();
        micLogic();
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(previousState, currentState);
        // Reacts only to the change into NetworkUnavailable, not to repeats of it. Recalculation
        // is skipped during audience lian-mai.
        if (previousState != IConnectivityCore.ConnectivityState.NetworkUnavailable && currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            if (!ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                micLogic();
            }
        }
    }

    private ChannelInfo.ChannelMode getChannelMode() {
        // A missing channel info or a null mode counts as MicQueue_Mode. For example, before
        // channel info arrives, the queue UI and its buttons are still computed.
        return (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null) ? channelCore.getCurrentChannelInfo().channelMode : ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    /**
     * 观众连麥状态变化
     *
     * @param state 连麥状态
     * @param uid   用户ID
     * @param tcid
     * @param scid
     */
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteeLianMaiStateChanged(int state, long uid, long tcid, long scid) {
        MLog.info(TAG, "onInviteeLianMaiStateChanged  state =" + state + " uid =" + uid + " tcid =" + tcid + " scid =" + scid);
        micLogic();
    }

    /*******************************************************
     * 麥顯示邏輯樹
     ***************************************************/
    private void micLogic() {
        /*開關麥控制*/
        showSpeakMic();

        /*環麥&下麥控制*/
        showHuanMaMic();
    }

    /**
     * 根据麦序、权限和连麥状态更新发言按钮
     */
    private void showSpeakMic() {
        // Outside queue mode, outside a channel, or with a NULL_TYPE channel, no state is set, so
        // the button keeps its previous look.
        if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode && channelCore.getChannelState() == ChannelState.In_Channel
                && channelCore.getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
            if (isLogined()) {
                // Already in the queue: the state depends on control, lian-mai, live auth and
                // muti-list membership, checked in that order.
                if (channelCore.getCurrentMicQueue() != null && ICoreManager.getChannelLinkCore().getCurrentMicQueue().contains(ICoreManager.getCore(IAuthCore.class).getUserId())) {//已经上麥
                    // Under admin mic control, a non-admin who is not in the muti list can only
                    // see adminCtrlMic.
                    if (channelCore.getCurrentChannelInfo().isControlMic && !channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)
                            && channelCore.getMicMutiList().indexOfKey(ICoreManager.getCore(IAuthCore.class).getUserId()) < 0) { /*管理员控麥*/
                        setMicSpeakState(MicSpeakUIState.adminCtrlMic);
                        if (mAdapter != null) {
                            mAdapter.setCurrentState(false, true, false);

                        }
                    } else {
                        if (channelCore.getCurrentChannelInfo().isDisableMic && mAdapter != null) {
                            mAdapter.setCurrentState(true, false, false);
                        }

                        // Lian-mai states come before every auth and speaking check. With the
                        // default getLianMaiState, only lianmaicancel (2) can be reached.
                        if (getLianMaiState() == 1) {
                            setMicSpeakState(MicSpeakUIState.lianmaiinviting);
                        } else if (getLianMaiState() == 2) {
                            setMicSpeakState(MicSpeakUIState.lianmaicancel);
                        } else {
                            // Fetches auth again for the current channel. Later branches reuse
                            // this value.
                            authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class)
                                    .getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(),
                                            channelCore.getCurrentChannelInfo().topSid,
                                            channelCore.getCurrentChannelInfo().subSid);

                            // && binds tighter than ||, so this condition holds exactly when
                            // isLoginUserMobileLive() is true. The auth and top-mic checks do not
                            // narrow it.
                            if (authInfo != null && authInfo.anchorLunMaiAuthAvailable() &&
                                    channelCore.getCurrentTopMicId() == ICoreManager.getCore(IAuthCore.class).getUserId() &&
                                    ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() ||
                                    ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                                setMicSpeakState(MicSpeakUIState.liveing);/* 直播中 */
                            } else if (isLogined() && channelCore.getMicMutiList().size() > 0 && channelCore.getMicMutiList().indexOfKey(ICoreManager.getCore(IAuthCore.class).getUserId()) >= 0 && !channelCore.isOpenMic()) {/* 点击发言 */
                                setMicSpeakState(MicSpeakUIState.clickSpeaking);
                            } else if (isLogined() && channelCore.getMicMutiList().size() > 0 && channelCore.getMicMutiList().indexOfKey(ICoreManager.getCore(IAuthCore.class).getUserId()) >= 0 && channelCore.isOpenMic()) {/* 正在发言 */
                                setMicSpeakState(MicSpeakUIState.speaking);
                            } else if (authInfo != null && authInfo.anchorLunMaiAuthAvailable() &&
                                    channelCore.getCurrentTopMicId() == ICoreManager.getCore(IAuthCore.class).getUserId()) {
                                setMicSpeakState(MicSpeakUIState.startLiveing);/* 开始直播 */
                            } else if (authInfo != null && authInfo.anchorLunMaiAuthAvailable() && !channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
                                setMicSpeakState(MicSpeakUIState.waitLiveing);/* 等待直播 */
                            } else if (!channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) &&
                                    channelCore.getMicMutiList().indexOfKey(ICoreManager.getCore(IAuthCore.class).getUserId()) < 0 && channelCore.getCurrentTopMicId() != ICoreManager.getCore(IAuthCore.class).getUserId() || !channelCore.isOpenMic()) {
                                if (!channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) &&
                                        channelCore.getMicMutiList().indexOfKey(ICoreManager.getCore(IAuthCore.class).getUserId()) < 0 && channelCore.getCurrentTopMicId() != ICoreManager.getCore(IAuthCore.class).getUserId() || channelCore.isOpenMic()) {
                                    // The inner first clause already requires not being first on
                                    // the mic, so waitSpeaking is set whenever that clause holds.
                                    // When only isOpenMic() holds, being first leaves the state
                                    // unchanged.
                                    if (channelCore.getCurrentTopMicId() != ICoreManager.getCore(IAuthCore.class).getUserId()) {/* 等待发言 */
                                        setMicSpeakState(MicSpeakUIState.waitSpeaking);
                                    }
                                } else {/* 可发言 */
                                    setMicSpeakState(MicSpeakUIState.clickSpeaking);
                                }
                            } else {/* 正在发言 */
                                setMicSpeakState(MicSpeakUIState.speaking);
                            }
                        }
                    }
                } else { /*还没有排麥*/
                    MLog.debug(TAG, "onMicQueue not channelCore.getCurrentChannelInfo().isDisableMic = " + channelCore.getCurrentChannelInfo().isDisableMic);
                    // Sets the adapter's guest-limited flag when guests may not join the queue and
                    // the user is a guest. This guest check uses the cached topSid and subSid.
                    if (mAdapter != null && channelCore.getCurrentChannelInfo().isGuestLimited && !channelCore.getCurrentChannelInfo().guestJoinMaixu) {/* 游客限制状态 */
                        if (channelCore.getCurrentChannelLoginUserPowerInfo().isChannelGuest(topSid, subSid) && channelCore.getCurrentChannelInfo().isGuestLimited && !channelCore.getCurrentChannelInfo().guestJoinMaixu && mAdapter != null && mPullToRefreshListView != null) {
                            mAdapter.setCurrentState(false, false, true);
                        }
                    }

                    // Disabled mic wins: the button shows "已禁麦" whatever the user's role.
                    if (channelCore.getCurrentChannelInfo().isDisableMic) {/* 禁麦状态 */
                        setMicSpeakState(MicSpeakUIState.admindCloseCtrlMic);
                        if (mAdapter != null) {
                            mAdapter.setCurrentState(true, false, false);
                        }
                    } else {
                        // Control mode marks the adapter for non-admins but does not block
                        // grabbing. The state below is still robSpeaking unless guest limits
                        // apply.
                        if (channelCore.getCurrentChannelInfo().isControlMic && !channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) && mAdapter != null) {/* 控麥状态 */
                            mAdapter.setCurrentState(false, true, false);
                        }
                        // Guests in a guest-limited channel that does not let guests join get
                        // guestrobSpeaking, a disabled button. Everyone else gets robSpeaking.
                        if (channelCore.getCurrentChannelLoginUserPowerInfo().isChannelGuest(topSid, subSid) && channelCore.getCurrentChannelInfo().isGuestLimited && !channelCore.getCurrentChannelInfo().guestJoinMaixu) {/* 游客限制状态 */
                            MLog.debug(TAG, "onMicQueue not MicSpeakUIState.guestrobSpeaking");
                            setMicSpeakState(MicSpeakUIState.guestrobSpeaking);
                        } else {/* 可抢麥状态 */
                            MLog.debug(TAG, "onMicQueue not MicSpeakUIState.robSpeaking");
                            setMicSpeakState(MicSpeakUIState.robSpeaking);
                        }
                    }
                }
            } else {/* 未登录 */
                MLog.info(TAG, "onMicQueue not noLogin");
                setMicSpeakState(MicSpeakUIState.noLogin);
            }
        }
    }

    /**
     * 获取连麥状态
     *
     * @return 0:无连麥，1:收到邀请，2:连麥中
     */
    protected int getLianMaiState() {
        // Returns only 0 or 2 here. A subclass override is needed to report 1 and reach
        // lianmaiinviting.
        return ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai() ? 2 : 0;
    }

    /**
     * 根据麦序和管理员权限更新环麥/下麥按钮
     */
    private void showHuanMaMic() {
        // Same gate as showSpeakMic: nothing changes outside queue mode, outside a channel, or for
        // NULL_TYPE channels.
        if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode && channelCore.getChannelState() == ChannelState.In_Channel
                && channelCore.getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
            if (isLogined()) {
                if (ICoreManager.getChannelLinkCore().getCurrentMicQueue() != null && ICoreManager.getChannelLinkCore().getCurrentMicQueue().contains(ICoreManager.getCore(IAuthCore.class).getUserId())) {/* 已经排麥 */
                    if (channelCore.getTopMicIntervaladdMic() == 0) {/* 排麥之后的可用下麥 */
                        setMicOperteUIState(MicOperteUIState.downMic);
                    } else {/* 下麥按钮不可点击 */
                        setMicOperteUIState(MicOperteUIState.noLintenerMic);
                    }
                } else { /* 还没有排麥 */
                    // Admins not in the queue and not mobile-live get the open and close mic
                    // toggle, based on isOpenMic(). Everyone else gets noMic, which hides the
                    // button.
                    if (channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) && channelCore.isOpenMic()
                            && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {/* 显示管理员关麥 */
                        setMicOperteUIState(MicOperteUIState.huanmaSpeaking);
                    } else if (channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid) && !channelCore.isOpenMic()
                            && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {/* 显示管理员开麥 */
                        setMicOperteUIState(MicOperteUIState.huanmaRobSpeaking);
                    } else {
                        setMicOperteUIState(MicOperteUIState.noMic);
                    }
                }
            } else {/* 未登录 */
                setMicOperteUIState(MicOperteUIState.noLogin);
            }
        }
    }


    private void setMicOperteUIState(MicOperteUIState micOperteUIState) {
        // If the activity is invalid, the state is not stored either, so micOperteClick keeps
        // acting on the previous state.
        if (!checkActivityValid()) {
            return;
        }
        // Stored before the view check, so clicks follow the new state even if the label view is
        // not bound yet.
        this.micOperteUIState = micOperteUIState;
        if (layout_right_mic == null) {
            MLog.debug(TAG, "layout_right_mic is null");
            return;
        }

        switch (micOperteUIState) {
            case noLogin: {
                // noLogin and noMic hide the side button in the same way.
                mHuanmaButton.setVisibility(View.GONE);
                layout_right_mic.setText("");
                layout_right_mic.setBackgroundColor(0xF2FFFFFF);
                layout_right_mic.setVisibility(View.GONE);
                mHuanmaPic.setVisibility(View.GONE);

            }
            break;
            case huanmaRobSpeaking: {
                mHuanmaButton.setVisibility(View.VISIBLE);
                layout_right_mic.setVisibility(View.GONE);
                mHuanmaPic.setVisibility(View.VISIBLE);
                mHuanmaPic.setImageResource(R.drawable.huanma_mic);
            }
            break;
            case huanmaSpeaking: {
                mHuanmaButton.setVisibility(View.VISIBLE);
                layout_right_mic.setVisibility(View.VISIBLE);
                mHuanmaPic.setVisibility(View.VISIBLE);
                layout_right_mic.setText("点击闭麦");
                layout_right_mic.setTextColor(0xFF4EB406);
                layout_right_mic.setTextSize(10);
                // A fresh animation drawable is loaded and started each time this state is
                // applied.
                AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                if (drawable != null) {
                    mHuanmaPic.setImageDrawable(drawable);
                    drawable.start();
                }
            }
            break;
            case downMic: {
                mHuanmaButton.setVisibility(View.VISIBLE);
                layout_right_mic.setText("下麦");
                layout_right_mic.setTextColor(0xFF333333);
                layout_right_mic.setTextSize(13);
                layout_right_mic.setVisibility(View.VISIBLE);
                mHuanmaPic.setVisibility(View.GONE);
                mHuanmaButton.setOnClickListener(micOperteClick);
            }
            break;
            case noLintenerMic: {
                mHuanmaButton.setVisibility(View.VISIBLE);
                layout_right_mic.setText("下麦");
                layout_right_mic.setTextColor(0x42000000); // 半透明黑色
                layout_right_mic.setTextSize(13);
                layout_right_mic.setVisibility(View.VISIBLE);
                mHuanmaPic.setVisibility(View.GONE);
                // Removing the listener makes taps on the greyed button do nothing, instead of
                // reaching micOperteClick.
                mHuanmaButton.setOnClickListener(null);
            }
            break;
            case noMic: {
                mHuanmaButton.setVisibility(View.GONE);
                layout_right_mic.setText("");
                layout_right_mic.setBackgroundColor(0xF2FFFFFF);
                layout_right_mic.setVisibility(View.GONE);
                mHuanmaPic.setVisibility(View.GONE);

            }
            break;
        }
    }

    @CoreEvent(coreClientClass = AnchorLunMaiAuthClient.class)
    public void onAnchorLunMaiAuth(boolean isOk, AnchorLunMaiAuthInfo info, boolean isCheck) {
        // An auth result is stored only when logged in, usable, and the queue is non-empty. Other
        // results leave authInfo as it is, though showSpeakMic fetches it again anyway.
        if (ICoreManager.getAuthCore().isLogined()
                && info != null && info.anchorLunMaiAuthAvailable()
                && ICoreManager.getChannelLinkCore().getCurrentMicQueue() != null
                && ICoreManager.getChannelLinkCore().getCurrentMicQueue().size() > 0) {
            authInfo = info;
            micLogic();
        }
    }

    /**
     * 更新发言按钮的显示状态
     */
    private void setMicSpeakState(MicSpeakUIState micSpeakUIState) {
        // If the activity is invalid, nothing is stored, so micSpeakClick keeps the previous
        // state.
        if (!checkActivityValid()) {
            return;
        }
        this.micSpeakUIState = micSpeakUIState;
        // The state is stored even before the views exist. The look is applied only when both
        // views are bound.
        if (layout_center != null && tv_mic != null) {
            switch (micSpeakUIState) {
                case noLogin: {
                    // noLogin looks the same as robSpeaking ("抢麦", enabled), but a click opens the
                    // login dialog instead of joining.
                    layout_center.setEnabled(true);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("抢麦");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color));
                    layout_center.setBackgroundResource(R.drawable.get_mic_speak_bg_selector);
                }
                break;
                case adminCtrlMic: {
                    layout_center.setEnabled(false);
                    tv_mic.setText("管理员控麦");
                    iv_mic.setVisibility(View.VISIBLE);
                    iv_mic.setImageResource(R.drawable.mic_un_speaking);
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                }
                break;
                case admindCloseCtrlMic: {
                    layout_center.setEnabled(false);
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("已禁麦");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                }
                break;
                case robSpeaking: {
                    layout_center.setEnabled(true);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("抢麦");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color));
                    layout_center.setBackgroundResource(R.drawable.get_mic_speak_bg_selector);
                }
                break;
                case waitSpeaking: {
                    layout_center.setEnabled(false);
                    iv_mic.setVisibility(View.VISIBLE);
                    iv_mic.setImageResource(R.drawable.mic_un_speaking);
                    tv_mic.setText("等待发言");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                }
                break;
                case speaking: {
                    layout_center.setEnabled(true);
                    tv_mic.setText("正在发言");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color2));
                    AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.common_mic_speak_anim);
                    iv_mic.setVisibility(View.VISIBLE);
                    if (drawable != null) {
                        iv_mic.setImageDrawable(drawable);
                        drawable.start();
                    }
                    layout_center.setBackgroundResource(R.drawable.mic_speaking_bg_selector);
                }
                break;
                case clickSpeaking: {
                    layout_center.setEnabled(true);
                    iv_mic.setVisibility(View.VISIBLE);
                    iv_mic.setImageResource(R.drawable.mic_un_speaking);
                    tv_mic.setText("点击发言");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color));
                    layout_center.setBackgroundResource(R.drawable.get_mic_speak_bg_selector);
                }
                break;
                case startLiveing: {
                    //更新UI
                    layout_center.setEnabled(true);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("开始直播");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color));
                    layout_center.setBackgroundResource(R.drawable.get_mic_speak_bg_selector);
                }
                break;
                case lianmaicancel: {
                    //更新UI
                    layout_center.setEnabled(true);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText(R.string.str_multi_mic_cancel);
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color2));
                    layout_center.setBackgroundResource(R.drawable.micqueue_lianmai_cancel);
                }
                break;
                case guestrobSpeaking: {
                    layout_center.setEnabled(false);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("抢麦");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                }
                break;
                case waitLiveing: {
                    layout_center.setEnabled(false);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("等待直播");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                }
                break;
                case liveing: {
                    layout_center.setEnabled(false);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText("直播中");
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                }
                break;
                case lianmaiinviting: {
                    layout_center.setEnabled(false);
                    iv_mic.setVisibility(View.GONE);
                    tv_mic.setText(R.string.str_multi_mic_inviting);
                    tv_mic.setTextColor(getResources().getColor(R.color.mic_text_color1));
                    layout_center.setBackgroundResource(R.drawable.mic_no_speak_bg_normal);
                }
                break;
            }
        } else {
            MLog.debug(TAG, "layout_center is null or tv_mic is null");
        }
    }

    /**
     * 是否显示 排 麥
     */
    private void isShowBottonMic() {
        // Dereferences mMicLlt, so it may run only after onCreateView. Both callers, onViewCreated
        // and updateCurrentChannelInfo, meet this.
        if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            mMicLlt.setVisibility(View.VISIBLE);
        } else {
            mMicLlt.setVisibility(View.GONE);
        }
    }

    /**
     * 查詢用戶是否訂閱麥上的主播 更新麥上主播的訂閱狀態
     */
    private synchronized void queryAudienceIsSubscribe(List<? extends AudienceInfo> mAudienceinfoList) {
        // Splits the entries: uids with a cached subscribe result go straight to the adapter, and
        // the rest are sent in one batch query answered by onQueryBookAnchorBatchResult. For
        // example, three anchors with two cached give one adapter update of two entries and one
        // query of one uid. Nothing happens when the list is empty or the user is logged out.
        if (!FP.empty(mAudienceinfoList) && isLogined()) {
            List<Long> anchorUids = new ArrayList<>();
            Map<Long, Boolean> subscribeList = new HashMap<>();
            for (int i = 0; i < mAudienceinfoList.size(); i++) {
                if (CoreFactory.getCore(ISubscribeCore.class).isQuerySubscribeResultHashMap(mAudienceinfoList.get(i).uid)) {
                    subscribeList.put(mAudienceinfoList.get(i).uid,
                            CoreFactory.getCore(ISubscribeCore.class).getQuerySubscribeResultHashMap(mAudienceinfoList.get(i).uid));
                } else {
                    anchorUids.add(Long.valueOf(mAudienceinfoList.get(i).uid));
                }
            }
            if (!FP.empty(anchorUids))
                ICoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(ICoreManager.getCore(IAuthCore.class).getUserId(), anchorUids);
            if (!subscribeList.isEmpty() && mAdapter != null) {
                mAdapter.updateIsSubscribe(subscribeList);
            }
        }
    }

    /**
     * 关注主播 uid 被关注主播ID
     */
    private void subscribeAnchor(long uid) {
        // Counted before the network and login checks, so taps that fail those checks are still
        // counted.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0801", "01");
        if (!isNetworkAvailable()) {
            checkNetToast();
        } else if (!isLogined()) {
            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
        } else {
            // Only Ent_Type and Ent_1931_Type channels can follow. NULL_TYPE and every other type
            // get different error toasts.
            if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type || channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                CoreFactory.getCore(ISubscribeCore.class).subscribe(uid);
            } else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                toast(R.string.str_cant_channel_null_type_error);
            } else {
                toast(R.string.str_cant_follow_channel_type_error);
            }
        }
    }

    /**
     * 取消关注主播 uid 被取消关注主播ID
     */
    private void unSubscribeAnchor(long uid) {
        if (!isNetworkAvailable()) {
            checkNetToast();
        } else if (!isLogined()) {
            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
        } else {
            // Same channel-type rule as subscribeAnchor.
            if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type || channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_1931_Type) {
                CoreFactory.getCore(ISubscribeCore.class).unSubscribe(uid);
            } else if (channelCore.getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                toast(R.string.str_cant_channel_null_type_error);
            } else {
                toast(R.string.str_cant_follow_channel_type_error);
            }
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long myUid, Map<Long, Boolean> AnchorAnchorList) {
        // Ignored once detached, and when the results belong to another uid, such as after an
        // account switch.
        if (getActivity() == null) {
            return;
        }
        if (myUid != ICoreManager.getCore(IAuthCore.class).getUserId()) {// 不是当前用户的数据
            return;
        }
        MLog.debug(TAG, "uid:" + myUid + " AnchorAnchorList:" + AnchorAnchorList);
        mAdapter.updateIsSubscribe(AnchorAnchorList);// 更新麦序列表数据
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean success, String errMsg) {
        MLog.info(TAG, "onSubscribeResult mCurrentFousUid =" + mCurrentFousUid + "  uid:" + uid + ",success=" + success);
        if (getActivity() == null) {
            return;
        }
        // A success always updates the adapter. The toast and feedback run only for the uid this
        // list started, and only while visible.
        if (success) {// 关注成功
            mAdapter.updateSubscribe(uid);// 更新麦序列表数据
            if (mCurrentFousUid == uid && getUserVisibleHint()) {
                toast("关注成功！");
                ICoreManager.getCore(ISubscribeBroadcastCore.class).subscribeSuccessFeedBack(String.valueOf(uid));
            }
            // Set back to 0 on both success and failure, so one later result for the same uid no
            // longer toasts.
            mCurrentFousUid = 0L;
        } else {
            if (mCurrentFousUid == uid && getUserVisibleHint()) {
                if (!StringUtils.isEmpty(errMsg)) {
                    toast(errMsg);
                } else {
                    toast("关注失败！");
                }
            }
            mCurrentFousUid = 0L;
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        MLog.info(TAG, "onSubscribeResult mCurrentFousUid =" + mCurrentFousUid + "  anchorUid:" + anchorUid + ",success=" + success);
        if (getActivity() == null) {
            return;
        }
        // The list is updated only on success with an adapter present. A toast runs only when the
        // uid matches the pending one and the component is visible.
        if (mAdapter != null && success) {// 取消关注成功
            mAdapter.updateUnSubscribe(anchorUid);// 更新麦序列表数据
            if (mCurrentFousUid == anchorUid && getUserVisibleHint()) {
                toast("取消关注成功！");
            }
            mCurrentFousUid = 0L;
        } else {
            if (mCurrentFousUid == anchorUid && getUserVisibleHint()) {
                toast("取消关注失败！");
            }
            mCurrentFousUid = 0L;
        }
    }


    private MicOrderAdapter.OnSubscribeListener subscribeLintener = new MicOrderAdapter.OnSubscribeListener() {

        @Override
        public void onSubscribeListener(int position, String url, int roles) {
            // Continues only when checkNetToast() and checkActivityValid() both return true.
            if (checkNetToast() && checkActivityValid()) {
                if (!isLogined()) {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                    }
                } else {
                    // The tapped row's item. Placeholder uids -2 and -1 and any uid at or below 0
                    // are skipped, so no follow request goes out for them.
                    micInfo = mAdapter.getItem(position);
                    if (micInfo != null) {
                        // -2 和 -1 为占位麦位，不可关注
                        if (micInfo instanceof MicTopInfo && (micInfo.uid == -2L || micInfo.uid == -1L)) {
                            return;
                        }
                        if (micInfo.uid <= 0)
                            return;
                        // The uid is recorded before the request, so onSubscribeResult can tell
                        // this list's result from others.
                        mCurrentFousUid = micInfo.uid;
                        subscribeAnchor(mCurrentFousUid);
                        MLog.info("alice", "onItemClickListener -> micInfo.uid " + micInfo.uid + " position  = " + position
                                + " micInfo.isAnchor=  " + micInfo.isAnchor() + " mListView.getRefreshableView().getHeaderViewsCount() = " + (mPullToRefreshListView.getRefreshableView() != null ? mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() : "null"));
                    }
                }
            }
        }

        @Override
        public boolean getConfiguration() {
            // Lets the adapter choose its layout from the orientation flag kept by this component.
            return isLandscape;
        }

        @Override
        public void onUnSubscribeListener(final int position, String url, int roles) {
            if (checkNetToast() && checkActivityValid()) {
                if (!isLogined()) {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                    }
                } else {
                    // Unlike follow, unfollow asks for confirmation. onOk reads the shared micInfo
                    // field and checks uid > 0 at that moment.
                    micInfo = mAdapter.getItem(position);
                    if (micInfo != null) {
                        if (micInfo instanceof MicTopInfo && (micInfo.uid == -2L || micInfo.uid == -1L))
                            return;
                        DialogLinkManager dialoglinkManager = new DialogLinkManager(getActivity());
                        dialoglinkManager.showOkCancelDialog("确定不再关注吗?", "不再关注", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onOk() {
                                try {
                                    if (micInfo != null && micInfo.uid > 0) {
                                        mCurrentFousUid = micInfo.uid;
                                        unSubscribeAnchor(mCurrentFousUid);
                                        MLog.info("bob", "onItemClickListener -> micInfo.uid " + micInfo.uid + " position  = " + position + " micInfo.isAnchor=  "
                                                + micInfo.isAnchor());
                                    }
                                } catch (Throwable e) {
                                    // Any throwable from the unfollow path is logged and
                                    // swallowed, so the dialog callback never throws.
                                    MLog.error(TAG, e);
                                }

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onRoleListener(int position, MicTopInfo micTopInfo) {
        }
    };

    /**
     * 频道模式：游客可见，不可抢麥。且频道中有麦序，并处于未开麦状态或是已开麦或上麦状态下的游客，抢麥按钮置灰
     */

    public enum MicSpeakUIState {
        /**
         * Initial value of micSpeakUIState. setMicSpeakState shows it as a disabled, greyed "抢麦"
         * button.
         */
        guestrobSpeaking,
        robSpeaking,    /* 抢麦 */
        waitSpeaking,   /* 等待发言 */
        clickSpeaking,  /* 点击发言 */
        speaking,       /* 正在发言 */
        adminCtrlMic,   /* 管理员控麦 */
        admindCloseCtrlMic, /* 管理员禁麦 */
        startLiveing,
        /* 开始直播 */
        waitLiveing,
        /*等待直播*/
        liveing,
        /*直播*/
        lianmaiinviting,
        /*连麥*/
        lianmaicancel,
        /*取消连麥 */
        noLogin,
    }

    /* 环麥TYPE */
    public enum MicOperteUIState {
        huanmaRobSpeaking,
        huanmaSpeaking,
        downMic,
        noMic,
        noLintenerMic,
        noLogin,
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onDisableAllText(long topSid, long subSid, long userId, boolean disable) {
        MLog.debug(TAG, "onDisableAllText() called,topSid = " + topSid + ",subSid = " + subSid + ", userId = " + userId + ",disable = " + disable);
        // Reacts only for a mobile-live login user. The toast follows the channel info's current
        // disableAllText flag, not the disable argument, and the list is then redrawn.
        ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (channelInfo.disableAllText) {
                Toast.makeText(getActivity().getBaseContext(), "主播/管理员禁止了所有用户发言", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity().getBaseContext(), "主播/管理员解除了禁止所有用户发言", Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param type    操作类型
     * @param operate 操作者
     * @param played  被操作者
     * @param tcid
     * @param scid
     */
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onServerRespond(int type, long operate, long played, long tcid, long scid) {
        // Any lian-mai server response only redraws the list, so rows pick up new state from their
        // own sources.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @param res  1无连麥权限
     *             0有连麥权限
     * @param uid  查询的用户ID
     * @param tcid
     * @param scid
     */
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onCheckLianMaiAuth(long res, final long uid, long tcid, long scid) {
        MLog.info(TAG, "onCheckLianMaiAuth result = " + res + " uid = " + uid + " tcid = " + tcid + " scid = " + scid);
        // Redraws the list, then shows the auth-failure banner only for res 1 about the login
        // user. Every other result, including results for other uids, hides it. Unlike
        // onViewCreated, this does not check the saved dismissal flag, so the banner can reappear.
        mAdapter.notifyDataSetChanged();
        if (res == 1L && uid == ICoreManager.getAuthCore().getUserId()) {
            mLianMaiAuthLayout.setVisibility(View.VISIBLE);
            mLianMaiAuthText.setText(R.string.lianmai_auth_failure);
            mLianMaiAuthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lianmai_auth_more, 0);
            mLianMaiAuthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).
                            toLianMaiFailed(getActivity());
                    if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//点击具体认证 统计
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                "0003");
                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017",
                                "0003");
                    }
                }
            });
            mLianMaiAuthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLianMaiAuthLayout.setVisibility(View.GONE);
                    CommonPref.instance().putBoolean(getLianmaiAuthFailurePre(uid), true);
                    if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//点击关闭提示 统计
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                "0004");
                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017",
                                "0004");
                    }
                }
            });
        } else {
            mLianMaiAuthLayout.setVisibility(View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelRolesChange(long uid, AdminInfo role, boolean isUp) {
        // Only role changes of the logged-in user count. A role value at or above 230 calls
        // channelVPManager, which shows the toggle only for VP or OW users. A lower or null role
        // hides the admin toggle.
        MLog.info(TAG, " onChannelRolesChange  uid = " + uid + " isUp = " + isUp + " role = " + role);
        if (ICoreManager.getAuthCore().isLogined()) {
            long myUid = ICoreManager.getAuthCore().getUserId();
            if (uid > 0 && uid == myUid) {
                if (role != null && role.role >= 230) {
                    channelVPManager();
                } else {
                    View view = rootView.findViewById(R.id.open_mic_order_layout);
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 管理员禁麦/开麦按钮
     */
    private void channelVPManager() {
        // Does nothing when logged out. For VP or OW users it shows the toggle, labels it from the
        // current disable flag, and attaches the click handler. The label changes later only
        // through channelMicStateDisable.
        MLog.info(TAG, " channelVPManager  isLogined()  = " + ICoreManager.getAuthCore().isLogined() + " channelCore.isChannelOW() = " + channelCore.isChannelOW() + " channelCore.isChannelVP() = " + channelCore.isChannelVP());
        if (!ICoreManager.getAuthCore().isLogined()) {
            return;
        }
        if (channelCore != null && (channelCore.isChannelVP() || channelCore.isChannelOW())) {
            mOpenMicOrderLayout = rootView.findViewById(R.id.open_mic_order_layout);
            mOpenMicOrderLayout.setVisibility(View.VISIBLE);
            mOpenMicOrder = (TextView) rootView.findViewById(R.id.open_mic_order);
            if (ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().isDisableMic) {
                mOpenMicOrder.setText(R.string.open_mic_order);
            } else {
                mOpenMicOrder.setText(R.string.close_mic_order);
            }
            mOpenMicOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().isDisableMic) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                "0002");
                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306",
                                "0005");
                    }
                    // Requests the opposite of the current flag. For example, isDisableMic true
                    // sends false. The label changes only when the resulting mic-state event
                    // arrives.
                    ICoreManager.getCore(IChannelLinkCore.class).sessMicDisableReq(!ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().isDisableMic);
                }
            });
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onForbiddenUserText(long topSid, long subSid, long uid, boolean disable, int type, long admin) {
        MLog.verbose(TAG, "onDisableText topSid = " + topSid + "; subSid = " + subSid
                + "; uid = " + uid + "; disable = " + disable + "; type = " + type + " admin = " + admin);
        ChannelInfo channelInfo = channelCore.getCurrentChannelInfo();
        // Reacts only to type 1 for the current top and sub channel. The toast goes only to the
        // admin who made the change, and only while resumed, visible and not hidden.
        if (1 == type && topSid == channelInfo.topSid && subSid == channelInfo.subSid) {//通道聊天
            if (isResumed() && getUserVisibleHint() && !isHidden() && admin == ICoreManager.getAuthCore().getUserId()) {
                if (disable) {
                    //将ToastUtil全局使用单例，避免消息阻塞
                    SingleToastUtil.showToast(getActivity().getBaseContext(), "Ta已被禁止文字发言", 1500);
                } else {
                    SingleToastUtil.showToast(getActivity().getBaseContext(), "Ta已被允许文字发言", 1500);
                }
            }
        }
    }
}

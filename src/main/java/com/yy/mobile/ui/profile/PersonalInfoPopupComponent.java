/*
 * Shows a floating profile card for one user inside a channel, with a follow or unfollow button,
 * up to three anchor labels and a business area that hosts a UserInfoView. The static factories
 * pack the uid and boolean flags into the arguments, and onCreate copies them into fields.
 * onCreateDialog shapes the window, onCreateView inflates the card and starts a label request, and
 * each onResume runs requestData, which reads cached user and profile data and asks the cores for
 * whatever is missing. Results come back through the @CoreEvent methods, which update the shared
 * isFollowed and isFollowing state and redraw the button through updateFollowState. Channel leave
 * or kick-off closes the card.
 */
package com.yy.mobile.ui.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.anchorInfoCard.AnchorLabelAdapter;
import com.yy.mobile.ui.anchorInfoCard.UserInfoView;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicfunction.report.ReportModule;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatClient;
import com.yy.mobile.ui.profile.uicore.IPersonalInfoBehavior;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchortag.IAnchorTagClient;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.PersonalProfilePageLoadSampling;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料卡以及其他资料以及操作<br/>
 */
public class PersonalInfoPopupComponent extends BasePopupComponent implements IPersonalInfoBehavior {
    /**
     * Log tag used when label parsing or report JSON building fails.
     */
    public static final String TAG = "Personal_Info_Popup_Fragment";
    /**
     * Key for the viewed user's uid in both the arguments and the saved state. Each FLAG_ key
     * below holds a boolean that onCreate reads with false as the default.
     */
    public static final String EXTRA_UID = "Extra_Uid";
    public static final String FLAG_DIM_BEHIND = "flag_dim_behind";
    public static final String FLAG_OPEN_NOBEL = "flag_open_nobel";
    public static final String FLAG_SCENE_REPLAY = "flag_scene_replay";
    public static final String FLAG_HIDE_PRIVATE_CHAT = "flag_hide_private_chat";
    public static final String FLAG_TREASURELOVE = "flag_treasureLove";
    public static final String FLAG_IS_ANCHOR_MYSELF = "flag_is_anchor_myself";
    /**
     * 获取实例
     *
     * @return PersonalInfoPopupComponent实例
     */
    public static PersonalInfoPopupComponent newInstance(long uid) {
        // Only the uid is stored, so every flag reads as false in onCreate.
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When hasDimBehind is true, onCreateDialog dims the content behind the card to 0.55.
     */
    public static PersonalInfoPopupComponent newInstance(long uid, boolean hasDimBehind) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_DIM_BEHIND, hasDimBehind);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When treasureLove is true, requestData switches the UserInfoView to its treasure anchor card
     * with setTreasureAnchorCard.
     */
    public static PersonalInfoPopupComponent newInstanceWithTraesureLove(long uid, boolean treasureLove) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_TREASURELOVE, treasureLove);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The nobel flag ends up in UserInfoView.isNeedNobleOpenButton once requestData has attached
     * that view.
     */
    public static PersonalInfoPopupComponent newInstanceWithOpenNobel(long uid, boolean hasNobel) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_OPEN_NOBEL, hasNobel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dim and hide-private-chat are always true in this overload. The three boolean parameters
     * fill scene replay, treasure love and anchor-myself.
     */
    public static PersonalInfoPopupComponent newInstanceWithPrivateHide(long uid, boolean sceneReplay, boolean treasureLove, boolean isMyself) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_DIM_BEHIND, true);
        bundle.putBoolean(FLAG_HIDE_PRIVATE_CHAT, true);
        bundle.putBoolean(FLAG_SCENE_REPLAY, sceneReplay);
        bundle.putBoolean(FLAG_TREASURELOVE, treasureLove);
        bundle.putBoolean(FLAG_IS_ANCHOR_MYSELF, isMyself);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the four-argument overload, except that dim and anchor-myself are not written, so
     * onCreate reads them as false.
     */
    public static PersonalInfoPopupComponent newInstanceWithPrivateHide(long uid, boolean sceneReplay, boolean treasureLove) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_HIDE_PRIVATE_CHAT, true);
        bundle.putBoolean(FLAG_SCENE_REPLAY, sceneReplay);
        bundle.putBoolean(FLAG_TREASURELOVE, treasureLove);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only hide-private-chat (always true) and scene replay are set. Every other flag defaults to
     * false.
     */
    public static PersonalInfoPopupComponent newInstanceWithPrivateHide(long uid, boolean sceneReplay) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_HIDE_PRIVATE_CHAT, true);
        bundle.putBoolean(FLAG_SCENE_REPLAY, sceneReplay);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets dim and nobel together. Hide-private-chat, scene replay and treasure love stay false.
     */
    public static PersonalInfoPopupComponent newInstanceWithDimNoble(long uid, boolean hasDimBehind, boolean hasNobel) {
        PersonalInfoPopupComponent fragment = new PersonalInfoPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(FLAG_DIM_BEHIND, hasDimBehind);
        bundle.putBoolean(FLAG_OPEN_NOBEL, hasNobel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The label views are created in onCreateView. onRequestProfile and requestData make
     * labelLayout visible only when the profile reports userType 1.
     */
    private AnchorLabelAdapter anchorLabelAdapter;
    private RecyclerView labelRecyclerView;
    private View labelLayout;

    /**
     * The arguments win: the saved bundle is read only when getArguments() returns null. A missing
     * uid key keeps the current mUid, which starts at 0. isFollowing is reset so that a new card
     * never starts with a pending follow request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen, no-title theme. The real window size is set afterwards in onCreateDialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        isFollowing = false;
        if (getArguments() != null) {
            mUid = getArguments().getLong(EXTRA_UID, mUid);
            hasDimBehind = getArguments().getBoolean(FLAG_DIM_BEHIND, false);
            hidePrivateChat = getArguments().getBoolean(FLAG_HIDE_PRIVATE_CHAT, false);
            hasOpenNobel = getArguments().getBoolean(FLAG_OPEN_NOBEL, false);
            mSceneReplay = getArguments().getBoolean(FLAG_SCENE_REPLAY, false);
            isTreasureLove = getArguments().getBoolean(FLAG_TREASURELOVE, false);
            isAnchorMyself = getArguments().getBoolean(FLAG_IS_ANCHOR_MYSELF, false);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
            hasDimBehind = savedInstanceState.getBoolean(FLAG_DIM_BEHIND, false);
            hidePrivateChat = savedInstanceState.getBoolean(FLAG_HIDE_PRIVATE_CHAT, false);
            hasOpenNobel = savedInstanceState.getBoolean(FLAG_OPEN_NOBEL, false);
            mSceneReplay = savedInstanceState.getBoolean(FLAG_SCENE_REPLAY, false);
            isTreasureLove = savedInstanceState.getBoolean(FLAG_TREASURELOVE, false);
            isAnchorMyself = savedInstanceState.getBoolean(FLAG_IS_ANCHOR_MYSELF, false);
        }
        // Cached for onForbiddenUserText, which returns early while this is null.
        mChannelLinkCore = ICoreManager.getCore(IChannelLinkCore.class);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside cancels the card. The window is transparent, untitled,
        // fullscreen-flagged, centred and 305 dp square after dp-to-pixel conversion for the
        // activity.
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        mDialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) ResolutionUtils.convertDpToPixel(305, getActivity()),
                (int) ResolutionUtils.convertDpToPixel(305, getActivity()));
        // With the dim flag, dimAmount 0.55 is applied and FLAG_DIM_BEHIND is added. Otherwise the
        // flag is cleared, so the screen behind stays undimmed.
        if (hasDimBehind) {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.dimAmount = 0.55f;
            mDialog.getWindow().setAttributes(lp);
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return mDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The card is added only when no fragment with the same tag exists, so repeated calls do
        // not stack duplicate cards. commitAllowingStateLoss lets the add run even after state has
        // been saved. Any exception is logged and swallowed, so the caller gets no error and the
        // card simply does not appear.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                MLog.error(this, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                MLog.error(this, "checkFragmentManager Exception " + e);
            }
        }
    }

    @Override
    public void onKickOff(byte[] strReason, int uReason) {
        super.onKickOff(strReason, uReason);
        // Being kicked off closes the card without checking saved state, since this can arrive
        // while the host is stopped.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the load-sampling timer. It is ended by whichever of the label response, the
        // forbid-list response or the batch follow query arrives.
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).begin();
        ViewGroup mRootView = null;
        // If inflation throws InflateException or runs out of memory, the error is logged and null
        // is returned as the view.
        try {
            mRootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_info_card, null);
        } catch (InflateException e) {
            MLog.error(this, "onCreateView ", e);
            return mRootView;
        } catch (OutOfMemoryError e) {
            MLog.error(this, "onCreateView ", e);
            return mRootView;
        }
        // 社区业务
        mRevenueView = (ViewGroup) mRootView.findViewById(R.id.revenue_business_layout);
        // 关注按钮
        mFollowView = (TextView) mRootView.findViewById(R.id.personal_info_follow);
        mFollowLayout = mRootView.findViewById(R.id.personal_info_follow_layout);
        // Taps on the whole follow layout go to mPersonalFollowOnClickListener, not to the text
        // view inside it.
        mFollowLayout.setOnClickListener(mPersonalFollowOnClickListener);
        mRootView.findViewById(R.id.personal_info_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PersonalInfoPopupComponent.this.hide();
            }
        });
        // 头像
        updateUserHeadIcon();

        // The labels run in a horizontal list. The adapter gets the uid and activity before being
        // attached.
        labelRecyclerView = (RecyclerView) mRootView.findViewById(R.id.label_recyclerview);
        labelLayout = mRootView.findViewById(R.id.label_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRecyclerView.setLayoutManager(linearLayoutManager);
        anchorLabelAdapter = new AnchorLabelAdapter();
        anchorLabelAdapter.setAnchorUid(mUid);
        anchorLabelAdapter.setmActivity(getActivity());
        labelRecyclerView.setAdapter(anchorLabelAdapter);
        // Labels are requested right away. The list stays GONE until onAnchorLabelResponse
        // receives a non-empty array.
        ICoreManager.getCore(IAnchorTagCore.class).requestLabelData(mUid);
        labelRecyclerView.setVisibility(View.GONE);
        return mRootView;
    }


    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorLabelResponse(int result, long uid, JSONArray data) {
        // Responses that arrive while the card is not resumed are dropped without ending the
        // timer. A label request is sent again from requestData or onRequestProfile for anchors.
        if (!isResumed()) return;
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).end();
        // Acts only on success (result 0) for this uid while the activity is valid. A null array
        // changes nothing.
        if (result == 0 && uid == mUid && checkActivityValid()) {
            if (data != null && data.length() == 0) {
                labelRecyclerView.setVisibility(View.GONE);
            } else if (data != null && data.length() > 0) {
                labelRecyclerView.setVisibility(View.VISIBLE);
                ArrayList<String> labels = new ArrayList<>();
                // Keeps at most the first three entries. For example, ["a","b","c","d"] shows a,
                // b, c. An entry that getString cannot read is logged and skipped, so fewer than
                // three may appear.
                for (int i = 0; i < data.length() && i < 3; i++) {
                    try {
                        labels.add(data.getString(i));
                    } catch (JSONException e) {
                        MLog.error(TAG, e);
                    }
                }
                if (anchorLabelAdapter != null) {
                    anchorLabelAdapter.setData(labels);
                }
            }
        }
    }

    /**
     * Released and cleared in onDestroy.
     */
    private ReportModule mReportModel;
    private TextView mSpeakForbidView;
    private ViewGroup mRevenueView = null;

    private View mFollowLayout = null;

    private TextView mFollowView = null;

    private TextView mPrivateChat = null;

    private TextView mPrivateChatTips = null;

    private TextView mReportView = null;

    private View mPrivateChatView = null;

    private View mProfileView = null;

    private boolean mIsRequest;

    private boolean mIsInBlackList;

    private int mDelTaskID;

    private EntUserInfo mEntUserInfo = null;

    private UserInfo mUserInfo = null;

    /**
     * Whether the logged-in viewer follows mUid. It is set by onQueryBookAnchorBatchResult and by
     * a successful onSubscribeResult.
     */
    private boolean isFollowed = false;

    /**
     * While true, updateFollowState leaves the button's text and colour as they are, until
     * onSubscribeResult clears the flag.
     */
    private boolean isFollowing  = false;// 关注请求进行中，收到结果则复原

    protected long  mUid = 0;// 查看用户信息的uid

    /**
     * Set in requestData when mUid is non-zero and equals the logged-in uid. It hides follow and
     * selects which statistic codes are sent.
     */
    private boolean isSelf = false;

    /**
     * onSubscribeResult does nothing unless this is set, so subscribe results for requests started
     * elsewhere are ignored here. The first result that arrives clears it, whatever its uid.
     */
    private boolean isFollowClicked = false;

    private boolean hasDimBehind = false;

    private boolean hidePrivateChat = false;

    private boolean hasOpenNobel = false;

    private boolean isTreasureLove = false;

    private boolean isAnchorMyself = false;

    /**
     * Returns 0 when there is no media core or no stream. Otherwise it returns the uid of the
     * current video stream.
     */
    public long getCurrentStreamMicId() {
        long currentStreamMicId = 0L;
        IMediaCore mediaCore = ICoreManager.getMediaCore();
        if (mediaCore != null && mediaCore.getStreamListSize() > 0) {
            // 获取当前视频流的uid
            currentStreamMicId = mediaCore.getVideoStreamUid();
        }
        return currentStreamMicId;
    }

    private IChannelLinkCore mChannelLinkCore = null;

    private UserInfoView userInfoView = null;

    /**
     * Read from the arguments or saved state and written back in onSaveInstanceState.
     */
    private boolean mSceneReplay = false;

    /**
     * Marks that the pending subscribe or unsubscribe came from this card's button. Result toasts
     * appear only while it is set, and it is reset after a result for mUid.
     */
    private boolean isMe = false;

    private View.OnClickListener mPersonalProfileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the statistic event first. toProfile then receives true when the logged-in
            // user is currently running a mobile live.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51001", "0050");
            if (!ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                toProfile(false);
            } else {
                toProfile(true);
            }
        }
    };

    /**
     * Opens the profile page only when ProgramInfoApi is available. The user type passed is the
     * cached profile's userType, or 0 when no profile is cached. For the viewer's own card an
     * extra statistic event is sent, even when no page could be opened.
     */
    public void toProfile(boolean showInMobileLive) {
        if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
            CoreApiManager.getInstance().getApi(ProgramInfoApi.class)
                    .showProfileActivity(getActivity(), mUid, mEntUserInfo != null && mEntUserInfo.userType != 0 ? mEntUserInfo.userType : 0, showInMobileLive);
        }
        if (isSelf) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51001", "0033");
        }
    }

    private View.OnClickListener mPersonalFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens without a network (checkNetToast). Logged-in users toggle the follow
            // state. Others get a login prompt instead.
            if (checkNetToast()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51002", "0005");
                if (isLogined()) {
                    if (isFollowed) {
                        //取消关注
                            DialogLinkManager dialogLinkManager = new DialogLinkManager(getActivity());
                            dialogLinkManager.showOkCancelDialog("确定不再关注吗？",
                                    "不再关注", "取消",
                                    true, true,
                                    new DialogLinkManager.OkCancelDialogListener() {

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onOk() {
                                            if (mEntUserInfo != null) {
                                                isMe = true;
                                                CoreFactory.getCore(ISubscribeCore.class).unSubscribe(mUid);
                                            }
                                        }
                                    });

                    } else {
                        // Follow is sent only once the profile is cached. isFollowing freezes the
                        // button until the result arrives, and isFollowClicked lets
                        // onSubscribeResult process that result.
                        if (mEntUserInfo != null) {
                            isFollowing = true;
                            isFollowClicked = true;
                            isMe = true;
                            ICoreManager.getCore(ISubscribeCore.class).subscribe(mUid);
                        }

                        // Redraws after 500 ms. While the request is still pending,
                        // updateFollowState changes nothing, so this only matters when no request
                        // was sent or the result has already arrived.
                        mFollowView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateFollowState();
                            }
                        }, 500);
                    }
                } else {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(
                                PersonalInfoPopupComponent.this.getActivity(), "请先登录");
                    }
                }

            }

        }
    };

    private View.OnClickListener mPersonalPrivateChatOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Logged-in users trigger showPrivateChatFragment for mUid on every
            // IProfileBasicClient. Others see a login prompt when the activity is valid.
            if (isLogined()) {
                // 显示私聊界面
                ICoreManager.notifyClients(IProfileBasicClient.class, "showPrivateChatFragment", mUid);
            } else {
                if(checkActivityValid()){
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(
                                PersonalInfoPopupComponent.this.getActivity(), "请先登录");
                    }
                }
            }
            // A statistic event is sent whether or not the user is logged in. The code depends on
            // whether the card shows the viewer.
            if (isSelf) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001", "0032");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51002", "0004");
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls the base class's orientation handler with false once the activity exists.
        onOrientationChanged(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the uid, dim, hide-private-chat and scene-replay values are written here. onCreate
        // reads them back only when the arguments are null.
        outState.putLong(EXTRA_UID, mUid);
        outState.putBoolean(FLAG_DIM_BEHIND, hasDimBehind);
        outState.putBoolean(FLAG_HIDE_PRIVATE_CHAT, hidePrivateChat);
        outState.putBoolean(FLAG_SCENE_REPLAY, mSceneReplay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestData runs on every resume. It re-reads the caches, re-queries the follow state
        // and re-attaches the UserInfoView.
        requestData();
    }

    @Override
    public void onDestroyView() {
        // The UserInfoView is released before the view hierarchy goes away. dismiss does the same,
        // and the null check makes the second release a no-op.
        if (userInfoView != null) {
            userInfoView.deInit();
            userInfoView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The report module is destroyed once, then cleared so that a later destroy skips it.
        if (mReportModel != null) {
            mReportModel.destroy();
            mReportModel = null;
        }
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        if (userInfoView != null) {
            userInfoView.deInit();
            userInfoView = null;
        }
        super.dismiss();
    }

    /**
     * Empty on purpose for this card: the head-icon listener from the behaviour interface is not
     * stored.
     */
    @Override
    public void setOnClickHeadIconListener(View.OnClickListener listener) {
    }

    /**
     * A change of channel host (TuoRen) closes the card.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo channelInfo) {
        hide();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        hide();
    }

    public void requestData() {
        // Both lookups come from local caches. A missing profile leads to requestProfile, and
        // handling then continues in onRequestProfile.
        mUserInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
        mEntUserInfo = ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(mUid);
        // 设置当前用户是不是自己
        if (mUid != 0 && mUid == ICoreManager.getAuthCore().getUserId()) {
            isSelf = true;
            mFollowLayout.setVisibility(View.GONE);
        }

        if (mEntUserInfo == null) {
            ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
        } else {
            // With a cached profile, userType 1 selects the anchor follow query and shows the
            // label row with a fresh label request.
            requestFollowInfo(mEntUserInfo.userType == 1);
            if (mEntUserInfo.userType == 1 && labelLayout != null) {
                labelLayout.setVisibility(View.VISIBLE);
                ICoreManager.getCore(IAnchorTagCore.class).requestLabelData(mUid);
            }
        }
        // Built once per view lifetime and released in onDestroyView or dismiss.
        if (userInfoView == null) {
            userInfoView = new UserInfoView(getContext());
        }
        if (isTreasureLove) {
            userInfoView.setTreasureAnchorCard();
        }
        userInfoView.updateView(mUid, "");
        View view = userInfoView.getRootView();
        if (view != null) {
            // Android throws if a view that already has a parent is added again, so the root is
            // detached before it goes into the revenue area.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            mRevenueView.addView(view);
            // The nobel flag is applied only when the UserInfoView produced a root view.
            userInfoView.isNeedNobleOpenButton(hasOpenNobel);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onReqForbidUsersListRsp(long subSid, int[] disableTextUids) {
        // The forbid-list reply ends the load timer and refreshes the speak-forbid icon. The
        // subSid and uid array are only logged.
        MLog.verbose(this, "onReqForbidUsersListRsp subSid = " + subSid);
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).end();
        updateForbidenOnUserInfoView();
    }

    protected void updateForbidenOnUserInfoView() {
        // Does nothing before requestData has built the UserInfoView, or after it has been
        // released.
        if (userInfoView != null) {
            userInfoView.updateSpeakForbidIv();
        }
    }

    /**
     * 请求关注信息
     *
     * @param isAnchor
     */
    private void requestFollowInfo(boolean isAnchor) {
        // Anchors use querySubscribe. Other users use a batch query keyed by the viewer's uid with
        // a one-element list, whose answer arrives in onQueryBookAnchorBatchResult.
        MLog.info(this, "requestFollowInfo isAnchor:" + isAnchor + ", mUid:" + mUid);
        if (isAnchor) {
            ICoreManager.getCore(ISubscribeCore.class).querySubscribe(mUid);
        } else {
            List<Long> uids = new ArrayList<Long>();
            uids.add(mUid);
            ICoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(ICoreManager.getAuthCore().getUserId(),
                    uids);
        }
    }

    /**
     * 更新用户头像
     */
    private void updateUserHeadIcon() {
        // Refreshes mUserInfo from the user cache. The uid check that follows takes no action.
        mUserInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
        if (mUserInfo != null && mUserInfo.userId > 0) {
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        // Replies for other uids, or while mUid is 0, are ignored. A match stores the profile and
        // repeats requestData's cached-profile steps.
        MLog.info(this, "onRequestProfile info=" + info);
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;
            requestFollowInfo(info.userType == 1);
            if (info.userType == 1 && labelLayout != null) {
                labelLayout.setVisibility(View.VISIBLE);
                ICoreManager.getCore(IAnchorTagCore.class).requestLabelData(mUid);
            }
        }
    }

    /**
     * 预约结果
     *
     * @param anchorUid
     * @param success
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        // The core's result map is updated with true whenever this card clicked, even when success
        // is false. On success, the button shows followed, the broadcast core gets the uid as a
        // string, and the UserInfoView counts a subscription. On failure, the button is redrawn
        // with the old state and the server message is preferred over the default text.
        MLog.info(this, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        if (isFollowClicked) {
            ICoreManager.getCore(ISubscribeCore.class).updateSubscribeResultHashMap(anchorUid, true);
            isFollowClicked = false;
            if (anchorUid == mUid && mUid != 0) {
                if (success) {
                    isFollowed = true;
                    isFollowing = false;
                    updateFollowState();
                    ICoreManager.getCore(ISubscribeBroadcastCore.class).subscribeSuccessFeedBack(anchorUid + "");
                    userInfoView.addSubscribe();
                    if (isMe)
                    toast(R.string.str_subscribe_succed);
                } else {
                    isFollowing = false;
                    updateFollowState();
                    if (isMe)
                        if (!StringUtils.isEmpty(errorMsg)) {
                            toast(errorMsg);
                        } else {
                            toast(R.string.str_subscribe_failed);
                        }
                }
                isMe = false;

            }
        }
    }

    /**
     * 取消预约结果
     *
     * @param anchorUid
     * @param success
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        // The result map is set to false for any uid. For mUid, success re-queries the follow
        // state, and that query, not this method, updates isFollowed. This happens only while a
        // profile is cached and the user is logged in.
        ICoreManager.getCore(ISubscribeCore.class).updateSubscribeResultHashMap(anchorUid, false);
        if (anchorUid == mUid) {
            if (success) {
                if (isMe)
                    toast(R.string.str_unsubscribe_succ);
                if (mEntUserInfo != null) {
                    if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                        requestFollowInfo(mEntUserInfo.userType == 1);
                        userInfoView.cencelSubscribe();
                    }
                }
            } else {
                if (isMe)
                    toast(R.string.str_unsubscribe_fail);
            }
            isMe = false;
        }
    }

    /**
     * 批量查询结果
     *
     * @param friendList
     */
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        // The sampling timer ends here. The map is read only when it is for the logged-in viewer
        // (uid non-zero). The loop stops at the entry for mUid, with keys unboxed to compare
        // against the long.
        MLog.info(this, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList);
        StatisticService.instance().get(PersonalProfilePageLoadSampling.class).end();
        if (uid != 0 && uid == ICoreManager.getAuthCore().getUserId() && friendList != null) {
            for (Map.Entry<Long, Boolean> entry : friendList.entrySet()) {
                if (entry.getKey() == mUid) {
                    isFollowed = entry.getValue();
                    updateFollowState();
                    break;
                }
            }
        }
    }

    /**
     * 更新关注状态
     */
    private void updateFollowState() {
        // On the viewer's own card the button is hidden. Otherwise, unless a follow is pending, a
        // followed user shows "取消关注" in colour three and everyone else shows the follow string in
        // colour one. The layout is then made visible.
        if (mFollowLayout != null) {
            if (mUid != 0 && mUid == ICoreManager.getAuthCore().getUserId()) {
                mFollowLayout.setVisibility(View.GONE);
            } else {
                if (!isFollowing) {
                    if (isFollowed) {
                        mFollowView.setText("取消关注");
                        mFollowView.setTextColor(BasicConfig.getInstance().getAppContext().getResources()
                                .getColor(R.color.txt_color_three));
                    } else {
                        mFollowView.setText(R.string.str_gallery_no_guanzhu);
                        mFollowView.setTextColor(BasicConfig.getInstance().getAppContext().getResources()
                                .getColor(R.color.txt_color_one));
                    }
                    mFollowView.setVisibility(View.VISIBLE);
                    mFollowLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IPrivateChatClient.class)
    public void UpdateUnReadMessageCount(int count) {
        if (mPrivateChatTips != null) {
            if (count > 0 && count <= 99) {
                mPrivateChatTips.setText(String.valueOf(count));
                mPrivateChatTips.setVisibility(View.VISIBLE);
            } else if (count > 99) {
                mPrivateChatTips.setText("99+");
                mPrivateChatTips.setVisibility(View.VISIBLE);
            } else {
                mPrivateChatTips.setVisibility(View.GONE);
            }
        }
    }

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void AddRevenueBusinessView(View view) {
        // Adds business views from IProfileBasicClient to the revenue area, detaching each from
        // any old parent first. Nothing happens when the activity is invalid or the view is null.
        if(checkActivityValid() && view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            mRevenueView.addView(view);
        }
    }

    /**
     * 禁言/解除禁言，如果当前有人被禁言，则改变禁言状态
     *
     * @param topSid 当前房间topSid
     * @param subSid 当前房间subSid
     * @param uid    禁言用户uid
     * @param disableType 当前禁言类型，true为禁言，false为取消禁言
     * @param type        禁言类型，1为文字
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onForbiddenUserText(long topSid, long subSid, long uid, boolean disableType, int type, long managerId){
        MLog.verbose(this, "onDisableText topSid = " + topSid + "; subSid = " + subSid + "; uid = " + uid + "; disable = " + disableType + "; type = " + type);
        // Acts only on text bans (type 1) in the current top and sub channel that the logged-in
        // user issued as manager.
        if (null == mChannelLinkCore) {
            return;
        }
        ChannelInfo channelInfo = mChannelLinkCore.getCurrentChannelInfo();
        if (type == 1 && (topSid == channelInfo.topSid) && (subSid == channelInfo.subSid) && (managerId == ICoreManager.getAuthCore().getUserId())) {
            if (disableType) {
                // The channel core's shared forbidden-text list is edited in place: a ban adds the
                // uid once and a lift removes it. A 1500 ms toast reports the change, and then the
                // icon is redrawn.
                if (!mChannelLinkCore.getForbiddenTextUserIdList().contains(uid)) {
                    mChannelLinkCore.getForbiddenTextUserIdList().add(uid);
                }
                SingleToastUtil.showToast(getActivity().getBaseContext(), "Ta已被禁止文字发言", 1500);
            } else {
                if (mChannelLinkCore.getForbiddenTextUserIdList().contains(uid)) {
                    mChannelLinkCore.getForbiddenTextUserIdList().remove(uid);
                }
                SingleToastUtil.showToast(getActivity().getBaseContext(), "Ta已被允许文字发言", 1500);
            }
            updateForbidenOnUserInfoView();
        }
    }

    /**
     * Report payload: id "default_report_<viewed uid>_<viewer uid>" (for example, viewing 100 as
     * 200 gives "default_report_100_200"), the current mobile live title, type 4, and the time
     * formatted as "yyyy-MM-dd HH:mm". A JSON error is logged and whatever was filled in is
     * returned.
     */
    private String buildReportContent() {
        JSONObject jContent = new JSONObject();
        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = formatter.format(currentTime);
            jContent.put("id", "default_report_" + mUid + "_" + ICoreManager.getAuthCore().getUserId());
            jContent.put("title", ICoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title);
            jContent.put("type", 4);
            jContent.put("createTime", dateString);
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }
        return jContent.toString();
    }

    /**
     * Parameter JSON: chid 32, the viewer uid under both uid and ruid, the viewed uid as suid, and
     * the current top channel as sid. A JSON error prints its stack trace and returns the partly
     * filled object.
     */
    private String buildExtParUrlEncoder() {
        JSONObject jExtParUrlEncoder = new JSONObject();
        try {
            jExtParUrlEncoder.put("chid", 32);
            jExtParUrlEncoder.put("uid", ICoreManager.getAuthCore().getUserId());
            jExtParUrlEncoder.put("ruid", ICoreManager.getAuthCore().getUserId());
            jExtParUrlEncoder.put("suid",mUid);
            jExtParUrlEncoder.put("sid", ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jExtParUrlEncoder.toString();
    }
}

/*
 * Shows the top-left anchor panel of a channel: avatar, nickname, verification badge, online
 * count, follow button, channel id and anchor tags, plus slots into which other components inject
 * noble-grade and real-love views. Data arrives asynchronously: the fragment fires requests on
 * core services (profile, user detail, subscribe, anchor tag) and receives the results through
 * @CoreEvent methods, each filtered against the tracked anchor uid mUid, which follows the top mic
 * in mic-queue channels. isLiveRoomUsage, true when there is no presenter or it is a
 * LiveProgramInfoPresenter, switches between live-room behaviour and external-entry behaviour that
 * is delegated to the presenter. isUIVisibleToUser, set at the end of onStart and cleared in
 * onStop, gates the follow callbacks. Handler runnables re-open the online-count gate every two
 * seconds and show a follow tip one minute after a channel join.
 */
package com.yy.mobile.ui.programinfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.mvp.IProgramInfoView;
import com.yy.mobile.ui.programinfo.mvp.LiveProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoClient;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.ui.widget.TipsPopupWindow;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchortag.AnchorTagInfo;
import com.garvato.core.anchortag.IAnchorTagClient;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.YYVideoStreamInfo;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements IProgramInfoView so a presenter can drive the panel through getRootView, onLoadAuthV,
 * onUpdateOnlineCount and getCurrentUid. Its own OnClickListener role only handles the two anchor
 * tag labels.
 */
public class ProgramInfoFragment extends Component implements IProgramInfoView<Component>, View.OnClickListener {
    /**
     * Besides logging, TAG is passed in onFollowResult notifications to mark follow actions that
     * were started from this panel's own follow button.
     */
    public static final String TAG = "ProgramInfoFragment";
    /**
     * Argument key read into mUid in onCreate; a missing key gives 0, which the code treats as "no
     * anchor".
     */
    public static final String EXTRA_UID = "extra_uid";
    /**
     * 用本参数决定是否清空左上角的爵位、真爱等数据
     */
    public static final String IS_NEED_CLEAR_DATA = "IS_NEED_CLEAR_DATA";
    /**
     * Taken from getActivity in onCreate and set to null in onDestroy; used for string resources
     * and cast to Activity when navigating from a tag click.
     */
    private Context mContext;

    private View mRootView;
    private RelativeLayout rlAnchorInfoLayout;//头像+昵称+在线人数区域
    private RecycleImageView mAuthVImg;//加V
    private CircleImageView mAnchorImg;//头像
    private TextView mAnchorName;//昵称
    private TextView tvOnlineCount;//在线
    private CircleImageView mIvAttentionIcon;//关注
    /**
     * Last known follow state for mUid, filled by the batch follow query or a subscribe result and
     * reset in onStart, onDestroy and leaveCurrentChannel.
     */
    private boolean isFollowed = false;//是否关注
    /**
     * True while a subscribe request is pending or its result is being shown; updateFollowState
     * consumes it to play the one-off "followed" animation and then clears it.
     */
    private boolean isFollowing = false;
    /**
     * True only between a click on the follow icon and its subscribe result, so success and
     * failure toasts and the TAG marker appear only for the viewer's own action.
     */
    private boolean isMyProfile = false;
    /**
     * Set by onRequestProfile only for a profile whose uid matches mUid. The click handler needs
     * it non-null with a nonzero uid, and uses userType 1 to choose the anchor card over the
     * personal popup.
     */
    private EntUserInfo mEntUserInfo;
    private RelativeLayout rlRealLoveLayout;//榜帝、月榜区域
    private RelativeLayout rlNobleGradeView;//爵位区域

    private boolean isNeedClearData = true;//是否需要清空资料，集成的时候可能需要在左上角没有贵族资料时不清空左上角数据
    /**
     * Every async result is checked against this uid. Zero means no anchor; it is set to 0 on
     * leaving the channel, in free or admin mode and when the mic is empty.
     */
    private long mUid;//当前人的id
    private IProgramInfoCore programInfoCore;
    private IChannelLinkCore channelLinkCore;
    /**
     * Uses topASid when it is nonzero, otherwise topSid; for example topASid 0 and topSid 123
     * display as 123.
     */
    private long mChannelId = 0;//频道号
    private TextView mChannelIdView;//频道号
    private View mChannelIdLayout;//频道号
    private LinearLayout mRlAnchorTagLayout;
    private TextView mAnchorTagLeft;
    private TextView mAnchorTagRight;
    private TipsPopupWindow tipsPopupWindow;

    /**
     * Either injected through setProgramInfoPresenter or created as a LiveProgramInfoPresenter in
     * onCreate. Its type decides isLiveRoomUsage, and it is set to null in onDestroy.
     */
    private IProgramInfoPresenter mIProgramInfoPresenter;
    /**
     * 是否展现在用户面前
     */
    private boolean isUIVisibleToUser = false;

    /**
     * 外部入口集成的方式
     *
     * @return
     */
    public static ProgramInfoFragment newInstance() {
        // Without arguments onCreate falls back to clearing data and uid 0, so the uid must come
        // from the channel's top mic.
        ProgramInfoFragment f = new ProgramInfoFragment();
        return f;
    }

    /**
     * 外部入口集成的方式
     *
     * @param uid
     */
    public static ProgramInfoFragment newInstance(long uid) {
        // Passes a fixed anchor uid; in a live-room mic-queue channel onCreateView still replaces
        // it with the current top mic uid.
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        ProgramInfoFragment f = new ProgramInfoFragment();
        f.setArguments(bundle);
        return f;
    }


    /**
     * 频道中的左上区域的方式
     *
     * @param isNeedClearData
     * @return
     */
    public static ProgramInfoFragment newInstance(boolean isNeedClearData) {
        // Only sets the clear flag; when it is false, onRemoveNobleGradeView and
        // onRemoveRealLoveView leave the injected views in place.
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NEED_CLEAR_DATA, isNeedClearData);
        ProgramInfoFragment f = new ProgramInfoFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * If this is called before onCreate, onCreate keeps the given presenter instead of creating
     * the live one; any type other than LiveProgramInfoPresenter turns off live-room behaviour
     * everywhere.
     */
    public void setProgramInfoPresenter(IProgramInfoPresenter presenter) {
        mIProgramInfoPresenter = presenter;
    }


    public ProgramInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        programInfoCore = ICoreManager.getCore(IProgramInfoCore.class);
        channelLinkCore = ICoreManager.getChannelLinkCore();
        // Each argument falls back to its own default, so a bundle built by one factory method
        // still leaves the other value well defined.
        if (getArguments() != null) {
            isNeedClearData = getArguments().getBoolean(IS_NEED_CLEAR_DATA, true);
            mUid = getArguments().getLong(EXTRA_UID, 0);
        } else {
            isNeedClearData = true;
            mUid = 0;
        }

        // The live presenter is the default, which makes isLiveRoomUsage true unless a different
        // presenter was injected earlier.
        if (mIProgramInfoPresenter == null) {
            mIProgramInfoPresenter = new LiveProgramInfoPresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_program_info, container, false);
        // All views are bound first because the steps below (online count, nickname,
        // initProgrammInfo, channel id) write into them.
        rlAnchorInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_anchor_info_layout);
        mAnchorImg = (CircleImageView) mRootView.findViewById(R.id.img_anchor_head_big);
        mAuthVImg = (RecycleImageView) mRootView.findViewById(R.id.img_auth_v_big);
        mIvAttentionIcon = (CircleImageView) mRootView.findViewById(R.id.img_attention_icon);
        // The follow icon goes through the login check before subscribing; see
        // needsToLoginClickListener.
        mIvAttentionIcon.setOnClickListener(needsToLoginClickListener);
        mAnchorName = (TextView) mRootView.findViewById(R.id.tv_nick_name);
        tvOnlineCount = (TextView) mRootView.findViewById(R.id.tv_online_count);
        rlRealLoveLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_real_love_layout);
        rlNobleGradeView = (RelativeLayout) mRootView.findViewById(R.id.rl_noble_grade);
        mRlAnchorTagLayout =  (LinearLayout)mRootView.findViewById(R.id.rl_anchor_tag_layout);
        mChannelIdLayout =  mRootView.findViewById(R.id.channel_id_layout);
        mAnchorTagLeft = (TextView)mRootView.findViewById(R.id.anchor_tag_left);
        mAnchorTagRight = (TextView)mRootView.findViewById(R.id.anchor_tag_right);
        mChannelIdView = (TextView) mRootView.findViewById(R.id.channel_id);
        mAnchorTagLeft.setOnClickListener(this);
        mAnchorTagRight.setOnClickListener(this);

        // Fills the online count from the current sub-channel before any count update event
        // arrives.
        initOnlineAudienceNum();
        // In a live-room mic-queue channel the anchor is whoever holds the top mic, which
        // overrides any uid given as an argument.
        if (isCurrentMicMode() && isLiveRoomUsage()) {
            mUid = channelLinkCore.getCurrentTopMicId();
        }

        // Placeholder nickname: a loading text when an anchor uid is known, otherwise "the anchor
        // is not here for now"; real names later replace it through the detail-info and IM
        // callbacks.
        if (mUid != 0) {
            onSetNickName(mContext.getString(R.string.str_default_loading_nick));
        } else {
            onSetNickName("主播暂时不在");
        }
        initProgrammInfo();
        // Tells other clients the panel exists, presumably so they can push noble-grade, real-love
        // or badge data into it through the IProgramInfoClient events below.
        ICoreManager.notifyClients(IProgramInfoClient.class, "onProgramInfoCreated");
        MLog.info(this, "[ProgramInfo]## onCreateView : " + mUid);
        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onCreate();
        }
        ChannelInfo info = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        // The channel id is only filled in when already inside a channel; otherwise
        // onJoinChannelSuccess fills it in later.
        if (info != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            mChannelId = info.topASid == 0 ? info.topSid : info.topASid;
            mChannelIdView.setText("" + mChannelId);
            if (isLiveRoomUsage()) {
                mChannelIdLayout.setVisibility(View.VISIBLE);
            } else {
                mChannelIdLayout.setVisibility(View.GONE);
            }
        }


        mChannelIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return mRootView;
    }


    /**
     * Schedules the follow tip only in a live room that is not an official program; a missing
     * official-info core also stops it. Pending tips are removed first, so repeated joins leave a
     * single tip due 60 000 ms later.
     */
    private void doSetTipsPopupWindow() {
        if (isLiveRoomUsage()) {
            if (ICoreManager.getCore(IChannelOfficialInfoCore.class) != null) {
                boolean isOffcial = ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid);
                if (isOffcial) {
                    return;
                }
            } else {
                return;
            }

            if (getHandler() != null) {
                getHandler().removeCallbacks(mShowFollowTips);
                getHandler().postDelayed(mShowFollowTips, 60 * 1000);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {

        if (mChannelIdView != null && channelInfo != null) {
            mChannelId = channelInfo.topASid == 0 ? channelInfo.topSid : channelInfo.topASid;
            mChannelIdView.setText("" + mChannelId);
            if (isLiveRoomUsage()) {
                mChannelIdLayout.setVisibility(View.VISIBLE);
            } else {
                mChannelIdLayout.setVisibility(View.GONE);
            }
        }

        doSetTipsPopupWindow();
    }

    @Override
    public void onStart() {
        super.onStart();

        MLog.debug(this, "[devtag] onStart");
        // Each start begins from "not followed"; because isFollowed has just been set false, both
        // branches below leave the icon visible until a follow query says otherwise.
        isFollowing = false;
        isFollowed = false;
        mIvAttentionIcon.setImageResource(R.drawable.bg_live_room_follow);
        if (ICoreManager.getCore(IAuthCore.class).isLogined()) {
            if (isFollowed) {
                mIvAttentionIcon.setVisibility(View.GONE);
            } else {
                mIvAttentionIcon.setVisibility(View.VISIBLE);
            }
        } else {
            mIvAttentionIcon.setVisibility(View.VISIBLE);
        }
        if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
            // The nickname result comes back through onRequestUserNickNameByIM; the call is
            // skipped when the API manager or ProgramInfoApi is not available.
            CoreApiManager.getInstance().getApi(ProgramInfoApi.class).getAnchorNickNameByIM(mUid); //请求主播昵称
        }

        // Starts the chain onRequestProfile, then requestFollowInfo, then querySubscribe, then
        // onQueryBookAnchorBatchResult, which sets the follow state.
        ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);

        // A join failure recorded in the core before this start blanks the name, count and follow
        // icon.
        if (programInfoCore.getJoinChannelError()) {
            initJoinChannelFailed();
        }

        // Opens the online-count gate and starts updateRunable, which re-opens it every 2000 ms
        // while in a live room.
        mIsUpdate = true;
        getHandler().postDelayed(updateRunable, 2000);

        showProgramInfoComponent();
        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onStart();
        }
        // Set last so follow callbacks arriving during the steps above are still ignored.
        isUIVisibleToUser = true;//ui安全可用了
    }

    /**
     * 官方节目频道中不显示
     */
    private void showProgramInfoComponent() {
        // Outside a live room the panel is always shown. In a live room it is decided only when in
        // a channel with topSid above 0: hidden if the channel has official program info, shown
        // otherwise. In every other state the visibility stays unchanged.
        if (!isLiveRoomUsage()) {
            if (mRootView != null) {
                mRootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (channelLinkCore != null && channelLinkCore.getChannelState() == ChannelState.In_Channel && ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null
                    && ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid > 0) {
                OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                MLog.info(this, "ProgramInfoFragment showProgramInfoComponent chanelinfo = " + chanelinfo + "  topSid = " + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                if (chanelinfo == null) {
                    if (mRootView != null) {
                        mRootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mRootView != null) {
                        mRootView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onResume();
        }
    }

    private void initProgrammInfo() {
        // A background drawable from the core takes precedence over a badge bitmap; only one of
        // the two is applied here.
        if (programInfoCore.getAuthVBackground() != null) {

            onSetAuthVBackground(programInfoCore.getAuthVBackground());

        } else if (programInfoCore.getAuthV() != null) {

            onSetAuthV(programInfoCore.getAuthV());

        }

        // Avatar and info area share one listener, so both open the same card.
        if (mNoRepeatClickListener != null) {
            mAnchorImg.setOnClickListener(mNoRepeatClickListener);
            rlAnchorInfoLayout.setOnClickListener(mNoRepeatClickListener);
        }

        // Official programs show no personal anchor data in the live room.
        boolean isOfficialChannel = ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid);

        // Detail info is requested only when the core allows anchor info, a uid is known, and this
        // is not an official live-room program; in every other case the avatar becomes the channel
        // logo.
        if (programInfoCore.getIsShowAnchorInfo() && mUid != 0 && !(isOfficialChannel && isLiveRoomUsage())) {
            ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUid, false);
        } else {
            setHeadIconAsChannelLogo();
        }
        // Anchor tags are requested only for non-official live rooms; they arrive in
        // onAnchorLiveLabelResponse.
        if((!(isOfficialChannel)) && isLiveRoomUsage()){
            ICoreManager.getCore(IAnchorTagCore.class).requestLiveLabelData(mUid);
        }
        onSetAuthVListener();
        // The core keeps a shared "shown" flag: the first instance to run this shows itself and
        // sets the flag, while an instance created while it is set hides its root. onDestroy
        // clears the flag.
        if (programInfoCore.isProgramInfoShow()) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
            programInfoCore.setProgramInfoShow(true);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.info(this, "[onRequestDetailUserInfo] info=" + info + " isLocalData=" + isLocalData + " error = " + error
                + " iconUrlCache=" + iconUrlCache + " nameCache=" + nameCache);
        if (error != null || info == null)
            return;
        if (userId <= 0 || userId != mUid)
            return;
        if (mAnchorName != null && (!StringUtils.isNullOrEmpty(info.nickName) || !StringUtils.isNullOrEmpty(info.reserve1))) {
            // Picks the smallest non-empty avatar: 100x100, then 144x144, then 640x640. For
            // example, an empty 100 url and a 144 url of "a" give "a"; all empty gives "".
            String iconUrl = "";
            if (!StringUtils.isNullOrEmpty(info.iconUrl_100_100)) {
                iconUrl = info.iconUrl_100_100;
            } else if (!StringUtils.isNullOrEmpty(info.iconUrl_144_144)) {
                iconUrl = info.iconUrl_144_144;
            } else if (!StringUtils.isNullOrEmpty(info.iconUrl_640_640)) {
                iconUrl = info.iconUrl_640_640;
            }
            // The face is reloaded unless the new url equals a non-empty cached one; the cache
            // then holds the url later passed to the anchor card.
            if (StringUtils.isNullOrEmpty(iconUrlCache) || StringUtils.isNullOrEmpty(iconUrl)
                    || !iconUrlCache.equals(iconUrl)) {
                BasicFaceHelper.loadFace(iconUrl, info.iconIndex, FaceHelperFactory.FaceType.FriendFace, mAnchorImg, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                iconUrlCache = iconUrl;
            }
            //如果有备注名，显示备注名
            if (!FP.empty(info.reserve1)) {
                // nameCache records the shown name so identical updates skip setText, and the IM
                // nickname callback compares against it.
                if (!info.reserve1.equals(nameCache)) {
                    mAnchorName.setText(info.reserve1);
                    nameCache = info.reserve1;
                }
            } else {
                if (!info.nickName.equals(nameCache)) {
                    mAnchorName.setText(info.nickName);
                    nameCache = info.nickName;
                }
            }
        }
    }

    /**
     * Both caches are reset on leaving the channel. iconUrlCache also holds the channel logo url
     * when the avatar shows the logo.
     */
    private String iconUrlCache = "";
    private String nameCache = "";

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onRequestUserNickNameByIM(long uid, String nickName) {
        MLog.debug(this, "[onRequestUserNickNameByIM] uid=" + uid + " nickName=" + nickName + " nameCache=" + nameCache);
        if (uid == mUid && !StringUtils.isNullOrEmpty(nickName)) {
            if (StringUtils.isNullOrEmpty(nameCache) || !StringUtils.isNullOrEmpty(nameCache) && nameCache.equals(nickName)) {
                mAnchorName.setText(nickName);
                nameCache = nickName;
            }

        }
    }

    /**
     * Outside a live room the click is handed to the presenter and no statistic is sent. In a live
     * room it acts only when the core marks the panel clickable, which is false in free or admin
     * mode; every click that is not handed to the presenter ends with a channel statistics event.
     */
    private NoRepeatClickListener mNoRepeatClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            if (v == rlAnchorInfoLayout || v == mAnchorImg) {

                MLog.info(this, "[onClick] ProgramInfoClickable=" + programInfoCore.getProgramInfoClickable() + " mEntUserInfo=" + mEntUserInfo);

                if (mIProgramInfoPresenter != null && !isLiveRoomUsage()) {
                    mIProgramInfoPresenter.clickAnchorInfo(mUid);
                    return;
                }

                if (programInfoCore.getProgramInfoClickable()) {
                    // A valid activity and a loaded profile with a nonzero uid are required;
                    // userType 1 opens the anchor card with the cached avatar url, any other type
                    // opens the personal popup for mUid.
                    if (checkActivityValid() && mEntUserInfo != null && mEntUserInfo.uid != 0) {
                        try {
                            if (mEntUserInfo.userType == 1) {
                                if (getContext() != null && getContext().getResources() != null) {
                                    AnchorInfoCardPopupComponent anchorInfoCardPopupComponent =
                                            AnchorInfoCardPopupComponent.newInstance(mEntUserInfo.uid, iconUrlCache, false, true);
                                    anchorInfoCardPopupComponent.show(getChildFragmentManager(), "ANCHORINFOCARD_COMPENENT");
                                }
                            } else {
                                PersonalInfoPopupComponent personalInfo = PersonalInfoPopupComponent.newInstanceWithTraesureLove(mUid, true);
                                if(personalInfo!=null){
                                    personalInfo.show(getChildFragmentManager(),"Personal_Info_Popup_Fragment");
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no usable profile the panel shows "the anchor is not here for now"
                        // and clears nameCache, so a later detail-info or IM name is applied
                        // again.
                        if (mAnchorName != null) {
                            mAnchorName.setText("主播暂时不在");
                            nameCache = "";
                        }
                    }
                }
            }
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001","0001");
        }
    };


    /**
     * Gate read by updateCurrentChannelOnlineCount; set true in onStart and on every tick of
     * updateRunable.
     */
    boolean mIsUpdate = true;
    private long mOnlineAudienceNum = 0;

    //直播间内每2秒允许刷新一次在线人数
    public Runnable updateRunable = new Runnable() {
        @Override
        public void run() {
            mIsUpdate = true;
            if (isLiveRoomUsage()) {
                getHandler().postDelayed(updateRunable, 2000);
            }
        }
    };


    /**
     * Reads the count for the current sub-channel. A count of 0 or less shows the placeholder
     * "...online", and for example 57 shows "57 online".
     */
    private void initOnlineAudienceNum() {
        if (isLiveRoomUsage()) {
            if (ICoreManager.getChannelLinkCore() != null && ICoreManager.getChannelLinkCore() != null) {
                long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                mOnlineAudienceNum = ICoreManager.getChannelLinkCore().getSubChannelOnlineCount(subSid);
            }
            MLog.info(this, " initOnlineAudienceNum  mOnlineAudienceNum =" + mOnlineAudienceNum);
            if (mOnlineAudienceNum <= 0) {
                tvOnlineCount.setText("...在线");
            } else {
                tvOnlineCount.setText(mOnlineAudienceNum + "在线");
            }
        }
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelOnlineCount(int onlineCount, TreeMap<Long, Integer> subOnlineCountMap) {
        if (!isLiveRoomUsage() || !checkActivityValid())
            return;
        if (mIsUpdate) {
            if (ICoreManager.getChannelLinkCore() != null && ICoreManager.getChannelLinkCore() != null) {
                long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                mOnlineAudienceNum = ICoreManager.getChannelLinkCore().getSubChannelOnlineCount(subSid);
            }
            if (tvOnlineCount != null) {
                tvOnlineCount.setText(String.valueOf(mOnlineAudienceNum) + "在线");
            }
        }
    }

    /**
     * Set when this panel starts a follow query, so the batch result notifies onFollowResult with
     * TAG; it is cleared after that result.
     */
    private boolean isMyProfileReq = false;

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        MLog.info(this, "onRequestProfile info=" + info);
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;

            requestFollowInfo();
        } else if (info != null && info.uid == 0) {
            mIvAttentionIcon.setVisibility(View.GONE);
        }
    }

    private void requestFollowInfo() {
        MLog.info(this, "requestFollowInfo  mUid:" + mUid);
        //检查是否关注
        isMyProfileReq = true;
        ICoreManager.getCore(ISubscribeCore.class).querySubscribe(mUid);
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        MLog.info(this, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        if (!isUIVisibleToUser) {//ui不安全直接退出
            return;
        }
        OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
        if (chanelinfo != null && isLiveRoomUsage()) {
            return;
        }
        if (anchorUid != mUid || mUid == 0)
            return;
        isFollowing = true;
        if (success) {
            if (!isFollowed && checkActivityValid()) {
                if (isMyProfile) {
                    //关注成功
                    toast(R.string.str_subscribe_succed);
                    SubscribedNotify.instance().subcribedSuceefulNotifyMessage(getContext(), SubscribedNotify.TYPE.Subcribe);
                }
                isFollowed = true;
                updateFollowState();
                ICoreManager.getCore(ISubscribeBroadcastCore.class).subscribeSuccessFeedBack(String.valueOf(mUid));
            }
        } else {


            if (checkActivityValid() && isMyProfile) {


                if (!StringUtils.isEmpty(errorMsg)) {
                    toast(errorMsg);
                } else {
                    toast(R.string.str_subscribe_failed);
                }
            }
            updateFollowState();
        }
        // The fourth argument marks own actions with TAG, and true marks this as a subscribe
        // result rather than a query; the core then records the outcome.
        if (isMyProfile) {
            ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", anchorUid, TAG, true, success);
        } else {
            ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", anchorUid, "", true, success);
        }
        isMyProfile = false;
        ICoreManager.getCore(IProgramInfoCore.class).setProfileInfo(anchorUid, true, success);
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        if (!isUIVisibleToUser) {//ui不安全直接退出
            return;
        }
        if (anchorUid != mUid || mUid == 0)
            return;
        MLog.info(this, "onUnSubscribeResult anchorUid:" + anchorUid + ",success=" + success);
        if (success) {
            isFollowed = false;
            onRemoveRealLoveView();
            updateFollowState();
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        MLog.info(this, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList);
        if (!isUIVisibleToUser) {//ui不安全直接退出
            return;
        }
        if (uid == mUid && mIvAttentionIcon != null) {
            mIvAttentionIcon.setVisibility(View.GONE);
        } else {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
            if (chanelinfo != null && isLiveRoomUsage()) {
                return;
            }
            if (uid == 0 || uid != ICoreManager.getCore(IAuthCore.class).getUserId() || friendList == null || uid == mUid) {
                return;
            }
            //只检查结果中的第一项
            Iterator<Map.Entry<Long, Boolean>> iterator = friendList.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<Long, Boolean> entry = iterator.next();
                // The map key is unboxed and compared by value with mUid; a first entry for
                // another anchor leaves the state untouched.
                if (entry.getKey() == mUid) {
                    isFollowed = entry.getValue();
                    ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(false);
                    if (isMyProfileReq) {
                        ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", mUid, TAG, false, entry.getValue());
                    } else {
                        ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", mUid, "", false, entry.getValue());
                    }
                    isMyProfileReq = false;
                    ICoreManager.getCore(IProgramInfoCore.class).setProfileInfo(mUid, false, entry.getValue());
                }
            }
        }
    }

    /**
     * Without network only a toast appears. Logged out, a login dialog opens, falling back to a
     * toast if the API call throws. Logged in, with no follow pending or recorded and a profile
     * loaded, it subscribes, marks the action as the user's own and refreshes the icon 500 ms
     * later. The presenter is told about the click in both login states.
     */
    public View.OnClickListener needsToLoginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                if (!isLogined() && checkActivityValid()) {
                    try {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");

                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("登录后才能使用该功能");
                    }
                } else {
                    if (!isFollowing && !isFollowed) {
                        if (ICoreManager.getCore(IAuthCore.class).isLogined() && mEntUserInfo != null) {
                            isMyProfile = true;
                            ICoreManager.getCore(ISubscribeCore.class).subscribe(mUid); //订阅
                            isFollowing = true;
                            mIvAttentionIcon.postDelayed(mAttentionRunnable, 500);
                        }
                    }
                }
                if(mIProgramInfoPresenter != null){
                    mIProgramInfoPresenter.profileAnchor(mUid);
                }

            } else {
                toast("网络不给力");
            }
        }
    };

    /**
     * 刷新关注状态
     */
    Runnable mAttentionRunnable = new Runnable() {
        @Override
        public void run() {
            updateFollowState();
        }
    };

    /**
     * Early exits in order: UI not visible or no icon; viewer is the anchor; profile layout hidden
     * by the core; invalid activity. Each of the first three except the visibility check hides the
     * icon.
     */
    public void updateFollowState() {
        MLog.debug(this, "[ProgramInfo] 更新关注状态 isFollowing=" + isFollowing + " isFollowed=" + isFollowed);
        //检测ui安全性
        if (!isUIVisibleToUser || mIvAttentionIcon == null) {
            return;
        }
        if (ICoreManager.getAuthCore().getUserId() == mUid) {
            mIvAttentionIcon.setVisibility(View.GONE);
            return;
        }
        if (programInfoCore.getProfileLayoutHidden()) {
            mIvAttentionIcon.setVisibility(View.GONE);
            return;
        }
        if (!checkActivityValid()) {
            return;
        }
        // The animation is loaded on each call, so each delayed runnable below works on its own
        // instance.
        final Animation shootScreenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.replay_shoot_screen);
        if (isFollowing) { //点了关注后 出现动画 之后消失
            // After a follow that is recorded, the icon switches to the pressed image and, 400 ms
            // later, plays a 300 ms animation before being hidden.
            if (isFollowed && mIvAttentionIcon.getVisibility() == View.VISIBLE) {
                mIvAttentionIcon.setImageResource(R.drawable.live_room_follow_pressed);
                mIvAttentionIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity has gone by the time this runs, the animation is skipped
                        // and the icon is simply hidden.
                        if (!checkActivityValid()) {
                            shootScreenAnimation.setFillAfter(false);
                            mIvAttentionIcon.clearAnimation();
                            if (mIvAttentionIcon.getVisibility() != View.GONE) {
                                mIvAttentionIcon.setVisibility(View.GONE);
                            }
                            return;
                        }
                        shootScreenAnimation.setDuration(300);
                        shootScreenAnimation.setFillAfter(false);
                        shootScreenAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                shootScreenAnimation.setFillAfter(false);
                                mIvAttentionIcon.clearAnimation();
                                if (mIvAttentionIcon.getVisibility() != View.GONE) {
                                    mIvAttentionIcon.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        mIvAttentionIcon.startAnimation(shootScreenAnimation);
                    }
                }, 400);
            }
            // Cleared in both cases, so the next call takes the plain shown or hidden path.
            isFollowing = false;
        } else {
            // Without a follow the follow icon reappears after 300 ms; with a follow it disappears
            // after 300 ms without animation.
            if (!isFollowed) { //如果没有关注，显示《关注》
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvAttentionIcon != null) {
                            mIvAttentionIcon.setVisibility(View.VISIBLE);
                            mIvAttentionIcon.setImageResource(R.drawable.bg_live_room_follow);
                        }
                    }
                }, 300);
            } else { //如果已经关注，直接消失
                shootScreenAnimation.setFillAfter(false);
                mIvAttentionIcon.clearAnimation();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvAttentionIcon != null && mIvAttentionIcon.getVisibility() != View.GONE) {
                            mIvAttentionIcon.setVisibility(View.GONE);
                        }
                    }
                }, 300);
            }
        }
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoArrive(YYVideoStreamInfo pStreamChange, List<YYVideoStreamInfo> pStreamArray) {
        // Live room only; when a stream arrives for a top mic uid other than mUid in mic-queue
        // mode, the panel switches to that uid and requests its profile and detail info.
        if (channelLinkCore != null && isLiveRoomUsage()) {
            long topMicUid = channelLinkCore.getCurrentTopMicId();
            //有时麦序没更新，但是uid却有流过来
            if (isCurrentMicMode() && topMicUid != 0 && topMicUid != mUid) {
                mUid = topMicUid;

                ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
                ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUid, false);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelMicClient.class)
    public void onAudienceQueryTopMicInfo(List<MicTopInfo> topMicInfoList) {
        MLog.info(this, "[onAudienceQueryTopMicInfo]");
        if (!isLiveRoomUsage()) {
            return;
        }
        if (!isCurrentMicMode()) {
            MLog.info(this, "[onAudienceQueryTopMicInfo] is not MicQueue_Mode");
            return;
        }
        refreshAnchorInfo(topMicInfoList, null);
        //获取到麦序时才开始设置获取FansCount
        if (mUid != 0) {
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(false);
        }
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> mics, long oldTopUid,
                                             long newTopUid, boolean changeTop) {
        MLog.info(this, "[updateCurrentChannelMicQueue]");
        if (!isLiveRoomUsage()) {
            return;
        }
        if (!isCurrentMicMode()) {
            MLog.info(this, "[onAudienceQueryTopMicInfo] is not MicQueue_Mode");
            return;
        }
        refreshAnchorInfo(null, mics);
        //获取到麦序时才开始设置获取FansCount
        if (mUid != 0) {
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(false);
        }
    }

    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long id) {
        MLog.debug(this, "[onLoginSucceed] mUid=" + mUid);
        if (isLiveRoomUsage()) {
            return;
        }

        ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
        ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUid, false);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo info) {
        MLog.info(this, "[updateCurrentChannelInfo]");
        if (!isLiveRoomUsage()) {
            return;
        }
        showProgramInfoComponent();

        IChannelLinkCore channelLinkCore = ICoreManager.getChannelLinkCore();
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel && (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode || getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode)) {
            ICoreManager.getCore(IProgramInfoCore.class).setProgramInfoClickable(false);
            ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(true);
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(true);
            ICoreManager.getCore(IProgramInfoCore.class).setIsShowAnchorInfo(false);
            ICoreManager.getCore(IProgramInfoCore.class).setNickName(channelLinkCore.getCurrentChannelInfo().channelName);
            setHeadIconAsChannelLogo();
            onRemoveRealLoveView();
            mUid = 0;
        } else {
            ICoreManager.getCore(IProgramInfoCore.class).setProgramInfoClickable(true);
            ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(false);
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(false);
            ICoreManager.getCore(IProgramInfoCore.class).setIsShowAnchorInfo(true);
            ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            refreshAnchorInfo(null, null);
        }

    }

    /**
     * Empty-mic state for the live room: uid 0, "the anchor is not here for now" as nickname,
     * cleared name cache, hidden profile and fans, channel logo and no tags.
     */
    public void initMicModeEmptyInfo() {
        MLog.debug(this, "[initMicModeEmptyInfo]");
        if (!isLiveRoomUsage()) {
            return;
        }
        mUid = 0;
        ICoreManager.getCore(IProgramInfoCore.class).setNickName("主播暂时不在");
        nameCache = "";
        ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(true);
        setHeadIconAsChannelLogo();
        ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(true);
        mRlAnchorTagLayout.setVisibility(View.GONE);
    }

    /**
     * A non-empty channel logo is loaded at the avatar's current size and cached as iconUrlCache;
     * an empty logo loads the default channel icon when the activity is valid and clears the
     * cache. Tags are always hidden, because they belong to an anchor.
     */
    public void setHeadIconAsChannelLogo() {
        MLog.info(this, "[setHeadIconAsChannelLogo]");
        //设置默认头像
        if (!StringUtils.isNullOrEmpty(channelLinkCore.getCurrentChannelInfo().channelLogo)) {
            ImageManager.instance().loadImage(channelLinkCore.getCurrentChannelInfo().channelLogo, mAnchorImg,
                    new ImageConfig(mAnchorImg.getWidth(), mAnchorImg.getHeight()), R.drawable.default_portrait, R.drawable.default_portrait);
            iconUrlCache = channelLinkCore.getCurrentChannelInfo().channelLogo;
        } else {
            //频道logo为空时加载默认的频道logo
            if (checkActivityValid()) {
                ImageManager.instance().loadImageResource(R.drawable.channel_icon_default, mAnchorImg, ImageConfig.defaultImageConfig());
            }
            iconUrlCache = "";
        }
        mRlAnchorTagLayout.setVisibility(View.GONE);
    }

    //刷新主播数据
    private void refreshAnchorInfo(List<MicTopInfo> topMicInfoList, List<Long> mics) {
        // Both parameters are not read; the anchor comes from the core's top mic. A top mic of 0
        // clears the anchor, profile and badge and sets the empty state. A new top mic is adopted,
        // with profile, detail and tag requests unless the channel is an official program. The
        // same top mic does nothing.
        if (!isLiveRoomUsage()) {
            return;
        }

        long topMicUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        MLog.info(this, "[refreshAnchorInfo] topMicUid=" + topMicUid + " mUid=" + mUid);
        if (topMicUid == 0) {
            mUid = 0;
            mEntUserInfo = null;
            if (mAuthVImg != null) {
                mAuthVImg.setImageDrawable(null);
                mAuthVImg.setBackgroundResource(0);
                mAuthVImg.setVisibility(View.GONE);
            }
            initMicModeEmptyInfo();
        } else {
            if (topMicUid != mUid) {
                mUid = topMicUid;
                if (!ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid)) {

                    ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
                    ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUid, false);
                    ICoreManager.getCore(IAnchorTagCore.class).requestLiveLabelData(mUid);
                }
            }
        }
    }

    /**
     * Falls back to MicQueue_Mode when there is no channel info or no mode, so callers treat
     * unknown channels as mic-queue channels.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        IChannelLinkCore channelLinkCore = ICoreManager.getChannelLinkCore();
        ChannelInfo.ChannelMode channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        if (channelLinkCore.getCurrentChannelInfo() != null && channelLinkCore.getCurrentChannelInfo().channelMode != null) {
            channelMode = channelLinkCore.getCurrentChannelInfo().channelMode;
        }
        return channelMode;
    }

    /**
     * True only inside a channel whose mode, with that fallback, is mic-queue.
     */
    private boolean isCurrentMicMode() {
        IChannelLinkCore channelLinkCore = ICoreManager.getChannelLinkCore();
        return channelLinkCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelProgress(long topId, long subId, int totalProgress) {
        if (checkActivityValid() && isLiveRoomUsage()) {
            if (isCurrentMicMode()) {
                mUid = channelLinkCore.getCurrentTopMicId();
            }
            if (mUid != 0) {
                onSetNickName(mContext.getString(R.string.str_default_loading_nick));
            } else {
                onSetNickName("主播暂时不在");
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelNoChannel(ChannelInfo channelInfo, CoreError error) {
        initJoinChannelFailed();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelError(ChannelInfo channelInfo, CoreError error) {
        initJoinChannelFailed();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo channelInfo, CoreError error) {
        initJoinChannelFailed();
    }

    /**
     * Writes the views directly because onSetNickName ignores empty text.
     */
    private void initJoinChannelFailed() {
        if (mAnchorName != null)
            mAnchorName.setText("");
        if (tvOnlineCount != null)
            tvOnlineCount.setText("");
        if (mIvAttentionIcon != null)
            mIvAttentionIcon.setVisibility(View.GONE);
    }

    /**
     * Stops the attention, online-count and follow-tip runnables, and clears the visible flag so
     * late async results leave the views alone.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getHandler() != null) {
            getHandler().removeCallbacks(mAttentionRunnable);
            getHandler().removeCallbacks(updateRunable);
            getHandler().removeCallbacks(mShowFollowTips);
        }

        if (mIProgramInfoPresenter != null) {
            mIProgramInfoPresenter.onStop();
        }
        isUIVisibleToUser = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Releases the core's shared "shown" flag so the next instance can display itself.
        super.onDestroy();
        isFollowing = false;
        isFollowed = false;
        mContext = null;
        if (programInfoCore != null)
            programInfoCore.setProgramInfoShow(false);
        if (rlRealLoveLayout != null) {
            rlRealLoveLayout.removeAllViews();
            rlRealLoveLayout = null;
        }
        hideTipsPopWindow();
        Handler handler = getHandler();
        if (handler != null) {
            // removeCallbacksAndMessages(null) already empties the handler queue; the explicit
            // removals after it name the runnables this fragment posts.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(mAttentionRunnable);
            handler.removeCallbacks(mShowFollowTips);
            handler.removeCallbacks(hideTipsPopWindowRunnable);
        }

        if (mIProgramInfoPresenter != null) {
            // After this, mIProgramInfoPresenter is null and isLiveRoomUsage returns true.
            mIProgramInfoPresenter.onDestroy();
            mIProgramInfoPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onScreenOrientationChanged(int originalOrientation, int destOrientation) {
        ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetProfileLayoutHidden(boolean isLayoutHidden) {
        updateFollowState();
    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetAuthVListener() {
        if (!checkActivityValid())
            return;

        if (mUid != 0 && mAuthVImg != null) {
            //当显示加V时，会需要去请求一次，这里需要注意的是进行判断是否需要请求加v
            if (mAuthVImg.getVisibility() != View.VISIBLE) {
                mAuthVImg.setVisibility(View.VISIBLE);
            }
            ICoreManager.getCore(IProgramInfoCore.class).getAuthVBitmap(mUid, mAuthVImg);
        }
    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetAuthV(Bitmap authV) {
        if (mAuthVImg != null) {
            mAuthVImg.setImageBitmap(authV);
            if (mAuthVImg.getVisibility() != View.VISIBLE) {
                mAuthVImg.setVisibility(View.VISIBLE);
            }
        }

    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetAuthVBackground(Drawable authVBackground) {
        try {
            mAuthVImg.setBackgroundDrawable(authVBackground);
            if (mAuthVImg.getVisibility() != View.VISIBLE) {
                mAuthVImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetAuthVImgHidden(boolean isHidden) {
        if (mAuthVImg != null) {
            if (isHidden) {
                if (mAuthVImg.getVisibility() != View.GONE) {
                    mAuthVImg.setVisibility(View.GONE);
                }
            } else {
                if (mAuthVImg.getVisibility() != View.VISIBLE) {
                    mAuthVImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetNickName(String nickName) {
        if (mAnchorName != null && !StringUtils.isNullOrEmpty(nickName)) {
            mAnchorName.setText(nickName);
        }
    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onAddNobleGradeView(View nobleGradeView) {
        MLog.info(this, "onAddNobleGradeView");

        if (nobleGradeView != null) {
            if (rlNobleGradeView != null) {
                if (nobleGradeView.getParent() != null) {
                    ((ViewGroup) nobleGradeView.getParent()).removeView(nobleGradeView);
                }
                rlNobleGradeView.addView(nobleGradeView);
                mRlAnchorTagLayout.setVisibility(View.GONE);
                rlNobleGradeView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams me=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                me.setMargins(0, DimenConverter.dip2px(getContext(),75),0,0);
                mChannelIdLayout.setLayoutParams(me);
            }
        }
    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onRemoveNobleGradeView() {
        if (isNeedClearData) {
            if (rlNobleGradeView != null) {
                rlNobleGradeView.removeAllViews();
                rlNobleGradeView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams me=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                me.setMargins(0, DimenConverter.dip2px(getContext(),14),0,0);
                me.addRule(RelativeLayout.BELOW,R.id.rl_anchor_tag_layout);
                mChannelIdLayout.setLayoutParams(me);
                if (isLiveRoomUsage()) {
                    List<String> tags = ICoreManager.getCore(IAnchorTagCore.class).getAnchorLiveTags();
                    if (tags.size() > 1) {
                        mRlAnchorTagLayout.setVisibility(View.VISIBLE);
                        mAnchorTagLeft.setText(tags.get(0));
                        mAnchorTagLeft.setTag(tags.get(0));
                        mAnchorTagRight.setText(tags.get(1));
                        mAnchorTagRight.setTag(tags.get(1));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024","0001", Uri.encode(tags.get(0)));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024","0001", Uri.encode(tags.get(1)));
                    }
                }

            }
        }
    }


    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onAddRealLoveView(View realLoveView) {
        MLog.info(this, "onAddRealLoveView");
        if (channelLinkCore != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
            if (chanelinfo != null) {
                return;
            }

            if (mAnchorName != null) {
                mAnchorName.setPadding(0, 0, (int) ResolutionUtils.convertDpToPixel(30f, getContext()), 0);
            }

            if (realLoveView != null) {
                if (rlRealLoveLayout != null) {
                    if (realLoveView.getParent() != null) {
                        ((ViewGroup) realLoveView.getParent()).removeView(realLoveView);
                    }
                    rlRealLoveLayout.addView(realLoveView);
                    rlRealLoveLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onRemoveRealLoveView() {
        MLog.info(this, "onRemoveRealLoveView");
        if (channelLinkCore != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
            if (chanelinfo != null) {
                return;
            }
            if (isNeedClearData) {
                if (rlRealLoveLayout != null) {
                    rlRealLoveLayout.removeAllViews();
                    rlRealLoveLayout.setVisibility(View.GONE);
                }

                if (mAnchorName != null) {
                    mAnchorName.setPadding(0, 0, 0, 0);
                }
            }
        }
    }


    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatInputSwitch(boolean isShow) {
        MLog.info(this, "onChatInputSwitch");
        if (!isLiveRoomUsage()) {
            return;
        }
        if (channelLinkCore != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
            if (chanelinfo != null) {
                return;
            }

            MLog.info(this, "onChatInputSwitch = " + isShow);
            if (isShow) {
                if (mRootView != null) {
                    mRootView.findViewById(R.id.program_info_llt).setVisibility(View.GONE);
                }
            } else {
                if (mRootView != null) {
                    mRootView.findViewById(R.id.program_info_llt).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo info) {
        MLog.info(this, "leaveChannel init data");
        if (!isLiveRoomUsage()) {
            return;
        }
        mUid = 0;
        iconUrlCache = "";
        nameCache = "";
        mOnlineAudienceNum = 0;
        if (tvOnlineCount != null) {
            tvOnlineCount.setText("...在线");
        }
        try {
            if (!checkActivityValid()) {
                return;
            }
            ImageManager.instance().loadImageResource(R.drawable.default_portrait, mAnchorImg, ImageConfig.defaultImageConfig());
            isFollowing = false;
            isFollowed = false;
            mIvAttentionIcon.setImageResource(R.drawable.bg_live_room_follow);
            mIvAttentionIcon.setVisibility(View.GONE);
            if (mAuthVImg != null) {
                mAuthVImg.setImageDrawable(null);
                mAuthVImg.setBackgroundResource(0);
                mAuthVImg.setVisibility(View.GONE);
            }
            isMyProfileReq = false;
            if(rlNobleGradeView != null){
                rlNobleGradeView.removeAllViews();
            }
            if(rlRealLoveLayout != null){
                rlRealLoveLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //关注气泡提示
    private Runnable mShowFollowTips = new Runnable() {
        @Override
        public void run() {
            long currentMicUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            long userId = ICoreManager.getAuthCore().getUserId();

            if (currentMicUid > 0 && currentMicUid != userId) {
                if (ICoreManager.getCore(ITouchCore.class) != null && !ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                    if (!checkActivityValid()) {
                        return;
                    }
                    if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (isFollowing || isFollowed) { // 已经关注
                        return;
                    }
                    showTipsPopWindow(getContext().getResources().getString(R.string.str_follow_tips));
                }

            }

        }
    };

    /**
     * Posted by showTipsPopWindow to close the tip after 3000 ms.
     */
    private Runnable hideTipsPopWindowRunnable = new Runnable() {
        @Override
        public void run() {
            hideTipsPopWindow();
        }
    };

    /**
     * Empty text is ignored. Any visible tip is dismissed and its pending auto-hide removed, then
     * a new tip is shown below the follow icon and scheduled to hide after 3000 ms.
     */
    private void showTipsPopWindow(String tipsStr) {
        if (FP.empty(tipsStr)) {
            return;
        }
        if (!checkActivityValid())
            return;
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
            tipsPopupWindow = null;
        }
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);

        tipsPopupWindow = new TipsPopupWindow(getActivity(), tipsStr);
        tipsPopupWindow.setText(tipsStr);
        tipsPopupWindow.showAsDropDown(mIvAttentionIcon);
        getHandler().postDelayed(hideTipsPopWindowRunnable, 3 * 1000);
    }

    private void hideTipsPopWindow() {
        // Dismisses the tip if it is showing and drops the reference, so later calls do nothing.
        if (tipsPopupWindow != null) {
            if (tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
            }
            tipsPopupWindow = null;
        }
    }
    public boolean isLiveRoomUsage() {
        // A null presenter also counts as live-room usage, which covers the time after onDestroy.
        return mIProgramInfoPresenter == null || mIProgramInfoPresenter instanceof LiveProgramInfoPresenter;
    }


    @Override
    public Component getIViewHost() {
        return this;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onLoadFace(String url, int index) {

    }

    @Override
    public void onLoadAuthV(int iconRes) {
        if (mAuthVImg != null) {
            ImageManager.instance().loadImageResource(
                    iconRes,
                    mAuthVImg,
                    ImageConfig.fullImageConfig()
            );
            mAuthVImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onUpdateOnlineCount(String onlineCount) {
        if (tvOnlineCount != null) {
            tvOnlineCount.setText(onlineCount);
        }
    }

    @Override
    public void onUpdateFollowState() {

    }

    @Override
    public long getCurrentUid() {
        return mUid;
    }

    @Override
    public void onProfileAnchor(long uid) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.anchor_tag_left || id == R.id.anchor_tag_right){
            String tag  = (String) v.getTag();
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navTo((Activity) mContext,"garvato://YY5LiveIndex/labelList/"+tag+"/1");
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024","0002", Uri.encode(tag));
            return;
        }
    }

    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorLiveLabelResponse(long uid,AnchorTagInfo info ){
        long currentId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        if (!ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid)) {
            MLog.verbose(TAG,"onAnchorLiveLabelResponse programinfo  uid ="+uid+"  currentId = "+currentId);
            if(uid ==mUid && info.atags.size() > 1 && rlNobleGradeView.getVisibility() == View.GONE){
                //设置主播标签
                mRlAnchorTagLayout.setVisibility(View.VISIBLE);
                mAnchorTagLeft.setText(info.atags.get(0));
                mAnchorTagLeft.setTag(info.atags.get(0));
                mAnchorTagRight.setText(info.atags.get(1));
                mAnchorTagRight.setTag(info.atags.get(1));
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024","0001", Uri.encode(info.atags.get(0)));
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024","0001", Uri.encode(info.atags.get(1)) );

            }else{
                mRlAnchorTagLayout.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows the official-program header of a live room: the anchor's nickname, the online audience
 * count, a contribution line, an ad image, a follow button with a tip bubble, two anchor labels
 * and the channel number. onCreate resolves the channel cores, onCreateView binds views (initView)
 * and then wires listeners and first requests (logic), and onStart resets the follow state,
 * requests the anchor profile and starts a 2-second poll of the online count. After that,
 * @CoreEvent callbacks from the channel, mic, profile, subscribe and label cores update the shared
 * mUid (current anchor), nameCache and the isFollowing/isFollowed flags, and then repaint the
 * views. Follow callbacks act only while isUIVisibleToUser is set, which is between onStart and
 * onStop. onDestroy drops the core and view references and clears every pending Handler post.
 */
package com.yy.mobile.ui.programinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channelofficialInfo.uicore.IChannelInfoOfficialUICore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoClient;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.ui.widget.TipsPopupWindow;
import com.yy.mobile.util.FP;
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

/**
 * 直播间官频节目单
 * 用到了core 1.ProgramInfoCore 2.ProgramInfoClient
 */
public class OfficialProgramInfoComponent extends Component implements View.OnClickListener {

    /**
     * isFollowed records whether the anchor in mUid is already followed. isFollowing is set by a
     * follow click and by onSubscribeResult, and updateFollowState clears it after handling that
     * branch. Together the two flags gate the click handler, the tip bubble and the icon
     * animation.
     */
    private boolean isFollowed = false; //是否已经关注了
    private boolean isFollowing = false; //是否正在关注中
    public static final String TAG = "OfficialProgramInfoComponent";

    /**
     * Plain factory that stores no arguments; every value the component shows comes from the
     * channel cores once the fragment lifecycle runs.
     */
    public static OfficialProgramInfoComponent newInstance() {
        OfficialProgramInfoComponent instace = new OfficialProgramInfoComponent();
        return instace;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private IProgramInfoCore programInfoCore;
    private IChannelLinkCore channelLinkCore;
    private Context mContext;

    /**
     * Resolves the program-info and channel-link cores once for the component's lifetime;
     * onDestroy sets both fields back to null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the context; onClick casts it to Activity for
        // navigation, and logic() and onJoinChannelProgress use it for string lookups.
        mContext = getActivity();
        programInfoCore = ICoreManager.getCore(IProgramInfoCore.class);
        channelLinkCore = ICoreManager.getChannelLinkCore();
    }

    private TextView contribution;
    private TextView program_info_txt;
    private TextView tv_nick_name;
    private RelativeLayout basic_offical_live_program_component;
    private RecycleImageView img_ad_image;
    private RecycleImageView img_attention_icon;
    private RelativeLayout rl_real_love_layout;
    private TextView online_nums;
    private boolean misLandscape;
    private View mRootView;
    private OfficialPrevAnimManager mOfficialPrevAnimManager;
    private LinearLayout mRlAnchorTagLayout;
    private TextView mAnchorTagLeft;
    private TextView mAnchorTagRight;
    private TextView mChannelIdView;
    /**
     * Channel number shown next to the id icon: topASid when it is non-zero, otherwise topSid.
     */
    private long mChannelId = 0;
    private View mChannelIdImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order here matters: initView must bind the views before logic() touches them, and
        // the animation manager is given the root and program layout only after both have run.
        mRootView = inflater.inflate(R.layout.fragment_official_program_info, container, false);
        initView();
        logic();
        mOfficialPrevAnimManager = new OfficialPrevAnimManager(getContext(), getHandler(), mRootView, basic_offical_live_program_component);
        return mRootView;
    }

    /**
     * 初始化
     */
    private void initView() {
        // Binds the layout views to fields; everything below assumes these lookups have already
        // run.
        basic_offical_live_program_component = (RelativeLayout) mRootView.findViewById(R.id.basic_offical_live_program_component);
        img_ad_image = (RecycleImageView) mRootView.findViewById(R.id.img_ad_image);
        online_nums = (TextView) mRootView.findViewById(R.id.online_nums);
        contribution = (TextView) mRootView.findViewById(R.id.contribution);
        program_info_txt = (TextView) mRootView.findViewById(R.id.program_info_txt);
        tv_nick_name = (TextView) mRootView.findViewById(R.id.tv_nick_name);
        img_attention_icon = (RecycleImageView) mRootView.findViewById(R.id.img_attention_icon);
        rl_real_love_layout = (RelativeLayout) mRootView.findViewById(R.id.rl_real_love_layout);
        mRlAnchorTagLayout = (LinearLayout) mRootView.findViewById(R.id.rl_anchor_tag_layout);
        mAnchorTagLeft = (TextView) mRootView.findViewById(R.id.anchor_tag_left);
        mAnchorTagRight = (TextView) mRootView.findViewById(R.id.anchor_tag_right);
        mChannelIdView = (TextView) mRootView.findViewById(R.id.channel_id);
        mChannelIdImageView = mRootView.findViewById(R.id.liveroom_id_icon);

        // A single handler serves the program layout, the info text, the nickname and both label
        // views, and onClick dispatches on the view id. logic() later replaces the nickname's
        // listener with mNoRepeatClickListener, so nickname taps go there instead.
        program_info_txt.setOnClickListener(this);
        basic_offical_live_program_component.setOnClickListener(this);
        tv_nick_name.setOnClickListener(this);
        mAnchorTagLeft.setOnClickListener(this);
        mAnchorTagRight.setOnClickListener(this);

        // The channel number is filled in here only if the user is already in a channel; otherwise
        // onJoinChannelSuccess fills it later. Example: topASid 0 and topSid 12345 shows "12345";
        // topASid 678 shows "678".
        ChannelInfo info = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        if (info != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            mChannelId = info.topASid == 0 ? info.topSid : info.topASid;
            mChannelIdView.setText("" + mChannelId);
            mChannelIdView.setVisibility(View.VISIBLE);
            mChannelIdImageView.setVisibility(View.VISIBLE);
        }

        mChannelIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 业务处理
     */
    private void logic() {
        // For a positive topSid the program layout gets a pressed/normal selector from setbg, with
        // the normal drawable chosen from topSid by ChannelInfoMobuleUtil.
        if (channelLinkCore.getCurrentChannelInfo().topSid>0) {
            basic_offical_live_program_component.setBackgroundDrawable(setbg(ChannelInfoMobuleUtil.getSidToModuleResource(channelLinkCore.getCurrentChannelInfo().topSid), R.drawable.official_liveroom_logobg_press));
        }
        // In mic-queue mode the anchor is whoever holds the top mic; in other modes mUid keeps its
        // current value, which is 0 on a fresh instance.
        if (isCurrentMicMode()) {
            this.mUid = channelLinkCore.getCurrentTopMicId();
        }
        // Fills the online count right away; updateRunable keeps refreshing it after onStart.
        initOnlineAudienceNum();
        // Shows a loading placeholder nickname until one of the nickname callbacks supplies a real
        // name.
        onSetNickName(mContext.getString(R.string.str_default_loading_nick));
        // Detailed user info and anchor labels are requested only when the core allows anchor
        // info, an anchor uid is known and topSid is an official program. The replies arrive in
        // onRequestDetailUserInfo and onAnchorLiveLabelResponse.
        if (programInfoCore.getIsShowAnchorInfo() && this.mUid != 0 && ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid)) {
            ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(this.mUid, false);
            ICoreManager.getCore(IAnchorTagCore.class).requestLiveLabelData(this.mUid);
        }
        // Swaps the nickname's listener for the click-debouncing one, which opens the anchor card
        // or personal popup instead of going through onClick.
        if (mNoRepeatClickListener != null) {
            tv_nick_name.setOnClickListener(mNoRepeatClickListener);
        }
        // Labels stay hidden until onAnchorLiveLabelResponse receives at least two of them.
        mRlAnchorTagLayout.setVisibility(View.GONE);
        // The follow icon starts with the login-checking handler, which either prompts for login
        // or sends the subscribe request.
        img_attention_icon.setOnClickListener(officailNeedsToLoginClickListener);
        // The program-info core pushes contribution text and ad bitmaps through these two
        // listeners; onDestroy sets the listener fields to null.
        programInfoCore.setOnContributionListener(onContributionListene);
        programInfoCore.setOnAdPicListener(onAdPicListener);
        // If another program-info view is already shown this root stays hidden. Otherwise it
        // becomes visible and marks the official view as shown on the core; onDestroy clears that
        // mark.
        if (programInfoCore.isProgramInfoShow()) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
            programInfoCore.setOfficialInfoShow(true);
        }
        ICoreManager.notifyClients(IProgramInfoClient.class, "onProgramInfoCreated");
        MLog.info(TAG, "[ProgramInfo]## onCreateView : " + mUid);

    }


    /**
     * Builds a two-state background: pressed+enabled uses the pressed drawable and plain enabled
     * uses the normal one. StateListDrawable picks the first state set that matches, so the
     * pressed entry must be added first or it would never be chosen.
     */
    public StateListDrawable setbg(int normal, int pressed) {
        StateListDrawable bg = new StateListDrawable();

        Drawable normal_ = getResources().getDrawable(normal);
        Drawable pressed_ = getResources().getDrawable(pressed);

        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed_);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal_);
        return bg;
    }
    /**
     * Root visibility follows whether the official-info core has an OfficialInfo for the current
     * topSid: present means the background is refreshed and the root shown, null means the root is
     * hidden. Outside a channel, or when topSid is 0, nothing changes.
     */
    private void  showProgramInfoComponent(){
        if (channelLinkCore != null && channelLinkCore.getChannelState() == ChannelState.In_Channel &&
                ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null &&
                ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid > 0) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
            MLog.info(TAG, "OfficialProgramInfoComponent showProgramInfoComponent chanelinfo = " + chanelinfo
                    + "  topSid = " + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
            if (chanelinfo != null) {
                if (channelLinkCore.getCurrentChannelInfo().topSid > 0)
                    basic_offical_live_program_component.setBackgroundDrawable(setbg(ChannelInfoMobuleUtil.getSidToModuleResource(channelLinkCore.getCurrentChannelInfo().topSid), R.drawable.official_liveroom_logobg_press));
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
    /**
     * The program layout and the info text both open the channel-info component as a child
     * fragment. Each label view carries its label text as its view tag, set in
     * onAnchorLiveLabelResponse.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.basic_offical_live_program_component) {
            ICoreManager.getCore(IChannelInfoOfficialUICore.class).startChannelInfoComponent(
                    getChildFragmentManager());

        } else if (i == R.id.program_info_txt) {
            ICoreManager.getCore(IChannelInfoOfficialUICore.class).startChannelInfoComponent(
                    getChildFragmentManager());
        } else if (i == R.id.anchor_tag_left || i == R.id.anchor_tag_right) {
            String tag = (String) v.getTag();
            // Navigates to the label-list route built from the tag followed by "/1", then records
            // a statistics event with the tag URL-encoded.
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navTo((Activity) mContext, "garvato://YY5LiveIndex/labelList/" + tag + "/1");
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024",
                    "0002", Uri.encode(tag));
        }
    }

    /**
     * Accepts only an error-free reply for the current non-zero mUid that has at least one of
     * reserve1 or nickName non-empty. reserve1 takes priority whenever it is non-empty. The text
     * is rewritten only when it differs from nameCache, so repeated identical replies leave the
     * view alone.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.info(this, "[onRequestDetailUserInfo] info=" + info + " isLocalData=" + isLocalData + " error = " + error
                + " iconUrlCache=" + iconUrlCache + " nameCache=" + nameCache);
        if (error == null && info != null && userId > 0 && userId == mUid && tv_nick_name != null
                && (!StringUtils.isNullOrEmpty(info.nickName) || !StringUtils.isNullOrEmpty(info.reserve1))) {
            //reserve1 不为空时优先显示
            if (!FP.empty(info.reserve1)) {
                // nameCache is updated together with the text so that later IM nickname callbacks
                // can compare against what is on screen.
                if (!info.reserve1.equals(nameCache)) {
                    tv_nick_name.setText(info.reserve1);
                    nameCache = info.reserve1;
                }
            } else if (!info.nickName.equals(nameCache)) {
                tv_nick_name.setText(info.nickName);
                nameCache = info.nickName;
            }
        }
    }

    /**
     * An IM nickname is applied only for the current anchor, and only when nameCache is empty or
     * already equals that nickname. Example: nameCache "" and nickName "A" shows "A"; nameCache
     * "B" and nickName "A" is ignored, so a name from detailed user info is not replaced.
     */
    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onRequestUserNickNameByIM(long uid, String nickName) {
        MLog.debug(this, "[onRequestUserNickNameByIM] uid=" + uid + " nickName=" + nickName + " nameCache=" + nameCache);
        if (uid == mUid && !StringUtils.isNullOrEmpty(nickName) && (StringUtils.isNullOrEmpty(nameCache)
                || !StringUtils.isNullOrEmpty(nameCache) && nameCache.equals(nickName))) {
            tv_nick_name.setText(nickName);
            nameCache = nickName;
        }
    }

    /**
     * iconUrlCache is passed to the anchor card popup, and nameCache holds the last nickname
     * written to the view; leaveCurrentChannel resets both to empty.
     */
    private String iconUrlCache = "", nameCache = "";

    /**
     * With non-empty text and non-negative sid/ssid the text gets a contribution suffix, e.g.
     * "1200" becomes "1200 贡献值". Any other input shows "0" followed by the contribution string
     * resource.
     */
    private IProgramInfoCore.OnContributionListener onContributionListene = new IProgramInfoCore.OnContributionListener() {
        @Override
        public void setContributionNms(long sid, long ssid, String contributionNms) {
            MLog.info(TAG, "OnContributionListener sid = " + sid + "  ssid = " + ssid + "  contributionNms = " + contributionNms);
            if (contribution != null && !TextUtils.isEmpty(contributionNms) && sid >= 0 && ssid >= 0) {
                contribution.setText(contributionNms + " 贡献值");
            } else {
                if (contribution != null) {
                    contribution.setText("0" + getString(R.string.channel_contribution));
                }
            }
        }
    };
    /**
     * A non-null bitmap with non-negative ids is shown as the ad image. Otherwise both the local
     * view and the official-info UI core fall back to the default logos.
     */
    private IProgramInfoCore.OnAdPicListener onAdPicListener = new IProgramInfoCore.OnAdPicListener() {

        @Override
        public void setAdPicBitmap(long sid, long ssid, Bitmap bitmap) {
            MLog.info(TAG, "OnAdPicListener sid = " + sid + "  ssid = " + ssid + "  bitmap = " + bitmap);
            if (img_ad_image != null && bitmap != null && sid >= 0 && ssid >= 0) {
                img_ad_image.setImageBitmap(bitmap);
            } else {
                if (img_ad_image != null) {
                    img_ad_image.setImageResource(R.drawable.official_live_room_default_logo);
                    ICoreManager.getCore(IChannelInfoOfficialUICore.class).setOfficialProgramLogo(getResources().getDrawable(R.drawable.official_defaultlogo));
                }
            }
        }
    };
    /**
     * Handles nickname taps only when the core reports the program info as clickable. Without a
     * valid activity or a loaded profile with a non-zero uid, it shows the absent-anchor text and
     * clears nameCache. userType 1 opens the anchor card for the profile uid; any other type opens
     * the personal-info popup for mUid. The statistics event is sent on every tap, including taps
     * when the view is not clickable.
     */
    private NoRepeatClickListener mNoRepeatClickListener = new NoRepeatClickListener() {

        @Override
        public void onNoRepeatClick(View v) {
            if (v == tv_nick_name) {
                MLog.info(this, "[onClick] ProgramInfoClickable=" + programInfoCore.getProgramInfoClickable() + " mEntUserInfo=" + mEntUserInfo);
                if (programInfoCore.getProgramInfoClickable()) {
                    if (!checkActivityValid() || mEntUserInfo == null || mEntUserInfo.uid == 0) {
                        if (tv_nick_name != null) {
                            tv_nick_name.setText("主播暂时不在");
                            nameCache = "";
                        }
                    } else {
                        // Any Throwable from building or showing a popup is caught and printed, so
                        // a failed popup leaves the screen unchanged.
                        try {
                            if (mEntUserInfo.userType == 1) {
                                if (getContext() != null && getContext().getResources() != null) {
                                    AnchorInfoCardPopupComponent popupComponent = AnchorInfoCardPopupComponent.newInstance(mEntUserInfo.uid,iconUrlCache,false,true);
                                    popupComponent.show(getChildFragmentManager(), "ANCHORINFOCARD_COMPENENT");
                                }
                            } else {
                                PersonalInfoPopupComponent personalInfo = PersonalInfoPopupComponent.newInstanceWithTraesureLove(mUid, true);
                                if (personalInfo != null)
                                    personalInfo.show(getChildFragmentManager(), "Personal_Info_Popup_Fragment");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001",
                    "0001");
        }
    };
    /**
     * 关注按钮点击事件，未登录时提示登录
     */
    public View.OnClickListener officailNeedsToLoginClickListener = new View.OnClickListener() {

        // Does nothing but toast without network. A logged-out user with a valid activity gets the
        // login dialog, with a toast as fallback if the dialog call throws. A logged-in user who
        // is neither following nor followed, and whose anchor profile is loaded, triggers the
        // subscribe request. The statistics event is sent whenever the network is available.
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
                        //点击关注检测是否登陆
                        if (ICoreManager.getCore(IAuthCore.class).isLogined() && mEntUserInfo != null) {
                            // isMyProfile tells onSubscribeResult that this subscribe came from
                            // this button, which enables its toasts and tags the onFollowResult
                            // notification with this component's name.
                            isMyProfile = true;
                            ICoreManager.getCore(ISubscribeCore.class).subscribe(mUid);
                            isFollowing = true;
                            // Re-runs updateFollowState after 500 ms. isFollowing is already true
                            // at that point, so the follow branch runs even if the subscribe
                            // result has not arrived yet.
                            img_attention_icon.postDelayed(mAttentionRunnable, 500);
                        }
                    }
                }
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001",
                        "0002");
            } else {
                toast("网络不给力");
            }
        }
    };
    /**
     * 在线人数
     */
    private long mOnlineAudienceNum = 0;

    /**
     * Delayed follow-icon refresh posted by the follow click.
     */
    Runnable mAttentionRunnable = new Runnable() {
        @Override
        public void run() {
            updateFollowState();
        }
    };
    /**
     * 每2秒刷新在线人数
     */
    public Runnable updateRunable = new Runnable() {

        // Refreshes the count and then re-posts itself 2000 ms later, forming a loop. onStart
        // removes any pending copy before posting, so only one loop runs, and onDestroy's
        // removeCallbacksAndMessages(null) ends it.
        @Override
        public void run() {
            initOnlineAudienceNum();
            getHandler().postDelayed(updateRunable, 2000);
        }
    };
    /**
     * isMyProfileReq is set by requestFollowInfo and chooses the source tag in the onFollowResult
     * notification sent from onQueryBookAnchorBatchResult, which then clears it. isMyProfile plays
     * the same role for subscribe results.
     */
    private boolean isMyProfileReq = false; //自己的关注回调
    private boolean isMyProfile = false; //自己的profile状态



    /**
     * 显示关注提示气泡
     */
    private Runnable mShowFollowTips = new Runnable() {
        // Posted 60 s after a successful join by doSetTipsPopupWindow. The follow tip is shown
        // only if a top mic exists and is not the current user, the touch core's module is not
        // dismissed, the activity is valid, the root is visible, and the user is neither following
        // nor followed.
        @Override
        public void run() {
            long currentMicUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            long myMicUid = ICoreManager.getAuthCore().getUserId();

            if (currentMicUid > 0 && currentMicUid != myMicUid
                    && ICoreManager.getCore(ITouchCore.class) != null && !ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()
                    && checkActivityValid()
                    && mRootView != null
                    && mRootView.getVisibility() == View.VISIBLE
                    && !isFollowing && !isFollowed) {
                showTipsPopWindow(getContext().getResources().getString(
                        R.string.str_follow_tips));
            }
        }
    };

    /**
     * Each start begins from a not-followed state with the default follow image, and then asks for
     * the anchor's IM nickname and profile. The profile reply drives the follow-status query. A
     * join error recorded on the core is replayed into the failed-join view state.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.isFollowing = false;
        this.isFollowed = false;
        img_attention_icon.setImageResource(R.drawable.bg_live_room_follow);
        // Because both flags were just cleared, the icon ends up visible in both login branches;
        // follow-status callbacks may hide it later.
        if (ICoreManager.getCore(IAuthCore.class).isLogined()) {
            img_attention_icon.setVisibility(View.GONE);
            if (isFollowed) {
                img_attention_icon.setVisibility(View.GONE);
            } else {
                img_attention_icon.setVisibility(View.VISIBLE);
            }
        } else {
            img_attention_icon.setVisibility(View.VISIBLE);
        }
        ProgramInfoApi programInfoApi = CoreApiManager.getInstance().getApi(ProgramInfoApi.class);
        programInfoApi.getAnchorNickNameByIM(mUid);
        ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
        if (programInfoCore.getJoinChannelError()) {
            initJoinChannelFailed();
        }

        // Removing before posting keeps a single polling loop when onStart runs repeatedly; the
        // delay of 0 refreshes the count at once.
        getHandler().removeCallbacks(updateRunable);
        getHandler().postDelayed(updateRunable, 0);
        showProgramInfoComponent();
        // Setting this last opens the gate for subscribe, query and updateFollowState callbacks;
        // onStop closes it again.
        this.isUIVisibleToUser = true;
    }

    /**
     * Reads the count for the current subSid only when subSid is positive; otherwise the previous
     * mOnlineAudienceNum stays. A non-positive count shows the "...在线" placeholder, and e.g. 350
     * shows "350 在线".
     */
    private void initOnlineAudienceNum() {
        if (ICoreManager.getChannelLinkCore() != null) {
            long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            if (subSid > 0) {
                mOnlineAudienceNum = ICoreManager.getChannelLinkCore().getSubChannelOnlineCount(subSid);
            }
        }
        if (mOnlineAudienceNum <= 0) {
            online_nums.setText("...在线");
        } else {
            online_nums.setText(mOnlineAudienceNum + " 在线");
        }
    }

    /**
     * mUid is the anchor uid whose details are shown, with 0 meaning none. It is set from the top
     * mic in mic-queue mode and reset to 0 on leaving the channel, in free/admin mode and when the
     * mic is empty.
     */
    private long mUid; //主播的UID
    private EntUserInfo mEntUserInfo;//主播的EntUserINfo

    /**
     * A profile for the current non-zero mUid is stored and triggers the follow-status query. A
     * profile whose uid is 0 hides the follow icon. Profiles for any other uid are ignored.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        MLog.info(this, "onRequestProfile info=" + info);
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;
            requestFollowInfo();
        } else if (info != null && info.uid == 0) {
            img_attention_icon.setVisibility(View.GONE);
        }
    }

    /**
     * 查询主播关注信息
     */
    private void requestFollowInfo() {
        // Requires mEntUserInfo to be non-null, which onRequestProfile guarantees. The reply
        // arrives in onQueryBookAnchorBatchResult.
        MLog.info(this, "requestFollowInfo  mEntUserInfo.Uid:" + mEntUserInfo.uid);
        isMyProfileReq = true;
        ICoreManager.getCore(ISubscribeCore.class).querySubscribe(mEntUserInfo.uid);
    }

    /**
     * For a logged-out user inside a channel, each video change restores the default follow icon
     * and the login-checking listener, so a tap still prompts for login.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        MLog.info(this, "onVideoChanged");
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel && !ICoreManager.getCore(IAuthCore.class).isLogined()) {
            if (img_attention_icon != null) {
                img_attention_icon.setImageResource(R.drawable.bg_live_room_follow);
                img_attention_icon.setVisibility(View.VISIBLE);
                img_attention_icon.setOnClickListener(officailNeedsToLoginClickListener);
            }
        }
    }

    private boolean isUIVisibleToUser = false; //UI可见性

    /**
     * 关注结果回调
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        // Ignored unless the UI is visible, the channel has official info and anchorUid is the
        // current non-zero mUid. isFollowing is forced true so updateFollowState takes its follow
        // branch. Example: a failed result with isFollowed false makes that branch change nothing
        // and just clear isFollowing.
        MLog.info(this, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        if (isUIVisibleToUser) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
            if (chanelinfo != null && anchorUid == mUid && mUid != 0) {
                isFollowing = true;
                if (success) {
                    // On success the toast and notify message appear only if this button started
                    // the request, while the followed state and the broadcast feedback are updated
                    // for any source not already followed.
                    if (!isFollowed && checkActivityValid()) {
                        if (this.isMyProfile) {
                            toast(R.string.str_subscribe_succed);
                            SubscribedNotify.instance().subcribedSuceefulNotifyMessage(getContext(), SubscribedNotify.TYPE.Subcribe);
                        }
                        isFollowed = true;
                        updateFollowState();
                        ICoreManager.getCore(ISubscribeBroadcastCore.class).subscribeSuccessFeedBack(String.valueOf(mUid));
                    }
                } else {
                    if (checkActivityValid() && this.isMyProfile) {
                        if (!StringUtils.isEmpty(errorMsg)) {
                            toast(errorMsg);
                        } else {
                            toast(R.string.str_subscribe_failed);
                        }
                        updateFollowState();
                    }
                }
                // Every accepted result is re-broadcast as onFollowResult. The source is this
                // component's name when it started the request and empty otherwise. The state is
                // then saved on the core with the subscribe flag true.
                if (this.isMyProfile) {
                    ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", anchorUid, "OfficialProgramInfoComponent", true, success);
                } else {
                    ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", anchorUid, "", true, success);
                }
                this.isMyProfile = false;
                //保存关注状态
                ICoreManager.getCore(IProgramInfoCore.class).setProfileInfo(anchorUid, true, success);
            }

        }
    }

    /**
     * 查询关注状态回调
     */
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        // Accepts only the signed-in user's own query for an anchor other than themselves, on an
        // official channel while visible. Only the first map entry is checked; getKey() is
        // unboxed, so == compares values. Example: {mUid→true} sets isFollowed, shows the profile
        // layout, and updateFollowState hides the icon after 300 ms.
        MLog.info(this, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList);
        if (isUIVisibleToUser) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
            if (chanelinfo != null) {
                if (uid != 0 && uid == ICoreManager.getCore(IAuthCore.class).getUserId() && friendList != null && uid != mUid) {
                    Iterator<Map.Entry<Long, Boolean>> it = friendList.entrySet().iterator();
                    if (it.hasNext()) {
                        Map.Entry<Long, Boolean> item = it.next();
                        if (item.getKey() == mUid) {
                            isFollowed = item.getValue();
                            ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(false);
                            updateFollowState();
                            if (isMyProfileReq) {
                                ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", mUid, "OfficialProgramInfoComponent", false, item.getValue());
                            } else {
                                ICoreManager.notifyClients(IProgramInfoClient.class, "onFollowResult", mUid, "", false, item.getValue());
                            }
                            isMyProfileReq = false;
                            //保存关注状态
                            ICoreManager.getCore(IProgramInfoCore.class).setProfileInfo(mUid, false, item.getValue());
                        }
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        if (isUIVisibleToUser && anchorUid == mUid && mUid != 0) {
            MLog.info(this, "onUnSubscribeResult anchorUid:" + anchorUid + ",success=" + success);
            if (success) {
                this.isFollowed = false;
                onRemoveRealLoveView();
                updateFollowState();
            }
        }
    }

    /**
     * No effect while hidden from the user or after the icon reference is gone. A hidden profile
     * layout always hides the icon. With isFollowing set and the anchor followed, a visible icon
     * switches to the pressed image and, 400 ms later, plays a 300 ms animation before hiding; an
     * icon not visible is shown with the pressed image. Without isFollowing, the icon is shown
     * (not followed) or hidden (followed) after 300 ms.
     */
    public void updateFollowState() {
        MLog.debug(this, "[ProgramInfo] 更新关注状态 isFollowing=" + isFollowing + " isFollowed=" + isFollowed);
        if (isUIVisibleToUser) {
            if (img_attention_icon == null) {
                return;
            }
            if (programInfoCore.getProfileLayoutHidden()) {
                img_attention_icon.setVisibility(View.GONE);
            } else if (checkActivityValid()) {
                final Animation shootScreenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.replay_shoot_screen);
                if (isFollowing) {
                    //已经成功关注
                    if (isFollowed) {
                        if (img_attention_icon.getVisibility() == View.VISIBLE) {
                            img_attention_icon.setImageResource(R.drawable.live_room_follow_pressed);
                            img_attention_icon.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the activity has gone by the time this fires, the
                                    // animation is skipped and the icon is hidden directly.
                                    if (!checkActivityValid()) {
                                        shootScreenAnimation.setFillAfter(false);
                                        img_attention_icon.clearAnimation();
                                        if (img_attention_icon.getVisibility() != View.GONE) {
                                            img_attention_icon.setVisibility(View.GONE);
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
                                        public void onAnimationEnd(Animation arg0) {
                                            // setFillAfter(false) together with clearAnimation
                                            // returns the view to its untransformed state before
                                            // it is hidden.
                                            shootScreenAnimation.setFillAfter(false);
                                            img_attention_icon.clearAnimation();
                                            if (img_attention_icon.getVisibility() != View.GONE) {
                                                img_attention_icon.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                    });
                                    img_attention_icon.startAnimation(shootScreenAnimation);
                                }
                            }, 400);
                        } else {
                            img_attention_icon.setVisibility(View.VISIBLE);
                            img_attention_icon.setImageResource(R.drawable.live_room_follow_pressed);
                        }
                    }
                    // isFollowing is cleared whether or not the follow succeeded, so the next call
                    // takes the steady-state branch.
                    this.isFollowing = false;
                } else {
                    if (!isFollowed) {
                        //还没有关注
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (img_attention_icon != null) {
                                    img_attention_icon.setVisibility(View.VISIBLE);
                                    img_attention_icon.setImageResource(R.drawable.bg_live_room_follow);
                                }
                            }
                        }, 300);
                    } else {
                        shootScreenAnimation.setFillAfter(false);
                        img_attention_icon.clearAnimation();
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (img_attention_icon != null) {
                                    if (img_attention_icon.getVisibility() != View.GONE) {
                                        img_attention_icon.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }, 300);
                    }
                }
            }
        }
    }

    /**
     * 表白View添加
     *
     * @param view
     */
    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onAddRealLoveView(View view) {
        // Acts only in a channel with official info. The incoming view is first detached from any
        // old parent, because a View can have only one parent and addView throws otherwise. The
        // follow icon is hidden while the view is shown.
        MLog.info(this, "onAddRealLoveView");
        if (channelLinkCore == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }
        OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
        if (chanelinfo != null && view != null && rl_real_love_layout != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (rl_real_love_layout != null) {
                rl_real_love_layout.addView(view);
                rl_real_love_layout.setVisibility(View.VISIBLE);
            }
            //表白时隐藏关注按钮
            if (img_attention_icon != null) {
                img_attention_icon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 表白View删除
     */
    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onRemoveRealLoveView() {
        // Reverses onAddRealLoveView: empties and hides the container, resets the nickname padding
        // and shows the follow icon again. Like the add path, it acts only in a channel with
        // official info.
        MLog.info(this, "onRemoveRealLoveView");
        if (channelLinkCore == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }
        OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
        if (chanelinfo != null) {
            if (rl_real_love_layout != null) {
                rl_real_love_layout.removeAllViews();
                rl_real_love_layout.setVisibility(View.GONE);
            }
            if (tv_nick_name != null) {
                tv_nick_name.setPadding(0, 0, 0, 0);
            }
            //表白移除时显示关注按钮
            if (img_attention_icon != null) {
                img_attention_icon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * While chat input is on, the inner program-info section is hidden; when input is switched off
     * it is shown again. The root stays as it is.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatInputSwitch(boolean switchBool) {
        if (channelLinkCore == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }
        OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid);
        if (chanelinfo != null) {
            MLog.info(this, "onChatInputSwitch = " + switchBool);
            if (mRootView != null) {
                if (switchBool) {
                    mRootView.findViewById(R.id.offical_program_info1).setVisibility(View.GONE);
                } else {
                    mRootView.findViewById(R.id.offical_program_info1).setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 监听视频到来,观察当前的麦序是否发生变化
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoArrive(YYVideoStreamInfo videoStreamInfo,
                                   List<YYVideoStreamInfo> list) {
        // In mic-queue mode a new non-zero top mic becomes the anchor, and its profile and
        // detailed info are requested. Unlike refreshAnchorInfo, this path neither checks for an
        // official program nor requests labels.
        if (channelLinkCore != null) {
            long currentTopMicId = channelLinkCore.getCurrentTopMicId();
            if (isCurrentMicMode() && currentTopMicId != 0 && currentTopMicId != mUid) {
                mUid = currentTopMicId;
                ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
                ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUid, false);
            }
        }
    }

    /**
     * The list arguments are not used by refreshAnchorInfo, which reads the top mic from the
     * channel core. The fan count is shown again whenever an anchor is known.
     */
    @CoreEvent(coreClientClass = IChannelMicClient.class)
    public void onAudienceQueryTopMicInfo(List<MicTopInfo> micTopInfos) {
        MLog.info(this, "[onAudienceQueryTopMicInfo]");
        if (!isCurrentMicMode()) {
            MLog.info(this, "[onAudienceQueryTopMicInfo] is not MicQueue_Mode");
            return;
        }
        refreshAnchorInfo(micTopInfos, null);
        if (mUid != 0) {
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(false);
        }

    }

    /**
     * 上麦信息回来以后,判断当前麦序是否改变
     *
     * @param currentMicUidList
     * @param preMicUid
     * @param currentMicUid
     * @param currentMicUidChange
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> currentMicUidList,
                                             long preMicUid, long currentMicUid, boolean currentMicUidChange) {
        // Same handling as onAudienceQueryTopMicInfo for mic-queue updates; outside mic-queue mode
        // nothing changes.
        MLog.info(this, "[updateCurrentChannelMicQueue]");
        if (!isCurrentMicMode()) {
            MLog.info(this, "[onAudienceQueryTopMicInfo] is not MicQueue_Mode");
            return;
        }
        refreshAnchorInfo(null, currentMicUidList);
        if (mUid != 0) {
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(false);
        }
    }


    /**
     * An empty top mic (0) clears the anchor and shows the empty-mic info. A different top mic
     * resets the follow icon: hidden for logged-in users until the follow query answers, visible
     * with the login handler for logged-out users. It then adopts the uid and, for official
     * programs, requests profile, details and labels. The same uid changes nothing.
     */
    private void refreshAnchorInfo(List<MicTopInfo> micTopInfos, List<Long> currentMicUidList) {
        long currentMicId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        MLog.info(this, "[refreshAnchorInfo] topMicUid="+ currentMicId + " mUid="+this.mUid);
        if (currentMicId == 0) {
            this.mUid = 0;
            mEntUserInfo = null;
            initMicModeEmptyInfo();
        } else if (currentMicId != this.mUid) {
            if (ICoreManager.getCore(IAuthCore.class).isLogined()) {
                img_attention_icon.setVisibility(View.GONE);
            } else {
                img_attention_icon.setVisibility(View.VISIBLE);
                img_attention_icon.setOnClickListener(officailNeedsToLoginClickListener);
            }
            this.mUid = currentMicId;
            if (ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid)) {
                ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
                ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(this.mUid, false);
                ICoreManager.getCore(IAnchorTagCore.class).requestLiveLabelData(mUid);
            }
        }
    }

    /**
     * Free and admin modes have no anchor: click, profile layout, fan count and anchor info are
     * turned off, the channel name is used as the nickname, and mUid becomes 0. Any other mode
     * turns these on and re-reads the top mic through refreshAnchorInfo.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo channelInfo) {
        MLog.info(this, "[updateCurrentChannelInfo]");
        //判断是否是官方频道
        showProgramInfoComponent();
        // This local lookup shadows the field of the same name for the rest of the method.
        IChannelLinkCore channelLinkCore = ICoreManager.getChannelLinkCore();
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel &&
                (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode || getChannelMode() == ChannelInfo.ChannelMode.ADMIN_Mode)) {
            ICoreManager.getCore(IProgramInfoCore.class).setProgramInfoClickable(false);// 设置点击事件不可用
            ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(true);// 隐藏关注布局
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(true);// 隐藏关注人数
            ICoreManager.getCore(IProgramInfoCore.class).setIsShowAnchorInfo(false);

            ICoreManager.getCore(IProgramInfoCore.class).setNickName(channelLinkCore.getCurrentChannelInfo().channelName); //显示频道名称
            this.mUid = 0;
        } else {
            ICoreManager.getCore(IProgramInfoCore.class).setProgramInfoClickable(true);// 设置点击事件可用
            ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(false);// 显示关注布局
            ICoreManager.getCore(IProgramInfoCore.class).setFansCountHidden(false);// 显示关注人数
            ICoreManager.getCore(IProgramInfoCore.class).setIsShowAnchorInfo(true);
            refreshAnchorInfo(null, null);
        }

    }

    /**
     * 初始化
     */
    public void initMicModeEmptyInfo() {
        // Puts the core into the no-anchor state: the absent-anchor nickname, an empty nameCache
        // so the next IM nickname is accepted, a hidden profile layout and hidden labels.
        MLog.debug(this, "[initMicModeEmptyInfo]");
        this.mUid = 0;
        ICoreManager.getCore(IProgramInfoCore.class).setNickName("主播暂时不在");
        nameCache = "";
        ICoreManager.getCore(IProgramInfoCore.class).setProfileLayoutHidden(true);
        mRlAnchorTagLayout.setVisibility(View.GONE);
    }

    /**
     * Falls back to MicQueue_Mode when there is no channel info or it has no mode, so
     * isCurrentMicMode then depends only on the channel state.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        ChannelInfo.ChannelMode channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        IChannelLinkCore channelLinkCore = ICoreManager.getChannelLinkCore();
        if (channelLinkCore.getCurrentChannelInfo() != null && channelLinkCore.getCurrentChannelInfo().channelMode != null) {
            channelMode = channelLinkCore.getCurrentChannelInfo().channelMode;
        }
        return channelMode;
    }

    /**
     * 判断现在是否是麦序模式。
     *
     * @return
     */
    private boolean isCurrentMicMode() {
        // True only inside a channel whose mode resolves to MicQueue_Mode.
        IChannelLinkCore channelLinkCore = ICoreManager.getChannelLinkCore();
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel
                && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode)
            return true;
        return false;
    }

    /**
     * Each join progress step restores the loading placeholder, but only while the activity is
     * valid.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelProgress(long topSid, long subSid, int source) {
        if (checkActivityValid()) {
            onSetNickName(mContext.getString(R.string.str_default_loading_nick));
        }
    }


    /**
     * The no-channel, error and timeout join failures all share initJoinChannelFailed.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelNoChannel(ChannelInfo joinedInfo, CoreError error) {
        initJoinChannelFailed();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelError(ChannelInfo joinedInfo, CoreError error) {
        initJoinChannelFailed();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo joinedInfo, CoreError error) {
        initJoinChannelFailed();
    }

    /**
     * Clears the nickname and online count and hides the follow icon. Each view is null-checked
     * because onStart and join callbacks can reach this at different lifecycle points.
     */
    private void initJoinChannelFailed() {
        if (tv_nick_name != null) {
            tv_nick_name.setText("");
            online_nums.setVisibility(View.GONE);
        }
        if (online_nums != null) {
            online_nums.setText("");
        }
        if (img_attention_icon != null) {
            img_attention_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty names are ignored so the current text stays. nameCache is not touched here.
     */
    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onSetNickName(String nickName) {
        if (tv_nick_name != null && !StringUtils.isNullOrEmpty(nickName)) {
            tv_nick_name.setText(nickName);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        MLog.info(this, "leaveChannel init data");
        mUid = 0;
        iconUrlCache = "";
        nameCache = "";
        mOnlineAudienceNum = 0;
        if (online_nums != null) {
            online_nums.setText("...在线");
        }
        try {
            if (checkActivityValid()) {
                isFollowing = false;
                isFollowed = false;
                img_attention_icon.setImageResource(R.drawable.bg_live_room_follow);
                img_attention_icon.setVisibility(View.GONE);
                if (contribution != null) {
                    contribution.setText("");
                }
                if (rl_real_love_layout != null) {
                    rl_real_love_layout.removeAllViews();
                }
            }

            isMyProfileReq = false;
            isFollowing = false;
            isFollowed = false;
            if (img_ad_image != null) {
                img_ad_image.setImageResource(R.drawable.official_live_room_default_logo);
            }
            ICoreManager.getCore(IChannelInfoOfficialUICore.class).setOfficialProgramLogo(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records orientation and, for a known anchor, re-requests the profile. That re-triggers
     * requestFollowInfo through onRequestProfile.
     */
    @Override
    public void onOrientationChanged(boolean isOrientationChanged) {
        misLandscape = isOrientationChanged;
        if (mUid > 0) {
            ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
        }
    }

    /**
     * Cancels a pending follow tip and closes the visibility gate, so follow callbacks are ignored
     * until the next onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(getHandler()!=null){
            getHandler().removeCallbacks(mShowFollowTips);
        }
        //当组件返回，不可见时，设置不可见
        isUIVisibleToUser = false;
    }

    /**
     * Clears the official-shown flag on the core before dropping the reference. It then nulls
     * views, listeners and contexts, and destroys the animation manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFollowing = false;
        isFollowed = false;
        if (programInfoCore != null) {
            programInfoCore.setOfficialInfoShow(false);
            programInfoCore = null;
        }
        channelLinkCore = null;
        mContext = null;
        contribution = null;
        program_info_txt = null;
        onContributionListene = null;
        onAdPicListener = null;
        isFollowed = false;
        isFollowing = false;
        mRootView = null;
        officailNeedsToLoginClickListener = null;
        basic_offical_live_program_component = null;
        img_ad_image = null;
        img_attention_icon = null;
        rl_real_love_layout = null;
        online_nums = null;
        if (mOfficialPrevAnimManager != null) {
            mOfficialPrevAnimManager.onDestroy();
            mOfficialPrevAnimManager = null;
        }

        hideTipsPopWindow();
        Handler handler = getHandler();
        if (handler != null) {
            // removeCallbacksAndMessages(null) clears every post on this handler, including the
            // polling loop and delayed icon runnables.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(mShowFollowTips);
            handler.removeCallbacks(hideTipsPopWindowRunnable);
            hideTipsPopWindowRunnable = null;
        }
        // The field was set to null above, so the core is looked up again to clear its official
        // info.
        ICoreManager.getCore(IProgramInfoCore.class).clearOfficialInfo();
    }


    /**
     * The single tip bubble currently shown, or null; hideTipsPopWindow and showTipsPopWindow
     * replace it.
     */
    private TipsPopupWindow tipsPopupWindow;
    private Runnable hideTipsPopWindowRunnable = new Runnable() {
        @Override
        public void run() {
            hideTipsPopWindow();
        }
    };

    /**
     * 显示提示
     *
     * @param strTips
     */
    private void showTipsPopWindow(String strTips) {
        // Ignores empty text. Any bubble already showing is dismissed and a pending hide is
        // cancelled, so only one bubble exists. The new bubble drops down under the follow icon
        // and hides itself after 3 seconds.
        if (FP.empty(strTips)) {
            return;
        }
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            if (hideTipsPopWindowRunnable != null) {
                getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            }
            if (img_attention_icon != null) {
                tipsPopupWindow = new TipsPopupWindow(getActivity(), strTips);
                tipsPopupWindow.setText(strTips);
                tipsPopupWindow.showAsDropDown(img_attention_icon);
            }
            if (hideTipsPopWindowRunnable != null) {
                getHandler().postDelayed(hideTipsPopWindowRunnable, 3 * 1000);
            }
        }
    }

    /**
     * Dismisses the bubble if it is showing and drops the reference in any case.
     */
    private void hideTipsPopWindow() {
        if (tipsPopupWindow != null) {
            if (tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
            }
            tipsPopupWindow = null;
        }
    }



    /**
     * 进频道成功后1分钟显示关注提示气泡
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo joinedInfo) {
        // Sets the channel number with the same topASid/topSid rule as initView, then schedules
        // the follow tip.
        if (mChannelIdView != null && joinedInfo != null) {
            mChannelId = joinedInfo.topASid == 0 ? joinedInfo.topSid : joinedInfo.topASid;
            mChannelIdView.setText("" + mChannelId);
            mChannelIdView.setVisibility(View.VISIBLE);
            mChannelIdImageView.setVisibility(View.VISIBLE);
        }
        doSetTipsPopupWindow();
    }

    /**
     * 判断是否为官频节目单，是则显示气泡进行显示
     */
    private void doSetTipsPopupWindow() {
        // Only official programs get the tip. Removing before posting restarts the 60-second
        // countdown on each join instead of stacking posts.
        if (ICoreManager.getCore(IChannelOfficialInfoCore.class) != null) {
            boolean isOffcial = ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid);

            if (isOffcial) {
                if (getHandler() != null) {
                    getHandler().removeCallbacks(mShowFollowTips);
                    getHandler().postDelayed(mShowFollowTips, 60 * 1000);
                }
            }
        }
    }

    /**
     * Handled only for official programs. A reply for the current top mic with more than one label
     * shows the first two, storing each as its view's tag for onClick, and records a display
     * statistic for each. Example: ["a","b","c"] shows "a" and "b", and the third is unused; a
     * single label or a reply for another uid hides the row.
     */
    @CoreEvent(coreClientClass = IAnchorTagClient.class)
    public void onAnchorLiveLabelResponse(long uid, AnchorTagInfo anchorTagInfo) {
        long currentId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        if (ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(channelLinkCore.getCurrentChannelInfo().topSid)) {
            MLog.verbose(TAG, "onAnchorLiveLabelResponse official uid =" + uid + "  currentId = " + currentId);
            if (uid == currentId && anchorTagInfo.atags.size() > 1) {
                mRlAnchorTagLayout.setVisibility(View.VISIBLE);
                mAnchorTagLeft.setText(anchorTagInfo.atags.get(0));
                mAnchorTagLeft.setTag(anchorTagInfo.atags.get(0));
                mAnchorTagRight.setText(anchorTagInfo.atags.get(1));
                mAnchorTagRight.setTag(anchorTagInfo.atags.get(1));
                //频道右上角标签展示统计
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024",
                        "0001", Uri.encode(anchorTagInfo.atags.get(0)));
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51024",
                        "0001", Uri.encode(anchorTagInfo.atags.get(1)));
            } else {
                mRlAnchorTagLayout.setVisibility(View.GONE);
            }
        }

    }
}

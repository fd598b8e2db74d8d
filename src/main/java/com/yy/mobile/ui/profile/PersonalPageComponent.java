/*
 * Shows a compact personal page for one user id: avatar, nickname, gender mark, signature,
 * location, fan count, follow button, photo/replay/short-clip counts and a private-chat entry with
 * an unread badge. The uid comes from fragment arguments (or saved state) in onCreate, and
 * onCreateView inflates and binds the views once. Each onResume calls requestData, which fills
 * what it can from core caches and fires requests to several cores. The @CoreEvent handlers below
 * take the answers, drop any whose uid is not mUid, and update the views. Click listeners open
 * other screens or start a follow, and may be replaced by callers through the
 * IProfileBasicBehavior setters.
 */
package com.yy.mobile.ui.profile;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatClient;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicBehavior;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.provincecity.ProvinceCityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every view field starts null and is only set inside onCreateView, so handlers that can arrive
 * before inflation check their view for null before touching it.
 */
public class PersonalPageComponent extends Component implements IProfileBasicBehavior {
    public static final String PERSONAL_PAGE_FRAGMENT = "Personal_Page_Fragment";
    public static final String EXTRA_UID = "extra_uid";
    public static final String SHOW_PRIVATE_CHAT_BTN = "show_private_chat_btn";
    /**
     * Called with the clicked view after a click has opened another screen or the chat, so the
     * host can close this page; it may stay null.
     */
    View.OnClickListener onDismissListener;
    private View mRootView = null;
    private View mFollowLayout = null;
    private TextView mFollowView = null;
    private TextView mFansNum = null;
    private TextView mSignature = null;
    private TextView mLocation = null;
    private TextView mPhotos = null;
    private TextView mVideos = null;
    private TextView mDuanpai = null;
    private TextView mPrivateChat = null;
    private TextView mPrivateChatTips = null;
    private View mPrivateChatView = null;
    private ProgressBar mPbFollowing = null;
    private CircleImageView mHeadIcon = null;
    private RecycleImageView mHeadAuthVIv = null;
    private MarqueeTextView mPersonalNick = null;
    private ViewGroup mNobleIconLayout = null;
    private EntUserInfo mEntUserInfo = null;
    private UserInfo mUserInfo = null;
    /**
     * isFollowed is the known follow relation and drives the button style, isFollowing marks a
     * subscribe request in flight and shows the spinner, and isFollowClicked lets
     * onSubscribeResult react only to a follow started from this page.
     */
    private boolean isFollowed = false;
    private boolean isFollowing = false;
    /**
     * Defaults to true, so instances created without the flag show the private-chat entry.
     */
    private boolean isShowPrivateChatBtn = true;

    private int mPhotoCount = 0;
    private int mReplayCount = 0;
    private int mDuanpaiCount = 0;
    private int mFansCount = 0;
    /**
     * 0 means no user; several handlers skip their update when mUid is 0, and the self check needs
     * a nonzero id.
     */
    private long mUid = 0;
    private boolean isSelf = false;
    private boolean isFollowClicked = false;


    /**
     * Reports the statistic on every click, but only acts while not yet followed; a followed
     * button does nothing further.
     */
    private View.OnClickListener mPersonalFollowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51002", "0005");
            if (!isFollowed) {
                // With a profile known, the flags are set before subscribe so the 500 ms refresh
                // shows the spinner and onSubscribeResult accepts the reply. Without a profile no
                // request is sent, and the delayed refresh only redraws the current state.
                if (isLogined()) {
                    if (mEntUserInfo != null) {
                        isFollowing = true;
                        isFollowClicked = true;
                        ICoreManager.getCore(ISubscribeCore.class).subscribe(mUid);
                    }
                    mFollowView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateFollowState();
                        }
                    }, 500);
                } else {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(),"登录后才能使用该功能");
                    }
                }
            }

        }
    };

    /**
     * Opens the full profile screen, passing the profile's userType or 0 when no profile has been
     * loaded yet; the dismiss callback runs 500 ms later, only when the screen was opened.
     */
    private View.OnClickListener mPersonalProfileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                CoreApiManager.getInstance().getApi(ProgramInfoApi.class)
                        .showProfileActivity(getActivity(), mUid, mEntUserInfo == null ? 0 : mEntUserInfo.userType, false);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onDismissListener != null) {
                            onDismissListener.onClick(v);
                        }
                    }
                },500);
            }
            // Only the self case reports a statistic here, unlike the other entries, which report
            // for both cases.
            if (isSelf) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51001", "0033");
            }
            // The notification is sent even when ProgramInfoApi was missing and nothing was
            // opened.
            ICoreManager.notifyClients(IProfileBasicClient.class,"notifyMicOrderComponentOnClickEvent");
        }
    };

    /**
     * Photos, replays and short clips share one pattern: open the matching activity for mUid, then
     * dismiss after 500 ms, report a statistic that differs for self and others, and notify
     * profile clients.
     */
    private View.OnClickListener mPersonalPhotosOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                CoreApiManager.getInstance().getApi(ProgramInfoApi.class)
                        .showUserGalleryActivity(getActivity(), mUid);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onDismissListener != null) {
                            onDismissListener.onClick(v);
                        }
                    }
                },500);
            }

            if (isSelf) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001", "0035");
            }else{
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51002", "0002");
            }
            ICoreManager.notifyClients(IProfileBasicClient.class,"notifyMicOrderComponentOnClickEvent");

        }
    };

    private View.OnClickListener mPersonalVideosOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                CoreApiManager.getInstance().getApi(ProgramInfoApi.class)
                        .showUserReplayActivity(getActivity(), mUid);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onDismissListener != null) {
                            onDismissListener.onClick(v);
                        }
                    }
                },500);
            }

            if (isSelf) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001", "0034");
            }else{
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51002", "0001");
            }
            ICoreManager.notifyClients(IProfileBasicClient.class,"notifyMicOrderComponentOnClickEvent");

        }
    };

    private View.OnClickListener mPersonalDuanpaiOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                CoreApiManager.getInstance().getApi(ProgramInfoApi.class)
                        .showUserDuanpaiActivity(getActivity(), mUid);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onDismissListener != null) {
                            onDismissListener.onClick(v);
                        }
                    }
                },500);
            }

            if (isSelf) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001", "0036");
            }else{
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51002", "0003");
            }
            ICoreManager.notifyClients(IProfileBasicClient.class,"notifyMicOrderComponentOnClickEvent");

        }
    };

    /**
     * Logged in: the chat is opened through an IProfileBasicClient notification carrying mUid.
     * Otherwise a login dialog is tried, but only while the activity is valid.
     */
    private View.OnClickListener mPersonalPrivateChatOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (isLogined()) {
                ICoreManager.notifyClients(IProfileBasicClient.class,"showPrivateChatFragment",mUid);
            }else{
                if(checkActivityValid()) {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(),"登录后才能使用该功能");
                    }
                }
            }

            // Unlike the other entries, dismissal here is immediate and happens whether or not the
            // chat or dialog was shown.
            if (onDismissListener != null) {
                onDismissListener.onClick(v);
            }
            if (isSelf) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001", "0032");
            }else{
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51002", "0004");
            }

        }
    };

    /**
     * Leaves SHOW_PRIVATE_CHAT_BTN out of the arguments, so onCreate falls back to true and the
     * chat entry is shown.
     */
    public static PersonalPageComponent newInstance(long uid) {
        PersonalPageComponent component = new PersonalPageComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        component.setArguments(bundle);
        return component;
    }

    public static PersonalPageComponent newInstance(long uid,boolean isShowPrivateChatBtn) {
        PersonalPageComponent component = new PersonalPageComponent();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        bundle.putBoolean(SHOW_PRIVATE_CHAT_BTN, isShowPrivateChatBtn);
        component.setArguments(bundle);
        return component;
    }

    /**
     * Arguments win over saved state; savedInstanceState is read only when the fragment has no
     * arguments at all. A missing uid keeps the current mUid (0 on a fresh instance).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance never starts with a follow request marked as running.
        isFollowing = false;
        if (getArguments() != null) {
            mUid = getArguments().getLong(EXTRA_UID, mUid);
            isShowPrivateChatBtn = getArguments().getBoolean(SHOW_PRIVATE_CHAT_BTN, true);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
            isShowPrivateChatBtn = savedInstanceState.getBoolean(SHOW_PRIVATE_CHAT_BTN, true);
        }
    }

    /**
     * The root view is inflated once and kept, so a second call reuses the same views and
     * listeners and only refreshes the avatar.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            // When inflation fails, mRootView is still null and null is returned, leaving every
            // view field null for the handlers that check them.
            try {
                mRootView = inflater.inflate(R.layout.fragment_personal_page, container, false);
            } catch (InflateException e) {
                MLog.error(this, "PersonalPageComponent onCreateView()" + e);
                return mRootView;
            } catch (OutOfMemoryError e) {
                MLog.error(this, "PersonalPageComponent onCreateView()" + e);
                return mRootView;
            }
            mPersonalNick = (MarqueeTextView) mRootView.findViewById(R.id.mtv_personal_nick);
            mFansNum = (TextView) mRootView.findViewById(R.id.tv_personal_fans_num);
            mSignature = (TextView) mRootView.findViewById(R.id.tv_personal_signature);
            mLocation = (TextView) mRootView.findViewById(R.id.tv_personal_location);
            mPhotos = (TextView) mRootView.findViewById(R.id.tv_personal_photos);
            // Each setter is passed the current field, so a listener a caller installed before the
            // views existed is the one bound here. For example, setOnClickPhotosListener(custom)
            // before onCreateView replaces the field, and this call then binds custom to mPhotos.
            setOnClickPhotosListener(mPersonalPhotosOnClickListener);
            mVideos = (TextView) mRootView.findViewById(R.id.tv_personal_videos);
            setOnClickReplayListener(mPersonalVideosOnClickListener);
            mDuanpai = (TextView) mRootView.findViewById(R.id.tv_personal_duanpai);
            setOnClickDuanpaiListener(mPersonalDuanpaiOnClickListener);
            mPrivateChatView = mRootView.findViewById(R.id.tpersonal_chat_layout);
            mPrivateChat = (TextView) mRootView.findViewById(R.id.tv_personal_chat);
            setOnClickPrivateListener(mPersonalPrivateChatOnClickListener);
            mPrivateChatTips = (TextView) mRootView.findViewById(R.id.tv_personal_chat_tips);
            mHeadIcon = (CircleImageView) mRootView.findViewById(R.id.iv_head_image);
            setOnClickHeadIconListener(mPersonalProfileOnClickListener);
            mHeadAuthVIv = (RecycleImageView) mRootView.findViewById(R.id.iv_head_auth_v);
            mFollowView = (TextView) mRootView.findViewById(R.id.tv_personal_follow);
            mPbFollowing = (ProgressBar) mRootView.findViewById(R.id.pb_following);
            mFollowLayout = mRootView.findViewById(R.id.personal_follow_layout);
            // The follow listener goes to the whole layout, not only the text, and has no setter,
            // so callers cannot replace it.
            mFollowLayout.setOnClickListener(mPersonalFollowOnClickListener);
            mNobleIconLayout = (ViewGroup) mRootView.findViewById(R.id.header_noble_icon_layout);

            // Hiding the chat entry also removes its click listener, so a hidden entry cannot
            // start a chat.
            if(!isShowPrivateChatBtn){
                mPrivateChat.setOnClickListener(null);
                mPrivateChatView.setVisibility(View.GONE);
            }
        }
        // Runs on every call, including reuse of a cached root, so a cached user record is shown
        // before the network reply.
        updateUserHeadIcon();
        return mRootView;
    }

    /**
     * Only the uid is saved; the chat-button flag is not, so a restore from saved state alone
     * falls back to showing it.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_UID, mUid);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * The marquee animation is handed to reserverAnimation before the component is destroyed, and
     * only when the view was inflated.
     */
    @Override
    public void onDestroy() {
        if (mRootView != null) {
            MarqueeLayout marqueeLayout = (MarqueeLayout) mRootView.findViewById(R.id.personal_marquee_layout);
            marqueeLayout.reserverAnimation();
        }
        super.onDestroy();
    }

    public void requestData() {
        mUserInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
        mEntUserInfo = ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(mUid);
        // Badge rule, also used by UpdateUnReadMessageCount: 1 to 99 shows the number, above 99
        // shows "99+", and 0 or a negative count hides it. For example, 150 unread messages shows
        // "99+".
        if(isShowPrivateChatBtn){
            if(ICoreManager.getCore(IPrivateChatCore.class) != null) {
                int messagecount = ICoreManager.getCore(IPrivateChatCore.class).getUnReadMessageCount(mUid);
                if(mPrivateChatTips != null){
                    if(messagecount > 0 & messagecount <= 99){
                        mPrivateChatTips.setText(String.valueOf(messagecount));
                        mPrivateChatTips.setVisibility(View.VISIBLE);
                    }else if(messagecount > 99){
                        mPrivateChatTips.setText("99+");
                        mPrivateChatTips.setVisibility(View.VISIBLE);
                    }else{
                        mPrivateChatTips.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The self check needs a nonzero uid, so a page for uid 0 is never treated as the viewer's
        // own.
        if (mUid != 0 && mUid == ICoreManager.getAuthCore().getUserId()) {
            isSelf = true;
            //如果是自己的主页，不显示关注
            mFollowLayout.setVisibility(View.GONE);
        }

        // Follow info depends on userType. With no cached profile it is fetched first, and
        // onRequestProfile later calls requestFollowInfo; with a cached one it is queried at once.
        if (mEntUserInfo == null) {
            ICoreManager.getCore(IProfileCore.class).requestProfile(mUid);
        } else {
            requestFollowInfo(mEntUserInfo.userType == 1); //userType为1时按主播查询
        }
        ICoreManager.getUserCore().requestDetailUserInfo(mUid, true);
        ICoreManager.getCore(IUserInfoCore.class).requesetGalleryInfo(mUid);
        ICoreManager.getCore(IMobileLiveCore.class).getReplayNum(mUid);
        ICoreManager.getCore(IUserInfoCore.class).requestQupaiInfo(mUid);
        // The auth view is handed to the core together with the uid; showAuthVIcon makes it
        // visible later.
        ICoreManager.getCore(IProfileBasicCore.class).setAuthV(mUid,mHeadAuthVIv);
    }

    /**
     * Anchors (userType 1) are queried by subscribe state and profile fan count. Other users go
     * through a batch query, with the viewer as subscriber and a one-element list holding mUid,
     * plus the artist fan count.
     */
    private void requestFollowInfo(boolean bIsAnchor) {
        MLog.info(this, "requestFollowInfo isAnchor:" + bIsAnchor + ", mUid:" + mUid);
        if (bIsAnchor) {
            ICoreManager.getCore(ISubscribeCore.class).querySubscribe(mUid);
            ICoreManager.getCore(IProfileCore.class).queryFansNum(mUid);
        } else {
            List<Long> anchorIdList = new ArrayList<>();
            anchorIdList.add(mUid);
            ICoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(ICoreManager.getAuthCore().getUserId(),
                    anchorIdList);
            ICoreManager.getCore(IArtistCore.class).queryUserFansNum(mUid);
        }
    }

    /**
     * The artist fan-count reply and onQueryFansNum below apply the same rule: a zero result,
     * matching uid and non-negative count are needed before the count is stored and shown.
     */
    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onUserFansNumRsp(int result, long uid, int fansNum) {
        if (result == 0 && uid == mUid && fansNum >= 0) {
            mFansCount = fansNum;
            updateFansCount();
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onQueryFansNum(int result, long uid, int fansNum) {
        MLog.debug(this, "onQueryFansNum result=" + result + ", anchorId=" + uid + ",count=" + fansNum);
        if (result == 0 && uid == mUid && fansNum >= 0) {
            mFansCount = fansNum;
            updateFansCount();
        }
    }

    /**
     * Accepted only when the subscriber id is the logged-in user. The map is scanned for mUid; the
     * first match sets isFollowed and redraws. A map without mUid leaves the follow state
     * unchanged.
     */
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long subAnchorId, Map<Long, Boolean> anchorIds) {
        MLog.debug(this, "onQueryBookAnchorBatchResult anchorUid=" + subAnchorId + ",friendList=" + anchorIds);
        if (subAnchorId == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            if (mUid != 0) {
                Map<Long, Boolean> items = anchorIds;
                for (Map.Entry<Long, Boolean> entry : items.entrySet()) {
                    if (entry.getKey() == mUid) {
                        isFollowed = entry.getValue();
                        updateFollowState();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows the count through a format string resource, so the text layout follows that resource.
     */
    private void updateFansCount() {
        if (mFansNum != null) {
            mFansNum.setText(this.getString(R.string.str_fans_count_format, mFansCount));
        }
    }

    /**
     * At most one noble icon is shown: an existing child is removed before the new view is added.
     * A null view hides the container but keeps any old child.
     */
    private void updateNobleIcon(View view) {
        if (mNobleIconLayout != null) {
            if (view != null) {
                if (mNobleIconLayout.getChildCount() > 0) {
                    mNobleIconLayout.removeAllViews();
                }
                mNobleIconLayout.addView(view);
                mNobleIconLayout.setVisibility(View.VISIBLE);
            } else {
                mNobleIconLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads only the cached user; the UI is left alone unless the cache has a record with a
     * positive userId.
     */
    private void updateUserHeadIcon() {
        mUserInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
        if (mUserInfo != null && mUserInfo.userId > 0) {
            if (mHeadIcon != null) {
                BasicFaceHelper.loadFace(mUserInfo.iconUrl_100_100, mUserInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, mHeadIcon, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
            }
            if (mPersonalNick != null) {
                mPersonalNick.setText(mUserInfo.nickName);
            }
        }
    }

    /**
     * The five setters share one rule: a non-null listener replaces the stored one, while null
     * keeps it. Either way the stored listener is bound again when the view exists. For example,
     * setOnClickHeadIconListener(null) after inflation binds the default to both avatar and
     * nickname once more.
     */
    @Override
    public void setOnClickHeadIconListener(View.OnClickListener listener) {
        if (listener != null) {
            mPersonalProfileOnClickListener = listener;
        }
        if (mHeadIcon != null) {
            mHeadIcon.setOnClickListener(mPersonalProfileOnClickListener);
        }
        if (mPersonalNick != null) {
            mPersonalNick.setOnClickListener(mPersonalProfileOnClickListener);
        }
    }

    @Override
    public void setOnClickPhotosListener(View.OnClickListener listener) {
        if (listener != null) {
            mPersonalPhotosOnClickListener = listener;
        }
        if (mPhotos != null) {
            mPhotos.setOnClickListener(mPersonalPhotosOnClickListener);
        }
    }

    @Override
    public void setOnClickReplayListener(View.OnClickListener listener) {
        if (listener != null) {
            mPersonalVideosOnClickListener = listener;
        }
        if (mVideos != null) {
            mVideos.setOnClickListener(mPersonalVideosOnClickListener);
        }
    }

    @Override
    public void setOnClickDuanpaiListener(View.OnClickListener listener) {
        if (listener != null) {
            mPersonalDuanpaiOnClickListener = listener;
        }
        if (mDuanpai != null) {
            mDuanpai.setOnClickListener(mPersonalDuanpaiOnClickListener);
        }
    }

    @Override
    public void setOnClickPrivateListener(View.OnClickListener listener) {
        if (listener != null) {
            mPersonalPrivateChatOnClickListener = listener;
        }
        if (mPrivateChat != null) {
            mPrivateChat.setOnClickListener(mPersonalPrivateChatOnClickListener);
        }
    }

    /**
     * Unlike the click setters, null is stored here and turns dismissal off.
     */
    public void setOnDismissListener(View.OnClickListener listener){
        onDismissListener = listener;
    }

    /**
     * Accepts only a non-null profile for a nonzero mUid. Storing it lets later clicks pass its
     * userType, and the follow query it starts picks the anchor or non-anchor path.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        MLog.info(this, "onRequestProfile info=" + info);
        if (info != null && info.uid == mUid && mUid != 0) {
            mEntUserInfo = info;
            requestFollowInfo(info.userType == 1);
        }
    }



    /**
     * isFollowClicked is cleared on the first reply of any anchor, so replies for other anchors
     * use up the flag without changing this page.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long subAnchorId, boolean successed, String errorMsg) {
        MLog.info(this, "onSubscribeResult anchorUid=" + subAnchorId + ",success=" + successed);
        if(isFollowClicked){
            isFollowClicked = false;
            if (subAnchorId == mUid && mUid != 0) {
                // On success the stored fan count is shown again, not increased, so the number
                // changes only when a later fan-count reply arrives.
                if (successed) {
                    isFollowed = true;
                    isFollowing = false;
                    updateFansCount();
                    updateFollowState();

                    toast(R.string.str_subscribe_succed);
                } else {
                    isFollowing = false;
                    updateFollowState();
                    // A server error message is preferred, with the generic failure string used
                    // only when that message is empty.
                    if (!StringUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    } else {
                        toast(R.string.str_subscribe_failed);
                    }
                }
            }
        }

    }

    /**
     * A "count" value that does not parse resets the count to 0, and a map without the key keeps
     * the previous count. The label adds the count to a fixed prefix and caps it, so "120" shows
     * as 99+ and "7" as 7.
     */
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onGalleryInfoRsp(int result, long uid, String url, Map<String, String> content) {
        if (result == 0) {
            if (mUid == uid) {
                if (content != null) {
                    try {
                        if (content.containsKey("count")) {
                            mPhotoCount = Integer.parseInt(content.get("count"));
                        }
                    } catch (NumberFormatException e) {
                        mPhotoCount = 0;
                    }
                    String photoStr = "相册 ";
                    if (mPhotoCount > 99) {
                        photoStr += "99+";
                    } else {
                        photoStr += String.valueOf(mPhotoCount);
                    }

                    if (mPhotos != null) {
                        mPhotos.setText(photoStr);
                    }
                }
            }
        }
    }

    /**
     * Unlike the gallery handler, there is no result code to check, and the count is used as
     * given, with only the 99+ cap applied.
     */
    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onGetReplayNum(long uid, int count) {
        MLog.info(this, "onGetReplayNum  uid=" + uid + ",count=" + count);
        if (uid == mUid) {
            mReplayCount = count;
            String replayStr = "回放 ";
            if (mReplayCount > 99) {
                replayStr += "99+";
            } else {
                replayStr += String.valueOf(mReplayCount);
            }

            if (mVideos != null) {
                mVideos.setText(replayStr);
            }
        }
    }

    /**
     * Same parse and cap rules as the gallery reply: a bad "count" gives 0, a missing key keeps
     * the old value, and more than 99 shows 99+.
     */
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onQupaiInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        MLog.info(this, "onQupaiInfoRsp result=" + result + ", uid=" + uid + ",url=" + url + ",contentInfo=" + contentInfo);
        if (result == 0) {
            if (uid == mUid) {
                if (contentInfo != null) {
                    try {
                        if (contentInfo.containsKey("count")) {
                            mDuanpaiCount = Integer.parseInt(contentInfo.get("count"));
                        }
                    } catch (NumberFormatException e) {
                        mDuanpaiCount = 0;
                    }

                    String duanpaiStr = "短拍 ";
                    if (mDuanpaiCount > 99) {
                        duanpaiStr += "99+";
                    } else {
                        duanpaiStr += String.valueOf(mDuanpaiCount);
                    }

                    if (mDuanpai != null) {
                        mDuanpai.setText(duanpaiStr);
                    }
                }
            }
        }
    }

    /**
     * Applied only for the current nonzero uid when there is user info and no error. An earlier
     * cached reply and a later network reply both pass, so the newer one overwrites the views.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean isLocalData, CoreError coreError) {
        MLog.info(this, "PersonalPageComponent onRequestDetailUserInfo userId=" + uid + ",isLocalData=" + isLocalData);
        if (mUid == uid && mUid != 0 && userInfo != null && coreError == null) {
            mUserInfo = userInfo;

            if (mPersonalNick != null) {
                // A gender that is neither female nor male leaves whatever end drawable the
                // nickname already has.
                if (userInfo.gender == UserInfo.Gender.Female) {
                    mPersonalNick.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_personal_female,0);//添加女性标志
                } else if (userInfo.gender == UserInfo.Gender.Male) {
                    mPersonalNick.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_personal_male,0);
                }
                mPersonalNick.setText(userInfo.nickName);
            }

            if (mHeadIcon != null) {
                String avatar_100_100 = BasicFaceHelper.getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex);
                // The tag holds the last loaded avatar URL, so repeated replies with the same
                // picture do not reload it; a null URL skips the load.
                if (avatar_100_100 != null && !avatar_100_100.equals(mHeadIcon.getTag())) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, mHeadIcon, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                    mHeadIcon.setTag(avatar_100_100);
                }
            }

            if (mSignature != null) {
                if (StringUtils.isNullOrEmpty(userInfo.signature) || userInfo.signature.length() <= 0) {
                    mSignature.setText(R.string.str_personal_default_signature);
                } else {
                    mSignature.setText(userInfo.signature);
                }
            }

            if (mLocation != null) {
                // Province and city names are looked up only when area equals 156 and both indexes
                // are non-negative; any other case shows the default location text.
                if (userInfo.area != 156 || userInfo.province < 0 || userInfo.city < 0) {
                    mLocation.setText(R.string.str_personal_default_location);
                }else {
                    mLocation.setText(ProvinceCityUtil.instance(getActivity()).getProvince(userInfo.province)
                            + " " + ProvinceCityUtil.instance(getActivity()).getCity(userInfo.province, userInfo.city));
                }
            }
        }
    }

    /**
     * Does nothing before inflation. The viewer's own page always hides the button. For other
     * users, a running request shows the spinner and makes the text INVISIBLE, so it keeps its
     * space; otherwise one of two styles is applied.
     */
    private void updateFollowState() {
        if (mFollowView != null) {
            //如果是自己的主页，不显示关注
            if (mUid != 0 && mUid == ICoreManager.getAuthCore().getUserId()) {
                mFollowLayout.setVisibility(View.GONE);
                return;
            }

            if (isFollowing) {
                mPbFollowing.setVisibility(View.VISIBLE);
                mFollowView.setVisibility(View.INVISIBLE);
            } else {
                // Followed and unfollowed styles differ in text, colour, leading icon, icon
                // padding and background. Both end with the text and layout visible, which also
                // undoes the INVISIBLE set while following.
                if (isFollowed) {
                    mPbFollowing.setVisibility(View.GONE);
                    mFollowView.setText(R.string.str_gallery_guanzhu);
                    mFollowView.setTextColor(BasicConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_unfollow));
                    mFollowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mFollowView.setCompoundDrawablePadding(0);
                    mFollowLayout.setBackgroundResource(R.drawable.personal_followed_bkg);
                } else {
                    mPbFollowing.setVisibility(View.GONE);
                    mFollowView.setText(R.string.str_gallery_no_guanzhu);
                    mFollowView.setTextColor(BasicConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_follow));
                    mFollowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.living_icon_follow_new, 0, 0, 0);
                    mFollowView.setCompoundDrawablePadding(BasicConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.user_info_pop_follow_drawable_padding));
                    mFollowLayout.setBackgroundResource(R.drawable.btn_focus_selector);
                }
                mFollowView.setVisibility(View.VISIBLE);
                mFollowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only ever shows the auth icon; no handler here hides it again.
     */
    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void showAuthVIcon() {
        if (mHeadAuthVIv != null) {
            mHeadAuthVIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards a noble icon view from profile clients; a null view hides the icon area.
     */
    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void addNobleIcon(View view) {
        updateNobleIcon(view);
    }

    @Override
    public void showPrivateChatBtn(boolean isshow) {
        // Only mPrivateChatView is checked, but mPrivateChat is used too. Both come from the same
        // inflate, so they are set or null together. The chat listener is bound when isshow is
        // true and cleared otherwise.
        if(mPrivateChatView != null){
            mPrivateChat.setOnClickListener(isshow ? mPersonalPrivateChatOnClickListener : null);
            mPrivateChatView.setVisibility(isshow == true ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignored when the chat entry was turned off by the creation flag or before inflation;
     * otherwise it uses the same badge thresholds as requestData.
     */
    @CoreEvent(coreClientClass = IPrivateChatClient.class)
    public void UpdateUnReadMessageCount(int count){
        if (isShowPrivateChatBtn && mPrivateChatTips != null) {
            if(count > 0 & count <= 99){
                mPrivateChatTips.setText(String.valueOf(count));
                mPrivateChatTips.setVisibility(View.VISIBLE);
            }else if(count > 99){
                mPrivateChatTips.setText("99+");
                mPrivateChatTips.setVisibility(View.VISIBLE);
            }else{
                mPrivateChatTips.setVisibility(View.GONE);
            }

        }
    }
}

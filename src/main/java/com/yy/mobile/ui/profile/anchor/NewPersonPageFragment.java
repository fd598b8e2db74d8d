/*
 * Shows a user's personal page: a header with avatar, blurred or noble background, badges, live
 * status, fan and follow counts, a bottom bar of follow, sign-in and message actions, and a tab
 * pager of child fragments about the same user. The uid arrives through the fragment arguments or
 * the saved state, and onViewCreated builds the views before requestInfo sends a batch of
 * asynchronous core queries. Each answer comes back through a @CoreEvent handler that ignores
 * other uids and writes into the shared AnchorInfoViewHolder and a few fields. That holder is
 * created in onCreateView, filled in initPersonInfoView and nulled in onDestroyView, so the view
 * setup must run before any request is sent. The shouldHandleData flag is true only between
 * onResume and onPause, and several handlers drop their results while it is false.
 */
package com.yy.mobile.ui.profile.anchor;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageIntercepter;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.stackblur.NativeBlurProcess;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.basicfunction.report.ReportModule;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.profile.SubEntIdentity;
import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.UserUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.CustomHeightViewPager;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.NewCustomScrollView;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.provincecity.ProvinceCityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.artist.AnchorTabInfo;
import com.garvato.core.artist.ArtistProtocol;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.authv.IAuthVClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.im.IImFriendClient;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.im.ImFriendInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.EntIdentityImpl;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Person page fragment that also serves as the touch listener of its NewCustomScrollView. The
 * scroll view asks it where the tab strip starts and whether the current tab's content is scrolled
 * to the top, and it reports through isTitleTop whether the title bar should switch between its
 * transparent and opaque looks.
 */
public class NewPersonPageFragment extends BaseFragment implements
        NewCustomScrollView.OnScrollViewTouchListener {

    protected static final String TAG = NewPersonPageFragment.class.getSimpleName();
    /**
     * Outer scroll view. showOrHideBottom replaces its layout params to add or remove the bottom
     * margin, and onDestroyView drops it.
     */
    private NewCustomScrollView mCustomScrollView;
    /**
     * Last non-empty display name chosen in onRequestDetailUserInfo. Later user info with empty
     * names leaves it unchanged, so the title is not cleared by a sparse update.
     */
    private String nickname;

    /**
     * fragment holder
     * <p>
     * For document
     */
    AnchorDocumentFragment mAnchorDocumentFragment;

    /**
     * header view
     */
    private SimpleTitleBar mTitleBar;

    private PagerSlidingTabStrip mPagerTab;
    private CustomHeightViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    /**
     * Child page listeners keyed by pager position. instantiateItem fills it, isSlidingTop reads
     * the entry of the current page, and onDestroyView clears it along with the views.
     */
    private SparseArray<ScrollablePersonPageListener> mScrollableListenerArrays = new SparseArray<>();
    /**
     * Last flag passed to isTitleTop; it is applied again after the nickname is set so the new
     * title gets the right colors.
     */
    private boolean titleVisible;

    /**
     * Starts as an empty object so the live-status click handler can read its fields before any
     * profile arrives; onRequestProfile replaces it with the anchor's profile.
     */
    private EntUserInfo anchorInfo = new EntUserInfo();
    /**
     * Non-null only while the latest live show status answer for this uid was OK. The live-status
     * click handler uses it to choose the mobile-live entry over the channel entries.
     */
    private MobileLiveInfo mLiveInfo;

    /**
     * Read from the arguments first, else from the saved state. It stays 0 when neither holds it,
     * which makes onViewCreated finish the activity.
     */
    private long anchorUid; // uid of the anchor

    private View rootView;

    /**
     * Filled from the first anchor id of a sign-info answer; the fans' sign calendar URL uses it
     * and gets 0 until that answer has arrived.
     */
    private long owUid = 0;  //标识主播

    /**
     * Set in onResume and cleared in onPause; onArtistSign, onRequestProfile, onArtistSignInfo and
     * onNobleInfoRsp return early while it is false.
     */
    private boolean shouldHandleData = true; //标识是否处理数据，在前台才处理

    /**
     * Compared against the raw auth user id in onViewCreated and onLoginSucceed. Callers that need
     * a logged-in check combine it with isLogined().
     */
    private boolean mIsMyself = false;
    /**
     * While true, a successful friend deletion shows no toast. onDeleteFriendNotify resets it
     * after every notification, whatever the uid.
     */
    private boolean mIsBlacking = false;

    /**
     * Read from the IM friend cache in requestInfo, then kept current by the add and delete friend
     * notifications.
     */
    private boolean isFriend = false;
    // 是否曾经被加入到黑名单
    private boolean isInBlackList = false;

    /**
     * When true, the back button calls the mobile-live callback (if set) instead of finishing the
     * activity.
     */
    private boolean mFromMobileLive;

    /**
     * Statistic property holding the current top channel id under "key1". It is filled in
     * onViewCreated and sent with the sign-calendar statistic event.
     */
    public final Property HIIDO_CHANNEL_PROPERTY = new Property();
    /**
     * Follow count from the subscribe query. It is summed with the friend count below for display,
     * and each callback updates only its own half, so the shown sum is right whichever answer
     * comes first; for example 3 subscriptions plus 2 friends show 5.
     */
    private long mHisCareNumberCount = 0;
    /**
     * Follow count from the attention-friend query, the second half of the displayed follow sum.
     */
    private long mHisCareNumberCountYFriend = 0;

    private long mTaskIDNormal;

    private RecycleImageView starTaskLevel;
    private RecycleImageView starTaskMedeal;

    /**
     * Channel id from onGetChannelIdByUidRsp; only positive ids are stored. It is the last channel
     * fallback of the live-status click before the mobile-live route.
     */
    private long signChLong;
    /**
     * Navigation bar height in pixels, read from resources on the first getTabStripTopHeight call
     * and cached after that; 0 means not read yet.
     */
    private int naviBarHeight;

    private MobileLiveNewPersonPageComponentBehavior mMobileLiveNewPersonPageCallBack;
    /**
     * Page index to open first, taken from the arguments. The restore path does not read it back,
     * so it stays 0 there.
     */
    private int tabId;

    /**
     * User info of the anchor: first the cached copy, then whatever onRequestDetailUserInfo
     * receives. It feeds the social info row, the nickname, the avatar and the header background.
     */
    private UserInfo userInfo;

    private List<Long> commonFocusList;

    private ReportModule mReportModel;

    /**
     * Star-task click: sends a statistic and, when logged in, builds the star-task web URL from
     * the current top mic id, top and sub channel ids and the user id. It then opens the URL in
     * the JS-capable web view. A logged-out user gets the login dialog instead.
     */
    private View.OnClickListener starTaskClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getCore(IAuthCore.class).getUserId(), "51703", "0002");
            if (CoreManager.getAuthCore().isLogined()) {
                String uri = EntIdentity.appendUrlParams(EntIdentity.WebEntry.star_task_web,
                        ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId(),
                        ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,
                        ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid,
                        ICoreManager.getAuthCore().getUserId());
                // The navigation API is looked up and null-checked, so nothing opens when no
                // implementation is registered.
                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class)
                            .toJSSupportedWebView(getActivity(), uri);
                }
            } else {
                showLoginDialog();
            }
        }
    };

    /**
     * Creates the fragment with no arguments. Unless a saved state carries a uid, onViewCreated
     * then finishes the activity.
     */
    public static Fragment newInstance() {
        NewPersonPageFragment fragment = new NewPersonPageFragment();
        return fragment;
    }

    /**
     * Arguments read here: extra_anchor_uid, extra_tab_id, extra_is_subscribed and
     * extra_from_mobile_live. A null bundle leaves the arguments unset.
     */
    public static Fragment newInstance(Bundle bundle) {
        NewPersonPageFragment fragment = new NewPersonPageFragment();

        if (bundle !=null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Saves the uid, the current follow flag and the mobile-live flag under the same keys as the
     * arguments. The restore path in onViewCreated reads them only when the fragment has no
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_anchor_uid", anchorUid);
        // mAnchorInfoHolder is read here without a null check, so this depends on the holder still
        // existing when the state is saved.
        outState.putBoolean("extra_is_subscribed", mAnchorInfoHolder.isFollowed);
        outState.putBoolean("extra_from_mobile_live", mFromMobileLive);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the page layout; every later findViewById in this class reads from this root.
        rootView = inflater.inflate(R.layout.activity_new_person_page, container, false);
        // The holder has to exist before onViewCreated, which stores the follow flag in it before
        // initView fills its views.
        mAnchorInfoHolder = new AnchorInfoViewHolder();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records the top channel id current at page creation; the sign-calendar statistic later
        // sends this value.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));

        // Arguments take precedence; the saved state is read only when the fragment has no
        // arguments at all.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong("extra_anchor_uid", 0);
            tabId = getArguments().getInt("extra_tab_id", 0);
            mAnchorInfoHolder.isFollowed = getArguments().getBoolean("extra_is_subscribed", false);
            MLog.info(this, "onViewCreated getArguments() isFollowed:" + mAnchorInfoHolder.isFollowed);
            mFromMobileLive = getArguments().getBoolean("extra_from_mobile_live", false);

        } else if (savedInstanceState != null) {
            anchorUid = savedInstanceState.getLong("extra_anchor_uid", 0);
            mAnchorInfoHolder.isFollowed = savedInstanceState.getBoolean("extra_is_subscribed", false);
            MLog.info(this, "onViewCreated savedInstanceState isFollowed:" + mAnchorInfoHolder.isFollowed);
            mFromMobileLive = savedInstanceState.getBoolean("extra_from_mobile_live", false);
        }

        // A missing or non-positive uid finishes the hosting activity.
        if (anchorUid <= 0) {
            getActivity().finish();
        }

        // Raw id comparison without a login check, unlike isMyself().
        mIsMyself = (anchorUid == CoreManager.getAuthCore().getUserId());
        userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(anchorUid);

        // Visits to another user's page send an entry statistic; visits to one's own page send
        // none.
        if (!mIsMyself) {
            // 主播他人主页统计：进入他人个人页面
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0001");
        }
        // initView must run first: it creates the adapter that showTab uses and the holder views
        // that the handlers of requestInfo write to.
        initView();

        requestInfo(false);
        // tabId is a page index here; showTab ignores indices outside the tab list.
        if(tabId >= 0){
            mAdapter.showTab(tabId);
        }

        if (anchorUid > 0) {
            List<Long> uIds = new ArrayList<>();
            uIds.add(anchorUid);
        }
        MLog.info(this, "anchorUid:" + anchorUid + " isFollowed:" + mAnchorInfoHolder.isFollowed + " FromMobileLive:" + mFromMobileLive);
    }

    /**
     * Finds the scroll view, tab strip and pager, builds the tab adapter from the artist core's
     * tab list and hooks up the page statistics. It ends by setting up the title bar and the
     * person header.
     */
    private void initView() {
        mCustomScrollView = (NewCustomScrollView) rootView.findViewById(R.id.document_scrollview);
        mCustomScrollView.setOnTouchlistener(this);

        mPagerTab = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_anchor_info);
        mViewPager = (CustomHeightViewPager) rootView.findViewById(R.id.pager_anchor_info_tab);
        // Keeps up to four pages on each side of the current one alive, so switching among the
        // tabs does not rebuild the child fragments.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new TabPagerAdapter(this.getChildFragmentManager(),
                CoreManager.getCore(IArtistCore.class).getAnchorTabList());
        mViewPager.setAdapter(mAdapter);

        mPagerTab.setViewPager(mViewPager);
        // Sends one statistic per selected page, keyed by position rather than tab id. Each
        // position has one code for the logged-in owner and another for everyone else.
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if(isLogined() && mIsMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0007");
                    }else{
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0009");
                    }
                } else if (position == 1) {
                    if(isLogined() && mIsMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0008");
                    }else{
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0010");
                    }
                } else if (position == 2){
                    if(isLogined() && mIsMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0011");
                    }else{
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0011");
                    }
                } else if (position == 3) {
                    // Selecting the fourth page also asks the document fragment, if getItem has
                    // created it, to report its label display.
                    if(mAnchorDocumentFragment!=null){
                        mAnchorDocumentFragment.reportLabelShow();
                    }

                    if(isLogined() && mIsMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0015");
                    }else{
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0012");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        starTaskLevel = (RecycleImageView) rootView.findViewById(R.id.start_task_level_icon);
        starTaskMedeal = (RecycleImageView) rootView.findViewById(R.id.start_task_medal_icon);

        initTitleBar();
        initPersonInfoView();
    }

    /**
     * After a login the self flag is recomputed, all queries are sent again, and the title icon
     * becomes the edit icon when the page turns out to be the user's own. The icon is not switched
     * back otherwise.
     */
    @Override
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long loginUid) {
        mIsMyself = (anchorUid == CoreManager.getAuthCore().getUserId());
        requestInfo(false);
        if(mIsMyself){
            showRightStatus();
        }
    }

    /**
     * On every resume, the follow flag is queried again without cache and data handling turns back
     * on. Another user's page also gets its sign info queried again. The header is then
     * re-rendered from cached user info, and the bottom actions are shown or hidden for self.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<Long> uids = new ArrayList<>();
        uids.add(anchorUid);
        // The batch query answer arrives in onQueryBookAnchorBatchResult, which updates the follow
        // flag and its label.
        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReqNoCache(CoreManager.getCore(IAuthCore.class).getUserId(), uids);
        shouldHandleData = true;
        if (!isMyself(anchorUid)) {

            Set<Uint32> anchorIdList = new HashSet<>();
            anchorIdList.add(Uint32.toUInt(anchorUid));
            // 查询签到信息
            CoreManager.getCore(IArtistCore.class).questArtistSignInfo(0, anchorIdList, "", 1, 1, 1, 1);
        }
        userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(anchorUid);
        // Runs the cached info through the same handler as a network answer, marked as local data;
        // a null cache entry makes the handler skip all view updates.
        onRequestDetailUserInfo(anchorUid, userInfo, true, null);

        // Message and follow actions are hidden on one's own page; showOrHideBottom, called by
        // both setters, then decides whether the bottom bar shows at all.
        if (anchorUid == CoreManager.getAuthCore().getUserId()) {
            setSendMessageVisibility(View.GONE);
            setFollowLayoutVisibility(View.GONE);
        } else {
            setSendMessageVisibility(View.VISIBLE);
            setFollowLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Results that arrive after this are dropped by the handlers gated on shouldHandleData
        // until the next onResume.
        shouldHandleData = false;
    }

    @Override
    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState) {
        MLog.info(TAG, "onConnectivityChange previousState = " + previousState.name() + ", currentState = " + currentState.name());
        // Only a change from NetworkUnavailable to another state sends the queries again; changes
        // between connected states do nothing.
        if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            requestInfo(false);
        }

    }

    private void requestInfo(boolean refresh) {
        CoreManager.getCore(IAuthVCore.class).querySingerAuthVInfo(anchorUid,null);
        CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
        MLog.info(TAG, "requestDetailUserInfo anchorUid = " + anchorUid + " refresh = " + refresh);
        CoreManager.getCore(IProfileCore.class).requestProfile(anchorUid);

        CoreManager.getCore(IMobileLiveCore.class).requestLiveShowStatus(anchorUid);
        CoreManager.getCore(IProfileCore.class).queryFansNum(anchorUid);
        CoreManager.getCore(ISubscribeCore.class).querySubscribeNum(anchorUid);

        // 他人主页查询关注数量
        CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendNum(anchorUid);
        // Friendship is read synchronously from the IM friend cache; the add and delete friend
        // notifications keep it current afterwards.
        isFriend = CoreManager.getCore(IImFriendCore.class).isMyFriend(anchorUid);
        // The subscribe-state query goes out only when another logged-in user views the page.
        if (!isMyself(anchorUid)) {
            CoreManager.getCore(ISubscribeCore.class).querySubscribe(anchorUid);
        }
        Vector<Uint32> uids = new Vector<>();
        uids.add(Uint32.toUInt(anchorUid));
        CoreManager.getCore(IEntIdentityCore.class).queryNobleInfo(uids,0,0);

        DefaultRequestParam param = new DefaultRequestParam();
        param.put("anchorUid", Long.toString(anchorUid));
        // Sign info is queried here and again in onResume; onArtistSignInfo writes the same values
        // each time, so a duplicate answer is harmless.
        if (!isMyself(anchorUid)) {
            Set<Uint32> anchorIdList = new HashSet<>();
            anchorIdList.add(Uint32.toUInt(anchorUid));
            // 查询签到信息
            CoreManager.getCore(IArtistCore.class).questArtistSignInfo(
                    0, anchorIdList, "", 1, 1, 1, 1);
        }
        // Asks with operation type 2, which is the only type onQueryNobleInfoByUids acts on.
        List<Uint32> uidss = new ArrayList<>();
        uidss.add(new Uint32(anchorUid));
        CoreManager.getCore(IEntIdentityCore.class).queryNobleInfoByUids(
                CoreManager.getAuthCore().getUserId(), uidss, 2);
        CoreManager.getCore(IMobileLiveCore.class).getChannelIdByUidReq(anchorUid);

        queryFrindInfo(anchorUid);
    }

    /**
     * 查询Im好友信息，是否已经是好友关系
     */
    private void queryFrindInfo(long yyuid) {
        ImFriendInfo mCacheInfo = CoreManager.getCore(IImFriendCore.class).getFriendInfo(yyuid);
        MLog.info(this, "mCacheInfo = " + mCacheInfo);
        if (mCacheInfo != null) {
            MLog.debug(this, "onRequestImDetailUserInfo from cache");
        } else {
            CoreManager.getCore(IImFriendCore.class).requestDetailUserInfo(yyuid);
        }
    }

    /**
     * Finds the sticky title bar and sets its right layout. The back button either hands control
     * to the mobile-live callback or finishes the activity. The more button opens profile editing
     * for the logged-in owner and only sends a statistic for anyone else.
     */
    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar)rootView.findViewById(R.id.sticky_title_bar);
        mTitleBar.setBottomLineVisibility(false);
        mTitleBar.setRightLayout(R.layout.layout_title_bar_right_anchor_info);
        mTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFromMobileLive && mMobileLiveNewPersonPageCallBack!=null){
                    mMobileLiveNewPersonPageCallBack.onBack();
                }else{
                    getActivity().finish();
                }
            }
        });

        // Picks the right icon before the bar is styled; setTitleBar later swaps to the black
        // variants when the bar turns opaque.
        showRightStatus();
        mTitleBar.setLeftBtn(R.drawable.icon_nav_white);

        mTitleBar.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogined() && mIsMyself) {
                    NavigationUtils.toEditProfile(getActivity(), anchorUid);
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreManager.getCore(IAuthCore.class).getUserId(),"50207",
                            "0001");
                }else{
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreManager.getCore(IAuthCore.class).getUserId(),"52501",
                            "0013");
                }
            }
        });
    }

    /**
     * White icon variants, matching the transparent bar shown over the header image: the edit icon
     * for the logged-in owner, otherwise the more icon.
     */
    private void showRightStatus(){
        if (isLogined() && mIsMyself) {
            ((ImageView) mTitleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.btn_edit_white);
        } else {
            ((ImageView) mTitleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.bth_more_white);
        }
    }

    public class AnchorInfoViewHolder {
        private LinearLayout userInfoHeader;
        private RecycleImageView backgroundIv;
        private View signLayout;
        private TextView signTv;
        private View followLayout;
        private ImageView followIv;
        private TextView followTv;

        private TextView nickName;
        private TextView signature;
        private CircleImageView headIv;
        private RecycleImageView level;
        private RecycleImageView mAuthVImg;

        private TextView liveStatusTv;
        private LinearLayout liveStatusLayout;
        private ImageView liveStateIv;

        private TextView fansNum;
        private TextView foucsNum;

        private RelativeLayout personBottom;
        private View layout_send_message;

        private final int BLUR_RADIUS = 30;
        private ImageConfig blurImageConfig;

        /**
         * Seeded from the arguments or saved state, then overwritten by the batch follow query and
         * the subscribe results. It chooses between the follow and the unfollow branch of the
         * follow click.
         */
        private boolean isFollowed = false;
        /**
         * Set by onArtistSign and onArtistSignInfo. For another user's page it decides whether a
         * click signs in or opens the fans' sign calendar.
         */
        private boolean isSigned = false;
        /**
         * True when the user info has a non-empty 640 icon URL; only then does an avatar click
         * open the full-size photo.
         */
        private boolean isBigHead = false;

        // 爵位
        private View nobleLayout;
        private RecycleImageView nobleIv;
        private TextView nobleDegreeLv;
        /**
         * Starts at -1 so the first updateNobleView call, which reads 0 when nothing is cached,
         * still sees a change and hides the noble row. Later calls act only when the level differs
         * from this value.
         */
        private int nobleLevel = -1; // 用户贵族等级
        /**
         * Activity noble type from the cached noble info. It is used when the level is 0, for both
         * the badge icon and the header background.
         */
        private int actNobleType = 0; // 用户活动贵族类型
        /**
         * Set from the noble info answer ("1" means true). When true, updateHeaderBg uses the seat
         * background before anything else.
         */
        private boolean hasSeat = false; // 是否有贵族座驾

        private GridView mGridView;

        /**
         * Fan count from onQueryFansNum, then adjusted by one on follow and unfollow results. A
         * click opens the fans list only when it is above 0.
         */
        private int fansNums;                          //粉丝数量

        //新的header
        //用户信息
        private RelativeLayout layoutUserInfoHeader;
        private TextView age;
        private LinearLayout distanceAndDate;
        private TextView distance;
        private TextView dot;
        private TextView address;
        private TextView date;
        private View line;
        //用户共同信息
        private RelativeLayout layoutUserCommonInfoHeader;
        private TextView commonDesc;
        private CircleImageView logo_one;
        private CircleImageView logo_two;
        private CircleImageView logo_three;
        private CircleImageView logo_four;
        //主播正在直播
        private RelativeLayout personPageLiving;
        private TextView personPageLivingName;
    }
    private AnchorInfoViewHolder mAnchorInfoHolder;


    /**
     * Looks up every header and bottom-bar view, attaches the click handlers and the blur config,
     * then draws the first state from cached data. It must run after onCreateView has created the
     * holder.
     */
    private void initPersonInfoView() {
        mAnchorInfoHolder.userInfoHeader = (LinearLayout) rootView.findViewById(R.id.layout_user_info_header);

        // Every bitmap loaded with this config is blurred with radius 30 before display. It is
        // used only for the avatar-based header background.
        mAnchorInfoHolder.blurImageConfig = new ImageConfig(
                ImageConfig.ImagePrecision.Full,
                ImageConfig.ImageTransparency.RGB_565,
                new ImageIntercepter() {
                    @Override
                    public Bitmap onIntercept(ImageRequest imageRequest, Bitmap bitmap) {
                        MLog.debug(this, "blurImageConfig onIntercept");
                        return NativeBlurProcess.blur(bitmap, 30.0F, false);
                    }
                });

        mAnchorInfoHolder.backgroundIv = (RecycleImageView) rootView.findViewById(R.id.iv_header_bg);
        //签名
        mAnchorInfoHolder.signature = (TextView) rootView.findViewById(R.id.signature);
        mAnchorInfoHolder.nickName = (TextView) rootView.findViewById(R.id.nickName);
        mAnchorInfoHolder.headIv = (CircleImageView) rootView.findViewById(R.id.head);
        // The avatar click always sends a statistic, but opens the 640 image only once detail info
        // has set isBigHead and userInfo exists.
        mAnchorInfoHolder.headIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreManager.getCore(IAuthCore.class).getUserId(),"0901",
                        "0001");

                if (mAnchorInfoHolder.isBigHead && userInfo != null) {
                    NavigationUtils.toPhotoDisplay(getActivity() ,userInfo.iconUrl_640_640);
                }
            }
        });

        mAnchorInfoHolder.level = (RecycleImageView) rootView.findViewById(R.id.zhubo_lv);
        mAnchorInfoHolder.mAuthVImg = (RecycleImageView) rootView.findViewById(R.id.img_auth_v_big);

        //直播状况
        mAnchorInfoHolder.liveStatusTv = (TextView) rootView.findViewById(R.id.liveStatus);
        mAnchorInfoHolder.liveStatusLayout = (LinearLayout) rootView.findViewById(R.id.liveStatusLayout);
        // Chooses where the live-status click goes, in priority order: a live channel, the room
        // id, the signed channel string, the channel id from onGetChannelIdByUidRsp, and finally
        // the mobile live. For example, with isLiving 0, roomIdLong 0, an empty signChLong string,
        // a stored channel id of 123 and no mobile live, it opens channel 123 as both top and sub
        // id.
        mAnchorInfoHolder.liveStatusLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing happens unless checkNetToast returns true.
                if (anchorInfo != null && checkNetToast()) {
                    // isLiving == 1 wins even when mobile live info exists, and it uses the
                    // profile's top and sub ids.
                    if (anchorInfo.isLiving == 1) {
                        if(isLogined() && mIsMyself){
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "50207", "0005");
                        }else{
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0004");
                        }
                        NavigationUtils.toChannel(getContext(), anchorInfo.topId, anchorInfo.subId, "12004");
                    } else if (anchorInfo.roomIdLong > 0 && mLiveInfo == null) {
                        if(isLogined() && mIsMyself){
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "50207", "0005");
                        }else{
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "52501", "0004");
                        }
                        NavigationUtils.toChannel(view.getContext(), anchorInfo.roomIdLong, anchorInfo.roomIdLong, "12004");
                    } else if (!StringUtils.isEmptyString(anchorInfo.signChLong) && mLiveInfo == null) {
                        if(isLogined() && mIsMyself){
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "50207", "0005");
                        }else{
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "52501", "0004");
                        }
                        NavigationUtils.toChannel(view.getContext(), Long.parseLong(anchorInfo.signChLong), Long.parseLong(anchorInfo.signChLong), "12004");
                    } else if (signChLong > 0 && mLiveInfo == null) {
                        if(isLogined() && mIsMyself){
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "50207", "0005");
                        }else{
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(), "52501", "0004");
                        }
                        NavigationUtils.toChannel(view.getContext(), signChLong, signChLong, "12004");
                    } else if (mLiveInfo != null) {
                        NavigationUtils.toMobileLiveWithUid(getActivity(), anchorUid, "",0);
                    }
                }
            }
        });
        mAnchorInfoHolder.liveStateIv = (ImageView) rootView.findViewById(R.id.iv_audio_stream);
        //粉丝数量
        mAnchorInfoHolder.fansNum = (TextView) rootView.findViewById(R.id.fans_num);
        // The fans list opens only for a positive count; a zero count makes the click do nothing,
        // not even send a statistic.
        mAnchorInfoHolder.fansNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mAnchorInfoHolder.fansNums > 0) {
                    NavigationUtils.toUserCareFansActivity(getActivity(), anchorUid, 1, false);
                    if(isLogined() && mIsMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0003");
                    }else{
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0003");
                    }
                }
            }
        });

        mAnchorInfoHolder.personBottom = (RelativeLayout) rootView.findViewById(R.id.person_page_bottom);

        //关注数量
        mAnchorInfoHolder.foucsNum = (TextView) rootView.findViewById(R.id.foucs_num);
        //关注 图标和文字
        mAnchorInfoHolder.followTv = (TextView) rootView.findViewById(R.id.tv_follow);
        mAnchorInfoHolder.followLayout = rootView.findViewById(R.id.layout_follow);
        mAnchorInfoHolder.followIv = (ImageView) rootView.findViewById(R.id.follow_iv);

        // Raw id check, so the follow button is hidden on one's own page even before any login
        // check. At this point the sign layout is not looked up yet, so the showOrHideBottom call
        // inside returns early.
        if(anchorUid == CoreManager.getAuthCore().getUserId()){
            setFollowLayoutVisibility(View.GONE);
        }else{
            setFollowLayoutVisibility(View.VISIBLE);
        }
        // Needs the network first. Followed means a confirmation dialog that may unsubscribe; not
        // followed needs a login, then sends a subscribe request. The label and fan count change
        // only when onSubscribeResult reports the outcome.
        mAnchorInfoHolder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                } else if (mAnchorInfoHolder.isFollowed) {
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreManager.getCore(IAuthCore.class).getUserId(),"52507", "0003");
                    showUnSubscribeConfirmDialog();
                } else {
                    if (CoreManager.getAuthCore().isLogined()) {
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52506", "0001");
                        CoreManager.getCore(ISubscribeCore.class).subscribe(anchorUid);
                        MLog.info(this, "click follow...isInBlackList:" + isInBlackList);
                        isInBlackList = false;
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });

        //签到 图标和文字
        mAnchorInfoHolder.signTv = (TextView) rootView.findViewById(R.id.tv_sign);
        mAnchorInfoHolder.signLayout = rootView.findViewById(R.id.layout_sign);
        // Needs the network and a login. The owner opens their own sign calendar. For another
        // user, an unsigned state sends a sign-in request whose answer goes to onArtistSign, and a
        // signed state opens the fans' calendar for owUid plus an extra statistic for true-love
        // users.
        mAnchorInfoHolder.signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (CoreManager.getAuthCore().isLogined()) {
                        if (isMyself(anchorUid)) {
                            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreManager.getCore(IAuthCore.class).getUserId(),"0901", "0009");
                            NavigationUtils.toJSSupportedWebView(
                                    getActivity(),
                                    UriProvider.ARTIST_SIGN_CALENDER_ANCHOR + "?owUid=" + CoreManager.getAuthCore().getUserId());
                        } else {
                            if(!mAnchorInfoHolder.isSigned){
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getCore(IAuthCore.class).getUserId(),"52506", "0003");
                                CoreManager.getCore(IArtistCore.class).artistSign(
                                        CoreManager.getAuthCore().getUserId(), anchorUid, 1, 1, 1, 1, 1, ArtistProtocol.PCliSignin2Req.TERM_TYPE_WEB_ANDROID);
                            } else {
                                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getCore(IAuthCore.class).getUserId(), "50601", "0003", HIIDO_CHANNEL_PROPERTY);
                                NavigationUtils.toJSSupportedWebView(getActivity(),
                                        UriProvider.ARTIST_SIGN_CALENDER_FANS + "?owUid=" + owUid);
                                if(TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(Uint32.toUInt(anchorUid))) {
                                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                            CoreManager.getCore(IAuthCore.class).getUserId(),"1201", "0006");
                                }
                            }
                        }
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });

        //贵族 图标和文字
        mAnchorInfoHolder.nobleLayout = rootView.findViewById(R.id.noble_layout);
        mAnchorInfoHolder.nobleIv = (RecycleImageView) rootView.findViewById(R.id.header_noble_icon);
        mAnchorInfoHolder.nobleDegreeLv = (TextView) rootView.findViewById(R.id.noble_txt);

        //anchor grallery
        mAnchorInfoHolder.mGridView = (GridView) rootView.findViewById(R.id.grallery);

        mAnchorInfoHolder.layoutUserInfoHeader = (RelativeLayout) rootView.findViewById(R.id.layout_user_infomation_header);
        mAnchorInfoHolder.age = (TextView) rootView.findViewById(R.id.age);
        mAnchorInfoHolder.address = (TextView) rootView.findViewById(R.id.address);
        mAnchorInfoHolder.distanceAndDate = (LinearLayout) rootView.findViewById(R.id.distance_and_date);
        mAnchorInfoHolder.distance = (TextView) rootView.findViewById(R.id.distance);
        mAnchorInfoHolder.date = (TextView) rootView.findViewById(R.id.date);
        mAnchorInfoHolder.dot = (TextView) rootView.findViewById(R.id.dot);
        mAnchorInfoHolder.line = rootView.findViewById(R.id.layout_user_infomation_line);

        mAnchorInfoHolder.layoutUserCommonInfoHeader = (RelativeLayout) rootView.findViewById(R.id.layout_user_common_info_header);
        mAnchorInfoHolder.commonDesc = (TextView) rootView.findViewById(R.id.common_desc);
        mAnchorInfoHolder.logo_one = (CircleImageView) rootView.findViewById(R.id.logo_one);
        mAnchorInfoHolder.logo_two = (CircleImageView) rootView.findViewById(R.id.logo_two);
        mAnchorInfoHolder.logo_three = (CircleImageView) rootView.findViewById(R.id.logo_three);
        mAnchorInfoHolder.logo_four = (CircleImageView) rootView.findViewById(R.id.logo_four);

        mAnchorInfoHolder.personPageLiving = (RelativeLayout) rootView.findViewById(R.id.person_page_living);
        mAnchorInfoHolder.personPageLivingName = (TextView) rootView.findViewById(R.id.person_page_living_name);

        // Hidden on one's own page by the same raw id check as the follow button.
        mAnchorInfoHolder.layout_send_message = rootView.findViewById(R.id.layout_send_message);
        if (anchorUid == CoreManager.getAuthCore().getUserId()) {
            setSendMessageVisibility(View.GONE);
        } else {
            setSendMessageVisibility(View.VISIBLE);
        }
        // With a network and a login this click sends a statistic; without a login it shows the
        // login dialog.
        mAnchorInfoHolder.layout_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (isLogined()) {
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52506", "0002");
                    } else {
                        showLoginDialog();
                    }
                }

            }
        });

        // Opens the common-points page for any positive uid; only visitors, not the owner, send
        // the statistic.
        mAnchorInfoHolder.layoutUserCommonInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(anchorUid > 0){
                    NavigationUtils.toCommonPointPage(getActivity(), anchorUid);
                    if(!mIsMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0007");
                    }
                }
            }
        });

        // init = true keeps updateNobleView from loading the header itself, because updateHeaderBg
        // is called right after anyway.
        updateNobleView(true);
        updateHeaderBg();
        updateFollowStatus();

        // Shows or hides the age and address row from whatever user info is cached at this point.
        showSocialInfo();
    }


    /**
     * Sets the follow button and its left divider together, then checks whether the bottom bar is
     * still needed. Nothing is changed while the views are not yet found.
     */
    private void setFollowLayoutVisibility(int visibility){
        if(rootView!=null && mAnchorInfoHolder.followLayout!=null) {
            mAnchorInfoHolder.followLayout.setVisibility(visibility);
            rootView.findViewById(R.id.divider_left).setVisibility(visibility);
        }
        showOrHideBottom();
    }

    /**
     * Sets the sign button and its right divider together; onRequestProfile shows it or hides it
     * depending on the user type.
     */
    private void setSignLayoutVisibility(int visibility){
        if(rootView!=null && mAnchorInfoHolder.signLayout!=null) {
            mAnchorInfoHolder.signLayout.setVisibility(visibility);
            rootView.findViewById(R.id.divider_right).setVisibility(visibility);
        }
        showOrHideBottom();
    }

    /**
     * Sets the message button, then checks again whether the bottom bar is needed.
     */
    private void setSendMessageVisibility(int visibility) {
        if(rootView!=null && mAnchorInfoHolder.layout_send_message!=null) {
            mAnchorInfoHolder.layout_send_message.setVisibility(visibility);
        }
        showOrHideBottom();
    }

    /**
     * Needs all four bottom views found, so calls made while initPersonInfoView is still looking
     * them up return early. When the follow, sign and message buttons are all GONE, the bar is
     * hidden and the scroll view loses its bottom margin. Otherwise it gets a 45 dp bottom margin
     * so its content ends above the bar. The pager is told which case applies.
     */
    private void showOrHideBottom() {
        if(mAnchorInfoHolder.followLayout==null
                || mAnchorInfoHolder.signLayout==null
                || mAnchorInfoHolder.layout_send_message==null
                || mAnchorInfoHolder.personBottom==null){
            return;
        }
        if(mAnchorInfoHolder.followLayout.getVisibility()==View.GONE
                && mAnchorInfoHolder.signLayout.getVisibility()==View.GONE
                && mAnchorInfoHolder.layout_send_message.getVisibility()==View.GONE){
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //左、上、右、下
            lp.setMargins(0, 0, 0, 0);
            mCustomScrollView.setLayoutParams(lp);
            mAnchorInfoHolder.personBottom.setVisibility(View.GONE);
            if(mViewPager!=null){
                mViewPager.showOrHideBottom(false);
            }
        }else{
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //左、上、右、下
            lp.setMargins(0, 0, 0, (int)ResolutionUtils.convertDpToPixel(45, getActivity()));
            mCustomScrollView.setLayoutParams(lp);
            mAnchorInfoHolder.personBottom.setVisibility(View.VISIBLE);
            if(mViewPager!=null){
                mViewPager.showOrHideBottom(true);
            }
        }
    }

    /**
     * Shows the age and address row: a gender icon and background on the age label, the age
     * computed from the birthday, and the city name when both province and city codes are 0 or
     * more. Unknown gender hides the age label.
     */
    private void showSocialInfo() {
        if(userInfo!=null){
            if(mAnchorInfoHolder.layoutUserInfoHeader!=null) {
                mAnchorInfoHolder.layoutUserInfoHeader.setVisibility(View.VISIBLE);
                if(userInfo.gender == UserInfo.Gender.Male){
                    mAnchorInfoHolder.age.setVisibility(View.VISIBLE);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.gender_logo_male);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mAnchorInfoHolder.age.setCompoundDrawables(drawable1,null,null,null);
                    mAnchorInfoHolder.age.setBackgroundResource(R.drawable.person_page_bog_and_age_bg_corner);

                }else if(userInfo.gender == UserInfo.Gender.Female){
                    mAnchorInfoHolder.age.setVisibility(View.VISIBLE);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.gender_logo_female);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mAnchorInfoHolder.age.setCompoundDrawables(drawable1,null,null,null);
                    mAnchorInfoHolder.age.setBackgroundResource(R.drawable.person_page_gril_and_age_bg_corner);
                }else{
                    mAnchorInfoHolder.age.setVisibility(View.GONE);
                    mAnchorInfoHolder.age.setText("");
                }
                // The age text is set for every gender branch, including the one that just hid the
                // label.
                mAnchorInfoHolder.age.setText(UserUtils.formatIntAge(userInfo.birthday));
                // A negative province or city code clears and hides the address.
                if(userInfo.province >= 0 && userInfo.city >= 0){
                    mAnchorInfoHolder.address.setVisibility(View.VISIBLE);
                    mAnchorInfoHolder.address.setText(
                            ProvinceCityUtil
                                    .instance(getActivity())
                                    .getCity(userInfo.province,userInfo.city));
                }else{
                    mAnchorInfoHolder.address.setText("");
                    mAnchorInfoHolder.address.setVisibility(View.GONE);
                }
            }
        }else{
            // With no user info at all, the whole row is hidden.
            mAnchorInfoHolder.layoutUserInfoHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached noble info for the uid, defaulting to level 0 and type 0. It redraws only
     * when the level differs from the stored one, so a change of activity type alone redraws
     * nothing. Both values 0 or less hide the row; otherwise the level icon, or else the
     * activity-type icon, is shown. Outside the initial call, the header is reloaded as well.
     */
    private void updateNobleView(boolean init) {
        int level = 0;
        int actNobleType = 0;
        EntIdentityImpl.NobleInfo nobleInfo = CoreManager.getCore(IEntIdentityCore.class).getCachedUserNobleLevel(anchorUid);
        if(nobleInfo!=null){
            level = nobleInfo.level;
            actNobleType = nobleInfo.actNobleType;
            mAnchorInfoHolder.actNobleType = actNobleType;
        }
        if (mAnchorInfoHolder.nobleLevel != level) {
            mAnchorInfoHolder.nobleLevel = level;
            if(mAnchorInfoHolder.nobleLevel<=0 && actNobleType<=0){
                mAnchorInfoHolder.nobleLayout.setVisibility(View.GONE);
            }else{
                if(mAnchorInfoHolder.nobleLevel>0){
                    ImageManager.instance().loadImageResource(
                            EntIdentityIconSet.getIconResId(mAnchorInfoHolder.nobleLevel, 120),
                            mAnchorInfoHolder.nobleIv, ImageConfig.defaultImageConfig());
                }else if(actNobleType > 0){
                    ImageManager.instance().loadImageResource(
                            EntIdentityIconSet.getIconResId(actNobleType, 120),
                            mAnchorInfoHolder.nobleIv, ImageConfig.defaultImageConfig());
                }
                mAnchorInfoHolder.nobleLayout.setVisibility(View.VISIBLE);
                if (!init)
                    updateHeaderBg();
            }
        }
    }

    /**
     * Chooses the header background in this order: the seat image, then a blurred avatar (640,
     * else 144, else 100 URL) for non-noble users, else the default header drawable, and finally
     * the noble background by level or else by activity type. The cover overlay is made visible in
     * every branch.
     */
    private void updateHeaderBg() {
        if (mAnchorInfoHolder.hasSeat) {
            ImageManager.instance().loadImageResource(SubEntIdentity.getNobleSuperSeatBackgroundResBig(),
                    mAnchorInfoHolder.backgroundIv, ImageConfig.bigImageConfig());
            rootView.findViewById(R.id.iv_header_bg_cover).setVisibility(View.VISIBLE);
        } else if (mAnchorInfoHolder.nobleLevel <= 0 && mAnchorInfoHolder.actNobleType <= 0) {
            // Two particular iconIndex values take the default drawable instead of a blurred
            // avatar; so does a missing user info.
            if (userInfo != null && userInfo.iconIndex != 10001 && userInfo.iconIndex != 32767) {
                if (!TextUtils.isEmpty(userInfo.iconUrl_640_640)) {
                    ImageManager.instance().loadImage(FaceHelper.getFriendHeadUrl(userInfo.iconUrl_640_640, userInfo.iconIndex),
                            mAnchorInfoHolder.backgroundIv,
                            mAnchorInfoHolder.blurImageConfig,
                            R.drawable.info_header_bg);
                } else if (!TextUtils.isEmpty(userInfo.iconUrl_144_144)) {
                    ImageManager.instance().loadImage(FaceHelper.getFriendHeadUrl(userInfo.iconUrl_144_144, userInfo.iconIndex),
                            mAnchorInfoHolder.backgroundIv,
                            mAnchorInfoHolder.blurImageConfig,
                            R.drawable.info_header_bg);
                } else {
                    ImageManager.instance().loadImage(FaceHelper.getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex),
                            mAnchorInfoHolder.backgroundIv,
                            mAnchorInfoHolder.blurImageConfig,
                            R.drawable.info_header_bg);
                }
                rootView.findViewById(R.id.iv_header_bg_cover).setVisibility(View.VISIBLE);
            } else {
                ImageManager.instance().loadImageResource(R.drawable.info_header_bg, mAnchorInfoHolder.backgroundIv, ImageConfig.defaultImageConfig());
                rootView.findViewById(R.id.iv_header_bg_cover).setVisibility(View.VISIBLE);
            }
        } else {
            if (mAnchorInfoHolder.nobleLevel > 0) {
                ImageManager.instance().loadImageResource(SubEntIdentity.getNobleBackgroundRes330(mAnchorInfoHolder.nobleLevel),
                        mAnchorInfoHolder.backgroundIv, ImageConfig.bigImageConfig());
            } else if (mAnchorInfoHolder.actNobleType > 0) {
                ImageManager.instance().loadImageResource(SubEntIdentity.getNobleBackgroundRes330(mAnchorInfoHolder.actNobleType),
                        mAnchorInfoHolder.backgroundIv, ImageConfig.bigImageConfig());
            }
            rootView.findViewById(R.id.iv_header_bg_cover).setVisibility(View.VISIBLE);
        }

    }

    /**
     * update anchor follow or not display.
     */
    private void updateFollowStatus() {
        // The owner sees the sign button labelled as the sign record. Visitors see the follow icon
        // and label for the not-followed state, or no icon and the unfollow label when followed.
        if (isMyself(anchorUid)) {
            mAnchorInfoHolder.signTv.setText(R.string.str_sign_record);
            mAnchorInfoHolder.signTv.setVisibility(View.VISIBLE);
        } else {
            if (mAnchorInfoHolder.isFollowed) {
                mAnchorInfoHolder.followIv.setVisibility(View.GONE);
                mAnchorInfoHolder.followTv.setText("取消关注");
            } else {
                mAnchorInfoHolder.followIv.setVisibility(View.VISIBLE);
                mAnchorInfoHolder.followTv.setText("关注");
            }
        }
    }
    /**
     * Show un-subscribe confirm dialog
     */
    private void showUnSubscribeConfirmDialog() {
        // Only OK sends the unsubscribe request; its answer arrives in onUnSubscribeResult. Cancel
        // does nothing.
        DialogLinkManager mDialogLinkManager = new DialogLinkManager(getContext());
        mDialogLinkManager.showOkCancelDialog("确定不再关注吗？", "确定", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                CoreManager.getCore(ISubscribeCore.class).unSubscribe(anchorUid);
            }
        });

    }

    /**
     * True only when logged in and the given uid is the current user's id.
     */
    protected boolean isMyself(long uid) {
        return isLogined() && (CoreManager.getAuthCore().getUserId() == uid);
    }

    /**
     * Acts only on success and only when the map has an entry for this anchor. Value 1 and value 2
     * show two different badge images, and any other value hides the badge. Without an entry the
     * badge is left as it was.
     */
    @CoreEvent(coreClientClass = IAuthVClient.class)
    public void onGetAuthVList(int resultCode, HashMap<Long, Uint32> authVInfo, Map<String, String> transData) {
        if (resultCode == 0) {
            if (authVInfo != null && authVInfo.size() > 0 && authVInfo.containsKey(anchorUid)) {
                if (authVInfo.get(anchorUid).intValue() == 1) {
                    ImageManager.instance().loadImageResource(R.drawable.common_portrait_auth_v_1_noring, mAnchorInfoHolder.mAuthVImg, ImageConfig.fullImageConfig());
                    mAnchorInfoHolder.mAuthVImg.setVisibility(View.VISIBLE);
                } else if (authVInfo.get(anchorUid).intValue() == 2) {
                    ImageManager.instance().loadImageResource(R.drawable.common_portrait_auth_v_10_noring, mAnchorInfoHolder.mAuthVImg, ImageConfig.fullImageConfig());
                    mAnchorInfoHolder.mAuthVImg.setVisibility(View.VISIBLE);
                } else {
                    mAnchorInfoHolder.mAuthVImg.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Handles detail info for this anchor only, both from the network and from onResume's cache
     * replay. It stores the info, redraws the social row, signature, nickname, title and avatar,
     * records whether a large avatar exists and reloads the header background. Any error is
     * logged, whichever uid it belongs to.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info0, boolean isLocalData, CoreError error) {
        MLog.debug(this, "onRequestDetailUserInfo userId=" + uid + ",isLocalData=" + isLocalData);
        if (anchorUid == uid && info0 != null) {
            MLog.info(this, "onRequestDetailUserInfo userId = " + uid + " info.nickName = " + info0.nickName + " info.reserve1 = "
                    + info0.reserve1 + " isLocalData = " + isLocalData);
            // The previous 100 URL, or "" when there was no earlier info; it is never null unless
            // that earlier URL was null.
            String oldFaceUrl;
            if(userInfo==null){
                oldFaceUrl = "";
            }else{
                oldFaceUrl = userInfo.iconUrl_100_100;
            }
            userInfo = info0;
            showSocialInfo();

            // A non-empty signature is shown; an empty one clears and hides the label.
            if (mAnchorInfoHolder.signature != null) {
                if (info0 != null && !TextUtils.isEmpty(info0.signature)) {
                    mAnchorInfoHolder.signature.setVisibility(View.VISIBLE);
                    mAnchorInfoHolder.signature.setText(info0.signature);
                } else {
                    mAnchorInfoHolder.signature.setVisibility(View.GONE);
                    mAnchorInfoHolder.signature.setText("");
                }
            }

            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.nickName) || !TextUtils.isEmpty(userInfo.reserve1)) {
                    // reserve1 is preferred over nickName; for example nickName "A" with reserve1
                    // "B" gives "B", and an empty reserve1 gives "A".
                    nickname = TextUtils.isEmpty(userInfo.reserve1) ? userInfo.nickName : userInfo.reserve1;
                }
            }
            if (!TextUtils.isEmpty(nickname)) {
                setNickName(nickname);
                mTitleBar.setTitlte(nickname);
                // Setting the title text alone would leave the center title in its old color and
                // visibility, so the stored title state is applied again.
                setTitleBar(titleVisible);
            }

            if(oldFaceUrl != null) {
                FaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, mAnchorInfoHolder.headIv,
                        ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
            }

            if (!StringUtils.isEmptyString(info0.iconUrl_640_640)) {
                mAnchorInfoHolder.isBigHead = true;
            } else {
                mAnchorInfoHolder.isBigHead = false;
            }

            updateHeaderBg();

        }
        if (error != null) {
            MLog.error(this, error.throwable);
        }
    }

    /**
     * Answer to a sign-in request. It applies only while in the foreground, on success, and when
     * the signing uid is the current user; the anchor id is not compared. seq > 0 marks a
     * completed sign-in and shows the streak, capped at 999: a streak of 1200 shows 999.
     */
    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onArtistSign(int result,
                             int resCode,
                             long uid,
                             long anchorId,
                             int seq,
                             int contCount,
                             int userExperience,
                             int anchorTodaySignCount,
                             int userForAnchorTotalCount,
                             int maxContSignCount,
                             int rank) {
        if (shouldHandleData && result == 0) {
            MLog.debug("signtrace", "NewAnchorInfoActivity onArtistSign uid=" + uid + ";userExperience=" + userExperience);
            if (CoreManager.getAuthCore().getUserId() == uid) {
                // The sign button is made clickable again after a successful answer.
                mAnchorInfoHolder.signLayout.setClickable(true);
                if(seq>0){
                    int i = contCount > 999 ? 999 : contCount;
                    mAnchorInfoHolder.signTv.setText("已连打" + i + "天");
                    mAnchorInfoHolder.isSigned = true;
                }else{
                    mAnchorInfoHolder.signTv.setText(R.string.str_heart_artistsign);
                    mAnchorInfoHolder.isSigned = false;
                }
            }
        }
    }

    /**
     * Profile answer for this anchor, applied only in the foreground. User type 0 hides the sign
     * button. The profile replaces anchorInfo, and its nickname is replaced by reserve1 when user
     * info is known. Only the living state is drawn here; the not-living style comes from
     * onRequestLiveShowStatus.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {

        if (shouldHandleData) {
            if (info != null && anchorUid == info.uid) {
                if(info.userType == 0){
                    setSignLayoutVisibility(View.GONE);
                }else{
                    setSignLayoutVisibility(View.VISIBLE);
                }
                anchorInfo = info;
                showSocialInfo();

                if (userInfo != null) {
                    // A known user info wins over the profile's own nickname only through
                    // reserve1: an empty reserve1 keeps the profile name.
                    anchorInfo.nickName = TextUtils.isEmpty(userInfo.reserve1) ? info.nickName : userInfo.reserve1;
                }

                MLog.debug(this, "liveStatusTv " + anchorInfo.isLiving + ",直播间：" + anchorInfo.roomId
                );
                if (anchorInfo.isLiving == 1) {
                    mAnchorInfoHolder.liveStateIv.setVisibility(View.VISIBLE);
                    // The live icon's drawable is used as an AnimationDrawable and started after
                    // the living style is applied.
                    AnimationDrawable animationDrawable = (AnimationDrawable) mAnchorInfoHolder.liveStateIv.getDrawable();
                    mAnchorInfoHolder.liveStatusLayout.setBackgroundResource(R.drawable.btn_yellow_person_page_selector_corner);
                    mAnchorInfoHolder.liveStateIv.setVisibility(View.VISIBLE);
                    mAnchorInfoHolder.liveStatusTv.setCompoundDrawables(null, null, null, null);
                    mAnchorInfoHolder.liveStatusTv.setText(getString(R.string.str_living));
                    mAnchorInfoHolder.liveStatusTv.setPadding((int) ResolutionUtils.convertDpToPixel(6, getContext()), 0, 0, 0);
                    mAnchorInfoHolder.liveStatusTv.setTextColor(0xFF000000);
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * On API 19 and up the marquee animation is reversed, matching the same version check that
     * starts it in setNickName.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The list built here is never passed anywhere.
        if (anchorUid > 0) {
            List<Long> uIds = new ArrayList<>();
            uIds.add(anchorUid);
        }

        if (Build.VERSION.SDK_INT >= 19 && rootView != null) {
            MarqueeLayout marqueeLayout = (MarqueeLayout) rootView.findViewById(R.id.layout_marquee);
            if (marqueeLayout != null) {
                marqueeLayout.reserverAnimation();
            }

        }
    }

    /**
     * Live show status for this anchor, handled only while the fragment is resumed. OK stores the
     * info and draws the yellow living style with the animated icon. Any other result clears the
     * info, stops and hides the animation, and draws the plain room style with an arrow and light
     * grey text.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onRequestLiveShowStatus(int result, MobileLiveInfo info) {
        if(isResumed()){
            if(info.anchorUid == anchorUid){
                MLog.info(this,
                        "onRequestLiveShowStatus result"+":"+result+","+"info"+":"+info
                );
                mAnchorInfoHolder.liveStateIv.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) mAnchorInfoHolder.liveStateIv.getDrawable();
                if(result == MobileLiveProtocol.LiveShowStatusRsp.OK.intValue()){
                    mLiveInfo = info;
                    mAnchorInfoHolder.liveStatusLayout.setBackgroundResource(R.drawable.btn_yellow_person_page_selector_corner);
                    mAnchorInfoHolder.liveStateIv.setVisibility(View.VISIBLE);
                    mAnchorInfoHolder.liveStatusTv.setCompoundDrawables(null, null, null, null);
                    mAnchorInfoHolder.liveStatusTv.setPadding((int)ResolutionUtils.convertDpToPixel(6,getContext()),0,0,0);
                    mAnchorInfoHolder.liveStatusTv.setText(getString(R.string.str_living));
                    mAnchorInfoHolder.liveStatusTv.setTextColor(0xFF000000);
                    animationDrawable.start();
                }else{
                    mLiveInfo = null;
                    mAnchorInfoHolder.liveStateIv.setVisibility(View.GONE);
                    animationDrawable.stop();
                    mAnchorInfoHolder.liveStatusLayout.setBackgroundResource(R.drawable.btn_person_page_selector_corner);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_live_arrow_more);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mAnchorInfoHolder.liveStatusTv.setCompoundDrawables(null, null, drawable1, null);
                    mAnchorInfoHolder.liveStatusTv.setText(getString(R.string.str_live_room));
                    mAnchorInfoHolder.liveStatusTv.setPadding(0,0,0,0);
                    mAnchorInfoHolder.liveStatusTv.setTextColor(0xFFDDDDDD);
                }
            }
        }
    }

    /**
     * Only a successful, non-negative count for this anchor is stored and shown, so a failed query
     * keeps the previous number.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onQueryFansNum(int result, long uid, int num) {
        if (this.anchorUid == uid && result == 0 && num >= 0) {
            mAnchorInfoHolder.fansNums = num;
            mAnchorInfoHolder.fansNum.setText(getString(R.string.str_fans_number) + num);
        }
    }

    // 他人主页查询关注数量
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryAttentionFriendNumResult(long uid, long friendNum) {
        MLog.info(this, "onQueryAttentionFriendNumResult uid=" + uid + ", count=" + friendNum);
        if (uid == anchorUid) {
            mHisCareNumberCountYFriend = friendNum;
            if (mHisCareNumberCount + mHisCareNumberCountYFriend > 0) {
                mAnchorInfoHolder.foucsNum.setText(getString(R.string.str_foucs_number) + (mHisCareNumberCount + mHisCareNumberCountYFriend));
                mAnchorInfoHolder.foucsNum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mHisCareNumberCount + mHisCareNumberCountYFriend > 0) {
                            NavigationUtils.toUserCareFansActivity(getActivity(), anchorUid, 0, false);
                            if(isLogined() && mIsMyself){
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0002");
                            }else{
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0002");
                            }
                        }
                    }
                });
            } else {
                mAnchorInfoHolder.foucsNum.setText(getString(R.string.str_foucs_number) + 0);
                mAnchorInfoHolder.foucsNum.setOnClickListener(null);
            }
        }
    }

    /**
     * Same as the friend-count handler, for the subscribe half: it stores the count, shows the sum
     * with the other half and attaches or removes the follow-list click.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onQuerySubscribeNumResult(long uid, long count) {
        if (anchorUid == uid) {
            mHisCareNumberCount = count;
            if (mHisCareNumberCount + mHisCareNumberCountYFriend > 0) {
                mAnchorInfoHolder.foucsNum.setText(getString(R.string.str_foucs_number) + (mHisCareNumberCount + mHisCareNumberCountYFriend));
                mAnchorInfoHolder.foucsNum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mHisCareNumberCount + mHisCareNumberCountYFriend > 0) {
                            NavigationUtils.toUserCareFansActivity(getActivity(), anchorUid, 0, false);
                            if(isLogined() && mIsMyself){
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getCore(IAuthCore.class).getUserId(),"50207", "0002");
                            }else{
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getCore(IAuthCore.class).getUserId(),"52501", "0002");
                            }
                        }
                    }
                });
            } else {
                mAnchorInfoHolder.foucsNum.setText(getString(R.string.str_foucs_number) + 0);
                mAnchorInfoHolder.foucsNum.setOnClickListener(null);
            }
        }
    }

    /**
     * Answer to the batch follow query made in onResume, applied only when it belongs to the
     * current user. The flag changes only if the map has an entry for this anchor, but the follow
     * label is redrawn either way. The log line prints the value from before the update.
     */
    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> anchorToFlagMap) {
        MLog.debug(this, "onQueryBookAnchorBatchResult anchorUid=" + uid + ",friendList=" + anchorToFlagMap);
        if (uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
            if (anchorToFlagMap != null && anchorToFlagMap.size() > 0 && anchorToFlagMap.containsKey(anchorUid)) {
                MLog.info(this, "onQueryBookAnchorBatchResult isFollow:" + mAnchorInfoHolder.isFollowed);
                mAnchorInfoHolder.isFollowed = anchorToFlagMap.get(anchorUid);
            }
            updateFollowStatus();
        }
    }

    /**
     * Acts only on a non-empty list with operation type 2, the type requestInfo asks for, and
     * reads only the first entry. An actNobleType of "7" shows a fixed label; anything else shows
     * the honourLevel string, which may be null.
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long retCode ,int optType, List<Map<String, String>> nobleInfoByUids) {
        // The list size is read here before the null check on the next condition, so a null list
        // is logged as size 0.
        MLog.debug(this,"result======" + retCode + "optType=====" + optType + "list.size=====" + (nobleInfoByUids == null ? 0 : nobleInfoByUids.size()));

        if(nobleInfoByUids != null && nobleInfoByUids.size() > 0 && optType == 2){
            String honorLevel = nobleInfoByUids.get(0).get("honourLevel");
            MLog.debug(this, "==honorLevel==" + honorLevel + "==uid==" + nobleInfoByUids.get(0).get("uid"));
            if(nobleInfoByUids.get(0).get("actNobleType") != null && nobleInfoByUids.get(0).get("actNobleType").equals("7")){
                mAnchorInfoHolder.nobleDegreeLv.setText("活动勋爵");
            }else{
                mAnchorInfoHolder.nobleDegreeLv.setText(honorLevel);
            }
        }
    }

    /**
     * Sign-info answer, applied only in the foreground, on success and for the current user. It
     * takes the first id of the returned set as owUid and looks up that id's entry. seq > 0 shows
     * the streak capped at 999 and marks the state as signed, otherwise the sign prompt is shown.
     * A missing entry changes nothing.
     */
    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onArtistSignInfo(int result,
                                 int resCode,
                                 long uid,
                                 Set<Uint32> anchorIdList,
                                 String date,
                                 int owFilter,
                                 int queryAnchorSigninInfo,
                                 int queryUserAnchorTotalInfo,
                                 int queryUserAnchorRank,
                                 int isOw,
                                 Map<Uint32, ArtistProtocol.IsSignin2> isSigninInfo,
                                 String appdata) {
        if (shouldHandleData && result == 0) {

            MLog.debug("signtrace", "NewAnchorInfoActivity onArtistSignInfo isSigninInfo=" + isSigninInfo.toString());
            if (CoreManager.getAuthCore().getUserId() == uid && anchorIdList.iterator().hasNext()) {
                owUid = anchorIdList.iterator().next().longValue();
                ArtistProtocol.IsSignin2 isSignin2 = isSigninInfo.get(Uint32.toUInt(owUid));
                if (isSignin2 != null) {
                    if (isSignin2.seq.intValue() > 0) {
                        int i = isSignin2.contCount.intValue() > 999 ? 999 : isSignin2.contCount.intValue();
                        mAnchorInfoHolder.signTv.setText("已连打" + i + "天");
                        mAnchorInfoHolder.isSigned = true;
                    } else {
                        mAnchorInfoHolder.signTv.setText(R.string.str_heart_artistsign);
                        mAnchorInfoHolder.isSigned = false;
                    }
                }
            }

        }
    }

    /**
     * Returns early while hidden or in the background. It looks for the entry whose uid string
     * equals this anchor's uid and reads the seat flag from it when present. Then
     * updateNobleView(false) runs, but it redraws the badge and header only if the cached level
     * changed, so a new seat flag alone does not reload the header.
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleInfoRsp(int result, List<Map<Uint32, String>> nobleInfo) {
        if (isHidden() || !shouldHandleData) {
            return;
        }

        boolean shouldUpdate = false;
        if (result == 0) {
            for (Map<Uint32, String> u : nobleInfo) {
                if (String.valueOf(anchorUid).equals(u.get(NobleProtocol.NobleInfoRsp.KEY_UID))) {
                    if (mAnchorInfoHolder != null && u.get(NobleProtocol.NobleInfoRsp.KEY_NOBLE_HAS_SEAT) != null) {
                        mAnchorInfoHolder.hasSeat = "1".equals(u.get(NobleProtocol.NobleInfoRsp.KEY_NOBLE_HAS_SEAT));
                    }
                    shouldUpdate = true;
                    break;
                }
            }
            if (shouldUpdate) {
                updateNobleView(false);
            }
        }
    }

    /**
     * Stores only a positive channel id from a successful answer; the live-status click uses it as
     * a fallback.
     */
    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int result, long channelId) {
        if (result == 0) {
            if (channelId > 0) {
                signChLong = channelId;
            }
        }
    }

    /**
     * Matches each uid of commonFocusList against the returned user infos and passes the list
     * position of every match to showCommonFocusView. It returns early when either list is null or
     * empty.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userList, List<UserInfo> userInfo, boolean isSuccess, CoreError error, String requestFrom) {
        if (userInfo == null || userInfo.size() == 0 || commonFocusList == null || commonFocusList.size() == 0){
            return;
        }

        for ( int i = 0; i < commonFocusList.size(); i++ ){
            Long uid = commonFocusList.get(i);
            for (int j= 0; j < userInfo.size(); j++){
                UserInfo anInfo = userInfo.get(j);
                if (uid == anInfo.userId){
                    showCommonFocusView(i, anInfo);
                }
            }
        }


    }

    /**
     * Fills the common-focus avatar at positions 0 to 2; other positions change nothing. Icon
     * source order: the 100 URL, else the plain URL or a positive icon index, else the default
     * portrait. A null info hides that avatar.
     */
    private void showCommonFocusView(int position, UserInfo anInfo) {

        if (position == 0) {
            if (anInfo != null) {
                mAnchorInfoHolder.logo_one.setVisibility(View.VISIBLE);
                if (anInfo != null && !TextUtils.isEmpty(anInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(anInfo.iconUrl_100_100,
                            anInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            mAnchorInfoHolder.logo_one,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.default_portrait);
                } else if(anInfo != null && (!TextUtils.isEmpty(anInfo.iconUrl) || anInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(anInfo.iconUrl,
                            anInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            mAnchorInfoHolder.logo_one,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.default_portrait);
                } else {
                    mAnchorInfoHolder.logo_one.setImageResource(R.drawable.default_portrait);
                }
            } else {
                mAnchorInfoHolder.logo_one.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (anInfo != null) {
                mAnchorInfoHolder.logo_two.setVisibility(View.VISIBLE);
                if (anInfo != null && !TextUtils.isEmpty(anInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(anInfo.iconUrl_100_100,
                            anInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            mAnchorInfoHolder.logo_two,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.default_portrait);
                } else if(anInfo != null && (!TextUtils.isEmpty(anInfo.iconUrl) || anInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(anInfo.iconUrl,
                            anInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            mAnchorInfoHolder.logo_two,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.default_portrait);
                } else {
                    mAnchorInfoHolder.logo_two.setImageResource(R.drawable.default_portrait);
                }
            } else {
                mAnchorInfoHolder.logo_two.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (anInfo != null) {
                mAnchorInfoHolder.logo_three.setVisibility(View.VISIBLE);
                if (anInfo != null && !TextUtils.isEmpty(anInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(anInfo.iconUrl_100_100,
                            anInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            mAnchorInfoHolder.logo_three,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.default_portrait);
                } else if(anInfo != null && (!TextUtils.isEmpty(anInfo.iconUrl) || anInfo.iconIndex > 0)){
                    BasicFaceHelper.loadFace(anInfo.iconUrl,
                            anInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            mAnchorInfoHolder.logo_three,
                            ImageConfig.defaultImageConfig(),
                            R.drawable.default_portrait);
                } else {
                    mAnchorInfoHolder.logo_three.setImageResource(R.drawable.default_portrait);
                }
            } else {
                mAnchorInfoHolder.logo_three.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subscribe result for this anchor. Success shows the unfollow label, hides the follow icon
     * and adds one fan only if the page did not already count the user as following. The count is
     * displayed clamped at 0. A toast reports success or the error, but only while resumed.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long toUid, boolean isOk, String error) {
        MLog.debug(this, "followtrace onSubscribeResult anchorUid: " + toUid + " success: " + isOk);
        if (toUid == anchorUid) {
            if (isOk) {
                MLog.info(this, "onSubscribeResult isFollow:" + mAnchorInfoHolder.isFollowed);
                mAnchorInfoHolder.followTv.setText("取消关注");
                //是否出现在黑名单
                MLog.info(this, "onSubscribeResult isInBlackList:" + isInBlackList);
                isInBlackList = false;
                mAnchorInfoHolder.followIv.setVisibility(View.GONE);
                // The check keeps a repeated success for an already-followed anchor from counting
                // the same follower twice.
                if (!mAnchorInfoHolder.isFollowed) {
                    mAnchorInfoHolder.fansNums++;
                }
                mAnchorInfoHolder.fansNum.setText(getString(R.string.str_fans_number) + (mAnchorInfoHolder.fansNums >= 0 ? mAnchorInfoHolder.fansNums : 0));
                mAnchorInfoHolder.isFollowed = true;
                if(isResumed()){
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                MLog.debug(getActivity(), "followtrace onSubscribeResult anchorUid: " + toUid + " errorMsg: " + error);
                if(isResumed()){
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Unsubscribe result. The parameter hides the field of the same name, so the comparison uses
     * this.anchorUid. Success subtracts one fan only if the page counted the user as following,
     * then shows the follow state. The count is clamped for display: a count of 0 becomes -1 and
     * shows 0. A toast reports the result only while resumed.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean bFlag) {
        MLog.info(this, "followtrace onUnSubscribeResult anchorUid=" + anchorUid + ",success=" + bFlag);
        if (this.anchorUid == anchorUid) {
            if (bFlag) {
                MLog.info(this, "onUnSubscribeResult isFollow:" + mAnchorInfoHolder.isFollowed);
                if (mAnchorInfoHolder.isFollowed) {
                    mAnchorInfoHolder.fansNums--;
                }
                mAnchorInfoHolder.isFollowed = false;
                mAnchorInfoHolder.followTv.setText("关注");
                mAnchorInfoHolder.followIv.setVisibility(View.VISIBLE);
                mAnchorInfoHolder.fansNum.setText(getString(R.string.str_fans_number) + (mAnchorInfoHolder.fansNums >= 0 ?  mAnchorInfoHolder.fansNums : 0));
                if(isResumed()){
                    Toast.makeText(getActivity(), R.string.str_unsubscribe_succ, Toast.LENGTH_SHORT).show();
                }
            } else {
                if(isResumed()){
                    Toast.makeText(getActivity(), R.string.str_unsubscribe_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Drops the scroll view, the blur config and the whole holder along with the views, and
     * empties the page-listener map, because its child fragments lose their views too.
     */
    @Override
    public void onDestroyView() {
        mCustomScrollView = null;
        if(mAnchorInfoHolder!=null){
            mAnchorInfoHolder.blurImageConfig = null;
        }
        mAnchorInfoHolder = null;
        mScrollableListenerArrays.clear();
        super.onDestroyView();
    }

    /**
     * Friend deletion for this anchor clears isFriend. The success toast is skipped while
     * mIsBlacking is set, and the failure toast shows only while resumed. mIsBlacking is reset
     * after every notification.
     */
    @CoreEvent(coreClientClass = IImFriendClient.class)
    public void onDeleteFriendNotify(long friendUid, CoreError error) {
        MLog.info(this, "followtrace onDeleteFriendNotify buddyUid:" + friendUid + " coreError:" + error);
        if (friendUid == anchorUid) {
            if (error == null) {
                MLog.info(this, "onDeleteFriendNotify  isFriend:" + isFriend);
                isFriend = false;
                if(isResumed() && !mIsBlacking){
                    Toast.makeText(getActivity(), "删除好友成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                if(isResumed()){
                    Toast.makeText(getActivity(), "删除好友失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        mIsBlacking = false;
    }

    /**
     * Adding this anchor as a friend sets isFriend and clears the blacklist flag; the log lines
     * print the previous values.
     */
    @CoreEvent(coreClientClass = IImFriendClient.class)
    public void onAddFriendNotify(long uid, int fid, ImFriendInfo objs) {
        MLog.info("friendtrace", "onAddFriendNotify NewPersonPageFragment");
        if (uid == anchorUid) {
            MLog.info(this, "onAddFriendNotify isFriend:" + isFriend);
            isFriend = true;

            //是否出现在黑名单
            MLog.info(this, "onAddFriendNotify isInBlackList:" + isInBlackList);
            isInBlackList = false;
        }
    }

    /**
     * Pager adapter over the artist core's tab list. Each tab id maps to one child fragment for
     * this anchor, and every instantiated page is recorded as a scroll listener for the outer
     * scroll view.
     */
    public class TabPagerAdapter extends FixedFragmentStatePagerAdapter {

        private List<AnchorTabInfo> mData = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, List<AnchorTabInfo> tabs) {
            super(fm);
            mData = tabs;
        }

        /**
         * A null list is ignored; otherwise the current list is emptied and refilled in place.
         */
        public void setData(List<AnchorTabInfo> data) {
            if (data != null) {
                mData.clear();
                mData.addAll(data);
            }
        }

        public List<AnchorTabInfo> getData() {
            return mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Tab ids 1 and 3 both create the product fragment, id 2 the replay fragment, and id 4 the
         * document fragment, which is also kept for the page-selected statistic. Any other id
         * returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            AnchorTabInfo tabInfo = mData.get(position);

            switch (tabInfo.id) {
                case 1:
                    fragment = UserProductSelectFragment.newInstance(anchorUid);
                    break;
                case 2:
                    fragment = UserReplaySelectFragment.newInstance(anchorUid);
                    break;
                case 3:
                    fragment = UserProductSelectFragment.newInstance(anchorUid);
                    break;
                case 4:
                    mAnchorDocumentFragment =  AnchorDocumentFragment.newInstance(anchorUid);
                    fragment = mAnchorDocumentFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        /**
         * Every page, new or restored by the state adapter, must implement ScrollableListener and
         * is stored by position as a ScrollablePersonPageListener. A page that does not implement
         * it fails at once with IllegalStateException.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (!(object instanceof ScrollableListener)) {
                throw new IllegalStateException("Fragment must implements ScrollableListener.");
            }
            mScrollableListenerArrays.put(position, (ScrollablePersonPageListener) object);
            return object;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mData.get(position).tabName;
        }

        /**
         * tabId is a page position, not an AnchorTabInfo id. For example, with three tabs, 2
         * selects the last page and 5 does nothing.
         */
        public void showTab(int tabId) {
            if (mData != null && !FP.empty(mData)) {
                if (tabId>=0 && tabId<mData.size()) {
                    if(mViewPager!=null){
                        mViewPager.setCurrentItem(tabId);
                    }
                }
            }
        }
    }

    /**
     * Sets the nickname label and, on API 19 and up, starts the marquee. An empty name clears the
     * label.
     */
    private void setNickName(String nickname){
        if(mAnchorInfoHolder!=null && mAnchorInfoHolder.nickName!=null){
            if(!TextUtils.isEmpty(nickname)){
                mAnchorInfoHolder.nickName.setText(nickname);
                if (Build.VERSION.SDK_INT >= 19) {
                    MarqueeLayout marqueeLayout = (MarqueeLayout) rootView.findViewById(R.id.layout_marquee);
                    marqueeLayout.startMarquee();
                }
            }else{
                mAnchorInfoHolder.nickName.setText("");
            }
        }
    }

    /**
     * true: an opaque white bar with a visible black title, black icons and a bottom line. false:
     * a transparent bar with a hidden white title, white icons and no line. The right icon is edit
     * for the logged-in owner and more for everyone else.
     */
    private void setTitleBar(boolean flag) {
        if (flag == true) {
            mTitleBar.getCenterTitleTextView().setVisibility(View.VISIBLE);
            mTitleBar.setClickable(true);
            mTitleBar.getCenterTitleTextView().setTextColor(0xFF000000);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.yylive_white));
            if (isLogined() && mIsMyself) {
                ((ImageView) mTitleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.me_btn_edit_black);
            } else {
                ((ImageView) mTitleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.btn_more_black);
            }
            mTitleBar.setLeftBtn(R.drawable.icon_nav_back);
            mTitleBar.setBottomLineVisibility(true);
        } else {
            mTitleBar.setClickable(false);
            mTitleBar.getCenterTitleTextView().setVisibility(View.GONE);
            mTitleBar.getCenterTitleTextView().setTextColor(0xFFFFFFFF);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.yylive_transparent));

            if (isLogined() && mIsMyself) {
                ((ImageView) mTitleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.btn_edit_white);
            } else {
                ((ImageView) mTitleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.bth_more_white);
            }
            mTitleBar.setLeftBtn(R.drawable.icon_nav_white);
            mTitleBar.setBottomLineVisibility(false);
        }
    }


    // get the pagerTab's top height
    @Override
    public int getTabStripTopHeight(MotionEvent motionEvent) {
        int tabHeight = 0;
        if (mPagerTab != null) {
            if (naviBarHeight == 0) {
                naviBarHeight = getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
            }
            MLog.debug(this, "getTabStripTopHeight top = " + (mPagerTab.getTop() - naviBarHeight));
            tabHeight = mPagerTab.getTop() - naviBarHeight;
        }
        return tabHeight;
    }

    // use to solve touch dispatch,
    @Override
    public boolean isSlidingTop(MotionEvent motionEvent) {
        ScrollablePersonPageListener listener = mScrollableListenerArrays.get(mViewPager.getCurrentItem());
        boolean istop = listener.isSlidingTop();
        MLog.debug(this, "OnViewPagerTouchListener istop = " + istop);
        return istop;
    }

    /**
     * Never claims a drag, so the scroll view handles dragging on its own rules.
     */
    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return false;
    }

    @Override
    public void onMoveStarted(float y) {
    }

    @Override
    public void onMove(float y, float dy) {
    }

    @Override
    public void onMoveEnded(boolean xv, float yv) {

    }

    // watch if the titleBar is on the top
    @Override
    public void isTitleTop(boolean flag) {
        titleVisible = flag;
        MLog.debug(this, "titleVisible = " + flag);
        setTitleBar(flag);
    }

    /**
     * Used only by the back button, and only when the page was opened from mobile live.
     */
    public void setMobileLiveNewPersonPageCallBack(MobileLiveNewPersonPageComponentBehavior callBack){
        mMobileLiveNewPersonPageCallBack = callBack;
    }
}

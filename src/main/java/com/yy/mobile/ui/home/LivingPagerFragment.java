/*
 * Builds the live home tab: a ViewPager of category pages driven by a navigation list, a tab strip
 * above it, a slide-down grid for picking a category, a popup of sub-categories, a notice badge
 * and tip, and a bar for the channel the user is in. The navigation list arrives through
 * onRequestLiveNavInfo, from the core's cached list, from saved state or from a core event, and
 * that call builds the pager adapter, picks the start tab and fills the grid. The field index
 * holds the current tab: page selection, grid clicks and restored state write it, and the end of
 * the slide-out animation reads it to move the pager. Channel events update the channel bar
 * through checkChannelState only while resumed. Notice polling starts on create and when shown,
 * and stops when hidden or when the notice list opens.
 */
package com.yy.mobile.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.refreshutil.RefreshUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.AnimatorUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页直播tab，包括分类组成的列表、以及tab组成的导航，根据导航点击切换到不同的tab页
 */

public class LivingPagerFragment extends BaseFragment implements Animator.AnimatorListener {

    /**
     * viewpager缓存Fragment的大小
     */
    public static final int OFFSCREEN_LIMIT = 1;

    /**
     * Pager adapter, replaced by a new instance each time setNavList runs.
     */
    private LivePagerAdapter mAdapter = null;
    private PagerSlidingTabStrip mPagerSliding;
    private View mNavBg;
    private ImageView mBtnClose;
    private SelectedViewPager mViewPager;
    /**
     * Tab order for the whole screen: the pager adapter copies it, the grid adapter is given it,
     * and index, historyTabPosition and selectedTabPosition are positions in it.
     * onRequestLiveNavInfo refills it only while it holds at most one entry.
     */
    private ArrayList<LiveNavInfo> mNavList = new ArrayList<LiveNavInfo>();

    private LinearLayout mPopupContainer;
    private RelativeLayout mRlNetwork;
    private ImageView mPopNavClose;
    private TextView mHeaderTitle;
    private ImageView mImgMore;
    private ImageView mImgUp, mImgDown;

    private ViewGroup mNavLayout;
    private ViewGroup mNavContainer;

    private GridView mGridView;
    private int title_bg = 0xFFFAFAFA; //默认的背景颜色

    public static final String LIVING_NAV_HISTORY_BIZ = "living_nav_history_biz";
    private static final String LIVING_NAV_OFFSET = "living_nav_offset";
    /**
     * Bundle keys written in onSaveInstanceState; onCreateView reads the same two strings as
     * literals, so both places must stay equal.
     */
    private static final String LIVING_NAV_LIST = "living_nav_list";
    private static final String LIVING_CURRENT_TAB = "living_current_tab";

    /** 普通 偏移下标 */
    private int index = 0;
    /**
     * Position of the stored biz in mNavList, from getHistoryLivingNavPosition; -1 when the stored
     * biz is not in the list.
     */
    private int historyTabPosition = -1;
    /** 后台指定tab */
    private int selectedTabPosition = -1;

    private RelativeLayout mEdit;

    /** 圆形图片 */
    private CircleImageView headImg;
    public static final String LIVING_TAB_FIRST_USE = "living_tab_first_use";
    /** 直播通知提示 */
    private TextView livingLayout;
    public static final String LIVE_NAV_NO_DATA = "live_network_error";

    private ImageView mMusicGif;//"正在直播"顶部的gif
    /**
     * True between onResume and onPause; the channel events check it and do nothing while it is
     * false.
     */
    private boolean isResumed = false;
    private View mChannellivingColse_view;

    /**
     * Built in addAnimatorListener; onAnimationStart and onAnimationEnd tell the two sets apart by
     * identity.
     */
    private AnimatorSet slideInDownAnimator;

    private AnimatorSet slideOutUpAnimator;
    boolean isSend = true;

    /** 是不是在频道内 */
    boolean isInChannel = false;

    private RecycleImageView mLiveConfig;
    private View mLiveNoticeRedHot;
    private TextView mAnchorLivingTips;
    /**
     * Last position given to onPageScrolled; handed to the core when scrolling goes idle. Stays -1
     * until the first scroll callback.
     */
    private int onPageScrollPos = -1;

    /**
     * Fallback posted 7000 ms after checkChannelState asks for anchor info. If no reply came, it
     * fills the channel bar from an empty AnchorLiveInfo, so the text and image fall back to
     * channel, user and mic data. The reply, a non-channel state and onDestroyView all cancel it.
     */
    private Runnable getAnchorInfoRunnableTimeOut = new Runnable() {
        @Override
        public void run() {
            setAnchorLiveInfo(new AnchorLiveInfo());
        }
    };

    public static LivingPagerFragment newInstance() {
        LivingPagerFragment fragment = new LivingPagerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView and initGridView look up views in the host activity's layout, so
        // that layout must already hold them. onRequestLiveNavInfo below needs mImgMore, mGridView
        // and mPagerSliding from these calls, and addLiveListener needs the channel bar views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_pager, container, false);
        initPagerSlidingTab(view);
        initView(view);
        initGridView();
        setTitleBarListener(view);
        //请求UI配置数据接口
        CoreFactory.getCore(ILiveCore.class).reqOperationalConfig();

        sendNoticeRequest();

        // On a fresh create, an existing core list is copied into a new list and applied at once;
        // if the core has none yet, the list comes later through the core event. On a restore, the
        // saved list and tab are used, and index is set first, though setDefaultTab may replace it
        // when a selected or history tab exists.
        if(savedInstanceState == null) {
            List<LiveNavInfo> dataNavList = CoreFactory.getCore(ILiveCore.class).getNavList();

            if (!FP.empty(dataNavList)) {
                List<LiveNavInfo> cachedNavList = new ArrayList<>();
                cachedNavList.addAll(dataNavList);
                onRequestLiveNavInfo(cachedNavList);
            }
        }else{
            ArrayList<LiveNavInfo> mNavInfos  = savedInstanceState.getParcelableArrayList("living_nav_list");
            index = savedInstanceState.getInt("living_current_tab");
            onRequestLiveNavInfo(mNavInfos);
        }

        addLiveListener();
        return view;
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
    }

    private void initPagerSlidingTab(View view) {
        mPagerSliding = (PagerSlidingTabStrip)view.findViewById(R.id.top_tabs_live);
        mPagerSliding.setTypeface(null, Typeface.NORMAL);
        mPagerSliding.setShouldExpand(true);
        mPagerSliding.setTabBackground(R.drawable.nav_white_bg);
        mPagerSliding.setUseFadeEffect(true);
        mPagerSliding.setFadeEnabled(true);
        mPagerSliding.setZoomMax(0.1f);
        // Tab click callback: when the position is inside mNavList, asks the core to scroll that
        // category to its head, passing its biz and position; positions outside the list are
        // ignored.
        mScrollToHeadCallBack = new PagerSlidingTabStrip.OnClickCallBack() {
            @Override
            public void notifyScrollToHead(int position) {
                if(!FP.empty(mNavList) && position < mNavList.size()) {
                    CoreFactory.getCore(ILiveCore.class).scrollToHead(mNavList.get(position).biz,position);
                }
            }
        };
        mPagerSliding.setOnClickCallBack(mScrollToHeadCallBack);
    }
    private PagerSlidingTabStrip.OnClickCallBack mScrollToHeadCallBack;

    private void initView(View view) {
        mViewPager = (SelectedViewPager) view.findViewById(R.id.pager);
        mImgMore = (ImageView) view.findViewById(R.id.nav_img_more);
        mEdit = (RelativeLayout) view.findViewById(R.id.edit);
        mRlNetwork = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        //歌曲直播和频道切换的container
        mChannelliving = (ViewGroup) getActivity().findViewById(R.id.channelliving_relativelayout);
        mChannellivingImage = (CircleImageView) mChannelliving.findViewById(R.id.channelliveing_img);
        mChannellivingColse = (RecycleImageView)mChannelliving.findViewById(R.id.channelliving_colse);
        mChannellivingColse_view = mChannelliving.findViewById(R.id.channelliving_colse_view);
        mChannellivingMiaoshu = (TextView) mChannelliving.findViewById(R.id.channelliveing_miaoshu);
        mChannellivingArtisName = (TextView) mChannelliving.findViewById(R.id.channelliveing_artisname);
        mMusicGif = (ImageView) mChannelliving.findViewById(R.id.gif_playing);
        mNavContainer = (ViewGroup) getActivity().findViewById(R.id.living_nav_content);
        mPopupContainer = (LinearLayout) mNavContainer.findViewById(R.id.living_nav_scroll_container);
        mHeaderTitle = (TextView) mNavContainer.findViewById(R.id.living_pop_nav_title);
        //取消按钮
        mPopNavClose = (ImageView) mNavContainer.findViewById(R.id.living_pop_nav_close);
        mNavBg = mNavContainer.findViewById(R.id.living_nav_view_bg);
        // Tip view made by LiveNoticeController and added to this fragment's root when the root is
        // a ViewGroup; initTipsState then sets its visibility from the controller's stored state.
        livingLayout = LiveNoticeController.createLiveNoticeTips(getActivity());
        if(view instanceof ViewGroup && livingLayout != null) {
            ((ViewGroup) view).addView(livingLayout);
        }
        initTipsState();

    }
    private void setTitleBarListener(View view){
        // Left side holds the search icon and mLiveConfig, which onReqOperationalConfig fills
        // later; right side holds the notice icon and its badge.
        SimpleTitleBar mTitleBar = (SimpleTitleBar) view.findViewById(R.id.live_home_title_bar);
        mTitleBar.setBottomLineVisibility(false);
        View leftView = getActivity().getLayoutInflater().inflate(R.layout.fragment_live_left_view,null);
        mTitleBar.setLeftView(leftView);
        View searchView = leftView.findViewById(R.id.img_live_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mLiveConfig = (RecycleImageView )leftView.findViewById(R.id.img_live_icon_operational);


        View rightView = LiveNoticeController.createLiveNoticeView(getActivity());
        mLiveNoticeRedHot = rightView.findViewById(R.id.live_notice_red_hot);
        // Must run after mLiveNoticeRedHot is assigned, or the stored badge state is not applied.
        initRedHotState();
        mTitleBar.setRightView(rightView);
        mTitleBar.setTitlte("直播", getResources().getColor(R.color.social_color_1), 16);
        View noticeImg = rightView.findViewById(R.id.img_live_notice);
        noticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sub-category popup, the slide-down grid, the tip and the badge, which
                // also resets the controller's tip and badge states to 0, opens the notice list,
                // then stops notice polling.
                if(mNavContainer.isShown()) {
                    mNavContainer.setVisibility(View.GONE);
                }

                hideNavLayout();
                hideLiveNoticeTips();
                hideRedHot();
                LiveNoticeController.showLiveNoticeList(getActivity());

                removeNoticeRequest();
            }
        });
    }



    private void initGridView() {
        // Grid panel from the activity layout; a tap on its background, either arrow image or the
        // close button slides it out through hideNavLayout.
        mNavLayout = (ViewGroup) getActivity().findViewById(R.id.living_grid_nav);
        mImgDown = (ImageView) mNavLayout.findViewById(R.id.nav_img_down_bg);
        mImgUp = (ImageView) mNavLayout.findViewById(R.id.nav_img_up_bg);
        mBtnClose = (ImageView) mNavLayout.findViewById(R.id.nav_close);
        mGridView = (GridView) mNavLayout.findViewById(R.id.nav_gridview);

        // The animators must exist before any click below can start them.
        addAnimatorListener();

        mNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideNavLayout();
            }
        });

        mImgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNavLayout();
            }
        });

        mImgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNavLayout();
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNavLayout();
            }
        });
        // Sends a statistics event with the tapped category's biz, stores the position in index
        // and starts the slide-out; onAnimationEnd then moves the pager to index after 100 ms. The
        // position is used straight as an mNavList index, so the grid must be backed by this same
        // list.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!FP.empty(mNavList)) {
                    LiveNavInfo info = mNavList.get(position);
                    if(info != null) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"50008",info.biz);
                    }
                }

                index = position;

                slideOutUpAnimator.start();


            }
        });
        // Hides the tip and the popup, slides the grid in and sends a statistics event.
        mImgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLiveNoticeTips();
                if (mNavContainer.isShown()) {
                    mNavContainer.setVisibility(View.GONE);
                }

                slideInDownAnimator.start();
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"50005","");
            }
        });
    }
    /**
     * Both sets report to this fragment as listener, and the callbacks compare identity, so each
     * field is assigned once here before addListener.
     */
    private void addAnimatorListener() {
        slideInDownAnimator = AnimatorUtils.slideInDownAnimator(mNavLayout);
        slideOutUpAnimator = AnimatorUtils.slideOutUpAnimator(mNavLayout);
        slideInDownAnimator.setTarget(mNavLayout);
        slideOutUpAnimator.setTarget(mNavLayout);

        slideInDownAnimator.setStartDelay(0);
        slideOutUpAnimator.setStartDelay(0);

        slideOutUpAnimator.addListener(this);
        slideInDownAnimator.addListener(this);
    }
    @CoreEvent(coreClientClass = ILiveClient.class)
    public void updateLiveNoticeView(SpannableStringBuilder builder) {
        showRedHot();
        if(!isShowLiveNoticeToast()) {
            MLog.info(this,"[updateLiveNoticeView] only show live notice");
            return;
        }
        refreshToastPos(builder);
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void hideLiveNoticeView() {
        hideRedHot();
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void hideLiveNoticeViewTips() {
        hideLiveNoticeTips();
    }

    /**
     * False when the activity is not valid, when LiveNoticeFragment.FRAGMENT_STATE is 1, or when
     * the grid panel is on screen; true otherwise.
     */
    private boolean isShowLiveNoticeToast() {
        if(!checkActivityValid()) {
            return false;
        }

        if(LiveNoticeFragment.FRAGMENT_STATE == 1 || ( mNavLayout != null && mNavLayout.isShown())) {
            MLog.info(this,"[isShowLiveNoticeToast] only show live notice");
            return false;
        }else {
            return true;
        }
    }

    /**
     * Resets the controller's tip state to 0 so initTipsState keeps the tip hidden the next time
     * this fragment is shown.
     */
    private void hideLiveNoticeTips() {
        if(!checkActivityValid()) {
            return;
        }
        LiveNoticeController.getInstance().setLiveNoticeTips(0);
        if(livingLayout != null && livingLayout.getVisibility() == View.VISIBLE) {
            livingLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Resets the controller's badge state to 0 so initRedHotState keeps it hidden later.
     */
    private void hideRedHot() {
        LiveNoticeController.getInstance().setLiveNoticeRedHotstate(0);
        if(mLiveNoticeRedHot != null) {
            mLiveNoticeRedHot.setVisibility(View.INVISIBLE);
        }
    }

    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void sendNoticeRequest() {
        if(isLogined() && LiveNoticeController.getInstance() != null) {
            long time = CoreManager.getCore(ILivePushCore.class).getTime();
            MLog.info(this,"time = " + time + "currenttime = " + System.currentTimeMillis());
            if(time != -1 && System.currentTimeMillis() - time > LiveNoticeController.TIME_INTERVAL) {
                LiveNoticeController.getInstance().requestNoticeDataImmediately();
                MLog.info(this,"requestNoticeDataImmediately");
            }else {
                LiveNoticeController.getInstance().requestNoticeData();
                MLog.info(this,"sendNoticeRequest");
            }
        }
    }

    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void removeNoticeRequest() {
        if(isLogined() && LiveNoticeController.getInstance() != null) {
            LiveNoticeController.getInstance().removeRequest();
            MLog.info(this,"removeNoticeRequest");
        }
    }

    private void showRedHot() {
        if(mLiveNoticeRedHot != null && LiveNoticeFragment.FRAGMENT_STATE != 1) {
            mLiveNoticeRedHot.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Badge state 0 makes the badge invisible, 1 makes it visible; any other value leaves it as it
     * is.
     */
    private void initRedHotState() {
        if(LiveNoticeController.getInstance().getLiveNoticeRedHotState() == 0){
            if(mLiveNoticeRedHot != null) {
                mLiveNoticeRedHot.setVisibility(View. INVISIBLE);
            }
        }else if (LiveNoticeController.getInstance().getLiveNoticeRedHotState() == 1){
            if(mLiveNoticeRedHot != null) {
                mLiveNoticeRedHot.setVisibility(View. VISIBLE);
            }
        }
    }

    /**
     * Tip state 0 hides the tip, 1 shows the controller's stored text again; any other value, or a
     * null tip view, leaves it as it is.
     */
    private void initTipsState() {
        if(livingLayout != null) {
            if (LiveNoticeController.getInstance().getLiveNoticeTips() == 0) {
                livingLayout.setVisibility(View.GONE);
            }else if(LiveNoticeController.getInstance().getLiveNoticeTips() == 1) {
                refreshToastPos(LiveNoticeController.getInstance().getNeedShowString());
            }
        }
    }


    /**
     * A null builder leaves the tip unchanged.
     */
    public void refreshToastPos(SpannableStringBuilder builder) {
        if(builder != null) {
            livingLayout.setText(builder);
            livingLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Grid adapter over mNavList; ColorDrawable(0) is fully transparent, so tapped cells show no
     * selector color.
     */
    private void initAdapter() {
        LivingNavAdapter mAdapter = new LivingNavAdapter(getContext());
        mAdapter.setData(mNavList);
        mGridView.setAdapter(mAdapter);
        mGridView.setSelector(new ColorDrawable(0));
    }

    /**
     * Retry path from the network error view: when getNavState() is false, asks the core for nav
     * data and the related config requests.
     */
    public void requestLivingNavData() {
        if(!CoreFactory.getCore(ILiveCore.class).getNavState()) {
            CoreFactory.getCore(ILiveCore.class).requestNavData();
            CoreFactory.getCore(ILiveCore.class).requestBizName();
            CoreFactory.getCore(ILiveCore.class).requestHomePageUIController();
            CoreFactory.getCore(ILiveCore.class).requestIdxConfig();
            CoreFactory.getCore(ILiveCore.class).requestAreaInfo();
            CoreFactory.getCore(ILiveCore.class).reqOperationalConfig();
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onRequestLiveNavInfo(List<LiveNavInfo> mNavInfos) {
        if(FP.empty(mNavInfos)){
            showNetworkErr();
            mImgMore.setVisibility(View.GONE);
            MLog.info(this,"[onRequestLiveNavInfo].[mNavInfos is null]");
            return;
        }
        hideNetworkErr();
        if(mNavList.size() <= 1) {
            mImgMore.setVisibility(View.VISIBLE);
            mNavList.clear();
            mNavList.addAll(mNavInfos);
        }else {
            return;
        }
        MLog.info(this, "onRequestLiveNavInfo success mNavList.size = " + mNavList.size());
        setNavList();
        setDefaultTab();
        initAdapter();
    }


    /**
     * historyTabPosition and selectedTabPosition are computed from mNavList here, before
     * setDefaultTab reads them. A single tab is not stretched across the strip. setViewPager
     * follows setAdapter so the strip reads the new pages.
     */
    public void setNavList() {
        mAdapter = new LivePagerAdapter(getFragmentManager());
        mAdapter.setNavList(mNavList);

        historyTabPosition =  getHistoryLivingNavPosition();
        selectedTabPosition = getSelectedLivingNavposition();

        mViewPager.setAdapter(mAdapter);
        if(mNavList.size() <= 1){
            mPagerSliding.setShouldExpand(false);
        }else {
            mPagerSliding.setShouldExpand(true);
        }

        mPagerSliding.setViewPager(mViewPager);
        mPagerSliding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mPagerSliding.setOnPageChangeListener(mPageListener);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(OFFSCREEN_LIMIT);//设置viewpager缓存
    }
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            onPageScrollPos = position;
        }
        @Override
        public void onPageSelected(int position) {
            index = position;
            MLog.info("onPageSelected", " position = " + position);
            if(!FP.empty(mNavList.get(position).getBiz())) {
                CommonPref.instance().putString(LIVING_NAV_HISTORY_BIZ, mNavList.get(position).getBiz());
                MLog.info("onPageSelected", " index = " + index );
            }
            RefreshUtil.saveRefreshInfo(1,position);
            RefreshUtil.saveRefreshTabInfo("refresh_tab_one",position);
            //点击后弹出式导航自动关闭
            if (mNavContainer.isShown()) {
                mNavContainer.setVisibility(View.GONE);
            }

            sendStatics(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the last scrolled position is handed to the core.
            if(state == ViewPager.SCROLL_STATE_IDLE){
                CoreFactory.getCore(ILiveCore.class).setCurPos(onPageScrollPos);
            }
        }
    };

    /**
     * A position chosen by the server wins over the history one. Example: selected 2 and history 4
     * start at tab 2. When neither is set, index is left as it was. When the start tab is 0 the
     * pager is not moved, so statistics for tab 0 are sent here.
     */
    private void setDefaultTab() {
        /**
         * 指定tab优先，当用户无指定tab时，会以用户历史Biz进行偏移
         */
        if(selectedTabPosition != -1){
            mViewPager.setCurrentItem(selectedTabPosition, true);
            index = selectedTabPosition;
        }else if(historyTabPosition != -1){
            mViewPager.setCurrentItem(historyTabPosition, true);
            index = historyTabPosition;
        }
        if(index == 0) {
            sendStatics(0);
        }
        MLog.info(this,"setDefaultTab");
    }

    /**
     * 获得后台指定的直播tab index
     */
    private int getSelectedLivingNavposition() {
        // Index of the first entry whose getSelected() is 1. Example: values [0, 0, 1, 1] give 2;
        // no such entry gives -1.
        int selectOffset = -1;
        for(int i= 0;i< mNavList.size();i++){
            //  判断下标是否选中
            if(1 == mNavList.get(i).getSelected()){
                selectOffset = i;
                break;
            }
        }
        return selectOffset;
    }

    /**
     * 获获得缓存中存储的直播导航biz
     */

    private int getHistoryLivingNavPosition() {

        // When LIVING_TAB_FIRST_USE is false or absent, returns 0. When true and no biz is stored,
        // returns the first "sing" entry or 0. Otherwise returns the first entry whose biz equals
        // the stored one, or -1 when none does. Example: stored "x" with biz list [a, x] gives 1.
        if(CommonPref.instance().getBoolean(LIVING_TAB_FIRST_USE, false)) {

            if (CommonPref.instance().getString(LIVING_NAV_HISTORY_BIZ) == null) {
                for (int i = 0; i < mNavList.size(); i++) {
                    if (!FP.empty(mNavList.get(i).getBiz())) {
                        if ("sing".equals(mNavList.get(i).getBiz())) {
                            return i;
                        }
                    }
                }
                return 0;
            }


            String navBiz = CommonPref.instance().getString(LIVING_NAV_HISTORY_BIZ);

            for (int i = 0; i < mNavList.size(); i++) {
                if (mNavList.get(i) != null && !FP.empty(mNavList.get(i).getBiz())) {
                    if (navBiz.equals(mNavList.get(i).getBiz())) {
                        return i;
                    }
                }
            }
            return -1;
        }else {
            return 0;
        }
    }

    /**
     * Keeps its own copy of the list given to setNavList, and getItem makes a LivingHomeFragment
     * for each position.
     */
    private class LivePagerAdapter extends FixedPageFragmentAdapter {
        private List<LiveNavInfo> navList = new ArrayList<LiveNavInfo>();

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private PagerFragment mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page fragment now in front, which getPrimaryItem returns.
            mCurrentView = ((PagerFragment) object);
        }

        public PagerFragment getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public PagerFragment getItem(int position) {
            PagerFragment fragment;
            if (navList != null) {

                LiveNavInfo navInfo = navList.get(position);
                SubLiveNavItem subLiveNavItem;
                try{
                    if(navInfo.navs != null && navInfo.navs.size() == 1){
                        subLiveNavItem = navInfo.navs.get(0);
                    }else {

                        subLiveNavItem = new SubLiveNavItem(navInfo.serv, navInfo.name,"idx",0,0);
                    }
                }catch (Exception e){
                   MLog.error(this,"getItem exception = " + e);
                    return new PagerFragment();
                }

                if(mPagerSliding != null ) {
                    CoreFactory.getCore(ILiveCore.class).setCurPos(mPagerSliding.getCurrentPosition());
                }

                fragment = LivingHomeFragment.newInstance(navInfo, position,subLiveNavItem);

            } else {
                fragment = new PagerFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return navList.size();
        }

        public List<LiveNavInfo> getData() {
            return navList;
        }

        /**
         * Copies the entries, so later changes to mNavList do not change the pages until a new
         * adapter gets the list.
         */
        public void setNavList(List<LiveNavInfo> data) {
            if(navList != null) {
                navList.clear();
                navList.addAll(data);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return navList.get(position).name;
        }
    }

    /**
     * Shows the popup and fills it with the sub-categories of the tab at index, four per row.
     * Example: 6 sub-items give two rows, and the second row fills only its first two columns.
     */
    public void setPopupNavData() {
        LinearLayout tempLayout = null;

        mPopupContainer.removeAllViews();
        mNavContainer.setVisibility(View.VISIBLE);

        mPopNavClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mNavContainer.setVisibility(View.GONE);
            }
        });
        mNavBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavContainer.setVisibility(View.GONE);
            }
        });
        if(!FP.empty(mNavList)){
            mHeaderTitle.setText(mNavList.get(index).name + "-\u5168\u90e8\u5206\u7c7b");
        }

        for (int i = 0; i < mNavList.get(index).getNavs().size(); i++) {

            // A new row layout is inflated when i is a multiple of 4, and tempLayout keeps
            // pointing to it for the next three items.
            switch (i % 4) {
                case 0:
                    LayoutInflater mInflater = LayoutInflater.from(CoreManager.getContext());
                    tempLayout = (LinearLayout) mInflater.inflate(
                            R.layout.fragment_living_nav_pop_item, null);
                    mPopupContainer.addView(tempLayout);
                    break;
                default:
                    break;
            }
            TextView mNavTitle;
            if (i % 4 == 0) {
                mNavTitle = (TextView) tempLayout.findViewById(R.id.living_nav_1);
            } else if (i % 4 == 1) {
                mNavTitle = (TextView) tempLayout.findViewById(R.id.living_nav_2);
            } else if (i % 4 == 2) {
                mNavTitle = (TextView) tempLayout.findViewById(R.id.living_nav_3);
            } else {
                mNavTitle = (TextView) tempLayout.findViewById(R.id.living_nav_4);
            }
            mNavTitle.setClickable(true);
            mNavTitle.setVisibility(View.VISIBLE);

            LiveNavInfo navInfo = mNavList.get(index);
            SubLiveNavItem subNavInfo = navInfo.getNavs().get(i);

            if (index != -1) {
                mNavTitle.setText(subNavInfo.name);
                mNavTitle.setTag(subNavInfo);
            }
            // Copied to a final for the listener, which reads mNavList.get(index) at click time,
            // not when the popup was built.
            final int position = i;
            mNavTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavContainer.setVisibility(View.GONE);
                    NavigationUtils.toSubNavActivity(getContext(),
                            position,mNavList.get(index),
                            mNavList.get(index).getNavs().get(position));
                }
            });
        }
    }

    private ViewGroup mChannelliving;
    private CircleImageView mChannellivingImage;
    private RecycleImageView mChannellivingColse;
    private TextView mChannellivingMiaoshu;
    private TextView mChannellivingArtisName;

    /**
     * Loads the playing animation into the gif view, keeps it hidden until a channel is joined,
     * and wires the channel bar clicks; an error while setting the image is only logged.
     */
    private void addLiveListener() {
        try {
            mMusicGif.setImageResource(R.drawable.living_music_anim);
        } catch (Throwable e) {
            MLog.error(this, e);
        }
        hideMusicGif();
        setChannellivingClickListener();
    }
    private void hideMusicGif(){
        if (mMusicGif != null) {
            mMusicGif.setVisibility(View.INVISIBLE);
            if (mMusicGif.getDrawable() != null && (mMusicGif.getDrawable() instanceof AnimationDrawable)) {
                ((AnimationDrawable) mMusicGif.getDrawable()).stop();
            }
        }
    }
    /**
     * setVisible(true, true) restarts the animation from its first frame before start().
     */
    private void showMusicGif(){
        if (mMusicGif != null) {
            mMusicGif.setVisibility(View.VISIBLE);
            if (mMusicGif.getDrawable() != null && (mMusicGif.getDrawable() instanceof AnimationDrawable)) {
                ((AnimationDrawable) mMusicGif.getDrawable()).setOneShot(false); //设置是否循环播放，false为是，true为播放完就停止
                mMusicGif.getDrawable().setVisible(true, true);
                ((AnimationDrawable) mMusicGif.getDrawable()).start();
            }
        }
    }

    @CoreEvent(coreClientClass = ILiveCore.class)
    public void onRequestChannelAnchorInfo(AnchorLiveInfo info) {
        if(getHandler()!=null){
            getHandler().removeCallbacks(getAnchorInfoRunnableTimeOut);
        }
        setAnchorLiveInfo(info);
    }

    private void setAnchorLiveInfo(AnchorLiveInfo info) {
        // Top mic id is the first queue entry, or 0 when the queue is empty. Text: liveDesc, else
        // channel name, else user nickname, else mic name, else empty. Artist: stageName, else
        // nickname, else mic name, else hidden. Image: snapshot, else thumb, else mic portrait,
        // else channel logo. Example: info with only thumb, in a named channel, shows the channel
        // name and the thumb.
        ChannelInfo currentChannelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
        List<Long> currentMicQueue = CoreManager.getChannelLinkCore().getCurrentMicQueue();
        long mCurrentTopMicId = 0l;
        if (currentMicQueue != null && currentMicQueue.size() > 0) {
            mCurrentTopMicId = currentMicQueue.get(0);
        }

        MicTopInfo micTopInfo = CoreManager.getCore(IChannelMicCore.class)
                .getMapChannelMicDetailedInfoToAudienceInfo(mCurrentTopMicId);
        UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(mCurrentTopMicId);
                if (mChannellivingMiaoshu!=null) {
                    String livingMiaoShu = "";
                    if (info != null && !TextUtils.isEmpty(info.liveDesc)) {
                        livingMiaoShu = info.liveDesc;
                    } else if (currentChannelInfo != null && !TextUtils.isEmpty(currentChannelInfo.channelName)) {
                        livingMiaoShu = currentChannelInfo.channelName;
                    } else if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {
                        livingMiaoShu = userInfo.nickName;
                    } else if (micTopInfo != null && !TextUtils.isEmpty(micTopInfo.name)) {
                        livingMiaoShu = micTopInfo.name;
                    }
                    mChannellivingMiaoshu.setText(livingMiaoShu);
                }
                if (mChannellivingArtisName!=null) {
                    if (info != null && !TextUtils.isEmpty(info.stageName)) {
                        mChannellivingArtisName.setVisibility(View.VISIBLE);
                        mChannellivingArtisName.setText(info.stageName);
                    } else if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {
                        mChannellivingArtisName.setVisibility(View.VISIBLE);
                        mChannellivingArtisName.setText(userInfo.nickName);
                    } else if (micTopInfo != null && !TextUtils.isEmpty(micTopInfo.name)) {
                        mChannellivingArtisName.setVisibility(View.VISIBLE);
                        mChannellivingArtisName.setText(micTopInfo.name);
                    }else{
                        mChannellivingArtisName.setVisibility(View.INVISIBLE);
                    }

                }
                if (mChannellivingImage != null) {
                    if (info != null && !TextUtils.isEmpty(info.snapshot)) {
                        ImageManager.instance().loadImage(info.snapshot, mChannellivingImage, ImageConfig.defaultImageConfig(),R.drawable.default_portrait);
                    } else if (info != null && !TextUtils.isEmpty(info.thumb)) {
                        ImageManager.instance().loadImage(info.thumb, mChannellivingImage, ImageConfig.defaultImageConfig(),R.drawable.default_portrait);
                    } else if (micTopInfo != null && !TextUtils.isEmpty(micTopInfo.portraitUrl)) {
                        FaceHelper.loadFace(micTopInfo.portraitUrl, micTopInfo.portraitIndex, FaceHelperFactory.FaceType.FriendFace, mChannellivingImage,ImageConfig.defaultImageConfig(),R.drawable.default_portrait);
                    }else {
                        ImageManager.instance().loadImage(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelLogo, mChannellivingImage, ImageConfig.defaultImageConfig(),R.drawable.default_portrait);
                    }
                }
    }

    /**
     * Tapping the bar while in a channel enters the current channel again with source
     * "living_bar"; tapping the close view sends a statistic and leaves the channel when in one.
     */
    private void setChannellivingClickListener() {
        mChannelliving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CoreManager.getChannelLinkCore().getChannelState() != (ChannelState.No_Channel)) {
                    ChannelInfo info = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    long topid = info.topSid;
                    long subSid = info.subSid;
                    TemplateSelector.getInstance().universalToChannel(getActivity(), topid, subSid, "living_bar",
                            CoreManager.getChannelLinkCore().getTemplateId(), CoreManager.getChannelLinkCore().getExtendInfo());
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "0105", "0002");
                }
            }
        });
        mChannellivingColse_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "0105", "0003");
                if(CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel){
                    CoreManager.getChannelLinkCore().leaveChannel();
                }
            }
        });
    }


    /**
     * In_Channel shows the bar, requests anchor info for topMicId, restarts the 7000 ms timeout
     * and starts the gif. The old timeout is removed before posting so only one is pending. Every
     * other state cancels it, stops the gif and hides the bar.
     */
    private void checkChannelState(long topMicId){

        if(CoreManager.getChannelLinkCore() != null) {
            switch (CoreManager.getChannelLinkCore().getChannelState()) {

                case In_Channel:
                    showChannelLving(true);
                    CoreManager.getCore(ILiveCore.class).requestChannelAnchorInfo(topMicId, CoreManager.getChannelLinkCore().getTemplateId());
                    if (getHandler()!=null){
                        getHandler().removeCallbacks(getAnchorInfoRunnableTimeOut);
                        getHandler().postDelayed(getAnchorInfoRunnableTimeOut,7000);
                    }
                    showMusicGif();
                    break;
                default:
                    if(getHandler()!=null){
                        getHandler().removeCallbacks(getAnchorInfoRunnableTimeOut);
                    }
                    hideMusicGif();
                    showChannelLving(false);
                    break;
            }
        }
    }
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo mTempChannelInfo) {
        if(isResumed) {
            checkChannelState(0);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo mTempChannelInfo) {
        if(isResumed) {
            checkChannelState(CoreManager.getChannelLinkCore().getCurrentTopMicId());
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo channelInfo) {
        if(isResumed) {
            checkChannelState(CoreManager.getChannelLinkCore().getCurrentTopMicId());
        }
    }
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> queue, long oldTopId, long newTopId, boolean isAnimate) {
        if(isResumed && isAnimate){
            checkChannelState(newTopId);
        }
    }

    private void showChannelLving(boolean needShow) {
        if (mChannelliving != null) {
            int visibility = needShow ? View.VISIBLE : View.GONE;
            mChannelliving.setVisibility(visibility);
        }
    }

    /**
     * Uses the category biz; with more than one sub-nav and a selected sub index in range, appends
     * "_" and that sub-item's biz. Example: biz "a", 3 sub-items, selected 1 with biz "b" gives
     * "a_b". Both events are sent with the same value.
     */
    private void sendStatics(int position) {
        if(mNavList != null && position < mNavList.size()) {
            LiveNavInfo navInfo = mNavList.get(position);

            String biz = navInfo.biz;
            if (navInfo.navs != null && navInfo.navs.size() > 1) {
                int select = CoreFactory.getCore(ILiveCore.class).getSubNavSelected(navInfo.biz);
                if (select != -1 && select < navInfo.navs.size()) {
                    biz = biz + "_" + navInfo.navs.get(select).biz;
                }
            }
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50001", biz);
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50004", biz);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(LIVING_NAV_LIST, mNavList);
        outState.putInt(LIVING_CURRENT_TAB, index);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if(!CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingTipsShowState()) {
            if(isLogined()) {
                CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingNumReq(CoreManager.getAuthCore().getUserId());
            }
        }
        checkChannelState(CoreManager.getChannelLinkCore().getCurrentTopMicId());
    }

    @Override
    public void onStop() {
        super.onStop();
        hideMusicGif();
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
        hideMusicGif();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getHandler()!=null){
            getHandler().removeCallbacks(getAnchorInfoRunnableTimeOut);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            CoreFactory.getCore(ILiveCore.class).notifyHiddenChanged(hidden);
        }catch (Throwable t){
            MLog.error(this,"error t=" + t);
        }
        if(!hidden) {
            initRedHotState();
            initTipsState();
        }
        if(hidden) {
            CoreManager.getCore(ILivePushCore.class).setTime(System.currentTimeMillis());
            removeNoticeRequest();
        }else {
            sendNoticeRequest();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return mOnclick;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return mOnclick;
    }
    /**
     * Retry action for the network error view; requests nav data only when checkNetToast() returns
     * true.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetToast()) {
                requestLivingNavData();
            }
        }
    };


    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void onReqOperationalConfig(String icon, final String url) {
        if(!FP.empty(icon) && !FP.empty(url) && mLiveConfig != null) {

            ImageManager.instance().loadImage(icon, mLiveConfig, ImageConfig.defaultImageConfig(), 0, 0, ImageManager.instance().getCache(), new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                    alphaAnimation.setDuration(200);
                    mLiveConfig.setAnimation(alphaAnimation);
                    alphaAnimation.start();
                    mLiveConfig.setVisibility(View.VISIBLE);

                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"50015","0001");
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {

                }
            });

            mLiveConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavRestHandler.getInstance().handleNavString(getActivity(),url);
                    hideNavLayout();
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"50015","0002");
                }
            });
        }
    }

    @CoreEvent(coreClientClass = ILiveCoreClient.class)
    public void navToItem(int index) {
        mPagerSliding.setFadeEnabled(false);
        mViewPager.setCurrentItem(index,false);
    }

    public void showNavLayout() {
        // Not started again while already sliding in.
        if(!slideInDownAnimator.isRunning()) {
            slideInDownAnimator.start();
        }
    }

    public void hideNavLayout() {
        // Only starts when the panel is on screen and not already sliding out.
        if(mNavLayout.isShown() && !slideOutUpAnimator.isRunning()) {
            slideOutUpAnimator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The panel is made visible as the slide-in starts so the motion can be seen.
        if(animator == slideInDownAnimator) {
            mNavLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Every slide-out, including the close taps, hides the panel and 100 ms later moves the
        // pager to index; after a close tap index is unchanged, so the pager stays.
        if(animator == slideOutUpAnimator) {
            mNavLayout.setVisibility(View.GONE);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navToItem(index);
                }
            },100);

        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
    @Override
    public void showNetworkErr() {
        if(!checkActivityValid()){
            return;
        }
        MLog.info(this,"NetworkErrorFragment showNetworkErr");

        NetworkErrorFragment f = NetworkErrorFragment.newInstance();
        f.setListener(getLoadListener());

        getChildFragmentManager().beginTransaction().replace(R.id.rl_no_data,f,LIVE_NAV_NO_DATA).commitAllowingStateLoss();
    }

    private void hideNetworkErr() {
        // Removes the error fragment found by its tag; when none exists it only logs.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LIVE_NAV_NO_DATA);
        if(fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            MLog.info(this,"NetworkErrorFragment removed");
        }else {
            MLog.verbose(this, " NetworkErrorFragment is NULL");
        }
    }
}

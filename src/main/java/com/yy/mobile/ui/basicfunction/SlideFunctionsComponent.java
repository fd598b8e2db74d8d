/*
 * Runs a side panel in a live room that slides in from the right. The panel holds a brightness
 * slider, code-rate and stream-line pickers, a grid of basic room actions, an expandable grid of
 * feature entries and a live-notice row. Core events marked with @CoreEvent drive it: show and
 * hide requests, menu-option and callback updates, and media, bench, subscription and channel
 * events. Each of these rebuilds the affected ActionInfo list and pushes it into a
 * BasicFunctionAdapter. The visibility of emptyBgView is the open/closed flag that the show and
 * hide paths check. lineItemsSize, set by the orientation layout methods, decides how many feature
 * entries fit the collapsed row, and line switching runs through delayed Runnables that the
 * channel-change and teardown paths cancel.
 */
package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.bench.CompeteBenchPopupComponent;
import com.yy.mobile.ui.basicfunction.bench.ICompeteBenchBehavior;
import com.yy.mobile.ui.basicfunction.bench.OnCompeteBenchDismissListener;
import com.yy.mobile.ui.basicfunction.data.ActionCallBack;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeBehavior;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.basicgunview.uicore.IDanmuViewBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.DrawableTextView;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basechannel.OneChatText;
import com.garvato.core.bench.BenchProtocol;
import com.garvato.core.bench.IBenchClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A Component that also registers with the template's back-press dispatcher. The base class
 * supplies the lifecycle, login, notify and orientation hooks overridden below, and the
 * getHandler, getTemplate and checkActivityValid helpers used throughout.
 */
public class SlideFunctionsComponent extends Component implements View.OnClickListener, BackPressedListener {
    /**
     * Pixel sizes filled in by assignViews through dp(). PORTRAIT_BIZ_LAYOUT_HEIGHT is reassigned
     * to 150dp or 120dp by the orientation layout methods, so it holds the collapsed feature-area
     * height for whichever orientation was last applied.
     */
    private int PORTRAIT_LAYOUT_WIDTH = 0;
    private int LANDSCAPE_LAYOUT_WIDTH = 0;
    private int PORTRAIT_BIZ_LAYOUT_HEIGHT = 0;

    public final static String TAG = SlideFunctionsComponent.class.getSimpleName();

    /**
     * Plain factory with no arguments. All state comes from cores in onCreate and from the
     * inflated views in onCreateView.
     */
    public static SlideFunctionsComponent newInstance() {
        return new SlideFunctionsComponent();
    }

    /**
     * mBasicFunctionAdapter is replaced on every initBasicFunctionListView call and reused by
     * refreshBasicFunctionListView and onSetFunctionMenuOptionList. mBizFunctionAdapter is created
     * once in onCreateView and afterwards only fed new lists.
     */
    private BasicFunctionAdapter mBasicFunctionAdapter;
    private BasicFunctionAdapter mBizFunctionAdapter;
    private GridView mFunctionOptionGrid;

    private View mRootView;
    private RelativeLayout appear_view;
    private View emptyBgView;
    private DrawableTextView grpLineTextView;
    private TextView liveNoticeName;
    private ImageView redDot;
    private RelativeLayout rlBizContainer;
    private RelativeLayout rlLivingNoticeContainer;
    private RelativeLayout rlSettingLivingNoticeContainer;
    private GridView mBizGridView;
    private LinearLayout llExpandBizItems;
    private LinearLayout llExpandBizItems2;
    private View previewEntrance;
    /**
     * Shared slot for a dynamically registered feature entry. The channel-preview entry and the
     * bench entry both store their ActionInfo here. onCreateBenchActionTag and
     * onBenchBroadcastClose reset it to null.
     */
    private ActionInfo actionInfo;
    private View benchView;
    private SeekBar seekBarLightController;
    private RadioGroup grpChangeCodeRate;
    private RadioButton rdoSuper;
    private RadioButton rdoHigh;
    private RadioButton rdoStandard;
    private View rgrp_code_rates_layout;
    private CodeRateModule codeRateModule;

    /**
     * Both lists are cleared and refilled in place by their build methods, which return these same
     * objects on most paths. The adapters can therefore end up holding the field lists themselves.
     */
    private List<ActionInfo> basicFunctionList;
    private List<ActionInfo> bizFunctionList;

    private IChannelLinkCore channelLinkCore;
    private IBasicFunctionCore basicFunctionCore;
    private BasicFunctionApi basicFunctionApi;
    /**
     * Token returned by the back-press dispatcher. A value of 0 means not registered, which lets
     * careBackPress register at most once and lets cancleCareBackPress cancel only a live
     * registration.
     */
    private int backPressedToken;
    /**
     * Non-null while a bench popup built by showCompeteBenchPopupComponent is alive. The popup's
     * dismiss listener and showNewLoginDialog set it back to null.
     */
    private ICompeteBenchBehavior iCompeteBenchBehavior;
    /**
     * Built once in initSwipeAnim. The first pair moves the panel container sideways; the setting
     * pair moves the notice/settings block up and down.
     */
    private TranslateAnimation mHideAnimation;
    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mSettingHideAnim;
    private TranslateAnimation mSettingShowAnim;

    /**
     * True between an opening show and the matching hide. onNotify lights the red dot only while
     * this is set.
     */
    private boolean isOpenSlideFunction = false;

    /**
     * Feature entries per grid row: 3 in portrait and 4 in landscape. This matches the column
     * count that updateSettingFunctionGridColumn sets in the same orientation method, so the
     * collapsed view holds exactly one row.
     */
    private int lineItemsSize = 3;
    /**
     * mManualClose records that the user dismissed the bench popup, which stops
     * onBenchBroadcastOpened from reopening it. mLoginHide records that the popup was closed for a
     * login prompt, so onLoginSucceed shows it again.
     */
    private boolean mManualClose = false;
    private boolean mLoginHide = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cores and the API are looked up once here. onCreateView and many handlers dereference
        // basicFunctionCore directly, so this must run before them.
        super.onCreate(savedInstanceState);
        channelLinkCore = ICoreManager.getChannelLinkCore();
        basicFunctionCore = ICoreManager.getCore(IBasicFunctionCore.class);
        basicFunctionApi = CoreApiManager.getInstance().getApi(BasicFunctionApi.class);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The panel container is reached later through
        // mRootView.getParent(), and the show and hide paths do nothing while the view is
        // detached.
        mRootView = inflater.inflate(R.layout.layout_slide_function_component_portrait, null);
        MLog.debug(this, "onCreateView Start");
        // Must come before the adapters and initCodeRateLine, because it binds the grids and the
        // line label and sets lineItemsSize for the current orientation.
        assignViews();
        initSwipeAnim();

        // Code-rate radio handling is handed to CodeRateModule together with the group and its
        // three buttons. The module is destroyed in onDestroyView.
        codeRateModule = new CodeRateModule(getActivity());
        codeRateModule.setComponentView(grpChangeCodeRate, rdoSuper, rdoHigh, rdoStandard);
        codeRateModule.initCodeRatesInfo();

        MLog.debug(this, "onCreateView End");
        // Asks for the preview count of the current channel. The answer arrives later in
        // onChannelPreviewCount.
        if (channelLinkCore != null) {
            queryChannelPreviewCount(channelLinkCore.getCurrentChannelInfo().topSid,
                    channelLinkCore.getCurrentChannelInfo().subSid);
        }

        // Built with isRefreshVisibility false, so the expand/pack toggles are decided here for
        // the first time. With more entries than lineItemsSize, only the first row is returned.
        bizFunctionList = buildBizFunctionDataList(false);
        mBizFunctionAdapter = new BasicFunctionAdapter(getContext(), bizFunctionList, 1);
        mBizGridView.setAdapter(mBizFunctionAdapter);

        // Must be non-null before initBasicFunctionListView, which reads its size even when the
        // core has no menu option list.
        basicFunctionList = new ArrayList<>();
        initBasicFunctionListView();

        // Registers with the back-press dispatcher. The token is cancelled in onDestroy, not in
        // onDestroyView.
        careBackPress();
        if (checkActivityValid()) {
            basicFunctionCore.setScreenOrientation(getContext().getResources().getConfiguration().orientation);
        }

        // Runs last, once grpLineTextView is bound, to show or hide the line picker for the
        // current media state.
        initCodeRateLine();
        return mRootView;
    }

    /**
     * Rebuilds the basic-action list from the core's menu options and installs a fresh adapter.
     * When the core returns no option list, the existing basicFunctionList contents are kept and
     * shown again. It is called from creation, orientation and role changes, private-chat clicks,
     * one-chat events and channel leave.
     */
    private void initBasicFunctionListView() {
        if (ICoreManager.getCore(IBasicFunctionCore.class).getFunctionMenuOptionList() != null) {
            MLog.debug(this, "BasicFunctionMenuComponent### init onSetFunctionMenuOptionList");
            basicFunctionList = buildBasicFunctionDataList(ICoreManager.getCore(IBasicFunctionCore.class).getFunctionMenuOptionList(), getContext().getResources().getConfiguration().orientation);
        }
        mBasicFunctionAdapter = new BasicFunctionAdapter(getContext(), basicFunctionList, 2);
        updateBasicFunctionGridColumn(basicFunctionList.size(), getContext().getResources().getConfiguration().orientation);
        mFunctionOptionGrid.setAdapter(mBasicFunctionAdapter);
    }

    private void assignViews() {
        // Attaching a click listener makes a view clickable, so taps on the panel root go to this
        // empty handler instead of reaching views behind the panel.
        mRootView.setClickable(false);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // emptyBgView is the area beside the panel. A tap hides the panel through onClick and a
        // rightward swipe hides it through the touch listener. Its visibility doubles as the
        // panel's open/closed state.
        emptyBgView = mRootView.findViewById(R.id.disappear_empty_view);
        emptyBgView.setOnClickListener(this);

        // Swipe-to-dismiss works like this: DOWN stores x, and UP or CANCEL hides the panel when
        // the finger moved right by more than 20dp. For example, with 20dp equal to 60px, a down
        // at 100px and an up at 180px give 80 > 60, so the panel hides. A leftward swipe gives a
        // negative distance and never hides it.
        emptyBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        xFinish = event.getX();
                        if ((xFinish - xDown) > dp(20)) {
                            onHideSlideFunctionsComponent();
                        }
                        MLog.debug(this, "[devuser] emptyBgView up dis=" + (xFinish - xDown));
                        // Reset so that an UP arriving without a matching DOWN measures from 0.
                        xDown = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        xFinish = event.getX();
                        if ((xFinish - xDown) > dp(20)) {
                            onHideSlideFunctionsComponent();
                        }
                        MLog.debug(this, "[devuser] emptyBgView cancel dis=" + (xFinish - xDown));
                        xDown = 0;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        MLog.debug(this, "[devuser] emptyBgView down");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        MLog.debug(this, "[devuser] emptyBgView move");
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs and a plain tap still reaches onClick.
                return false;
            }
        });

        appear_view = (RelativeLayout) mRootView.findViewById(R.id.appear_view_layout);

        rlBizContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_layout_biz);

        // The notice row opens the live-notice dialog through onClick. Its label and red dot are
        // updated by the live-push list, logout, kick-off and notify paths.
        rlLivingNoticeContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_layout_living_notice);
        liveNoticeName = (TextView) mRootView.findViewById(R.id.tv_living_notice);
        rlLivingNoticeContainer.setOnClickListener(this);
        redDot = (ImageView) mRootView.findViewById(R.id.livenotice_redDot);
        rlSettingLivingNoticeContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_layout_setting_notice_union);

        // Expand and pack toggles for the feature grid. After buildBizFunctionDataList
        // (non-refresh), expandMorePlayMethod or packMorePlayMethod runs, at most one of the two
        // is visible.
        llExpandBizItems = (LinearLayout) mRootView.findViewById(R.id.ll_biz_expand);
        llExpandBizItems.setOnClickListener(this);
        llExpandBizItems2 = (LinearLayout) mRootView.findViewById(R.id.ll_biz_expand2);
        llExpandBizItems2.setOnClickListener(this);

        mBizGridView = (GridView) mRootView.findViewById(R.id.grid_biz_option);

        seekBarLightController = (SeekBar) mRootView.findViewById(R.id.sb_light_change);

        grpChangeCodeRate = (RadioGroup) mRootView.findViewById(R.id.rgrp_code_rates);
        rdoSuper = (RadioButton) mRootView.findViewById(R.id.rdo_super_rate);
        rdoHigh = (RadioButton) mRootView.findViewById(R.id.rdo_high_rate);
        rdoStandard = (RadioButton) mRootView.findViewById(R.id.rdo_standard_rate);

        mFunctionOptionGrid = (GridView) mRootView.findViewById(R.id.grid_function_option);

        grpLineTextView = (DrawableTextView) mRootView.findViewById(R.id.rgrp_code_lines);
        rgrp_code_rates_layout = mRootView.findViewById(R.id.rgrp_code_rates_layout);

        // These sizes need a Context for dp(), so they are computed here rather than in field
        // initialisers.
        PORTRAIT_LAYOUT_WIDTH = dp(220);
        LANDSCAPE_LAYOUT_WIDTH = dp(340);
        PORTRAIT_BIZ_LAYOUT_HEIGHT = dp(150);

        // Applies the orientation layout once at creation. Later rotations go through
        // onScreenOrientationChanged.
        if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation) {
            adaptLandscapeScreen();
        } else {
            adaptPortraitScreen();
        }
        // A tap on the label text and a tap on its right-hand drawable both open the line list.
        grpLineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeLineListPopupWindow();
            }
        });

        grpLineTextView.setDrawableRightListener(new DrawableTextView.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                showCodeLineListPopupWindow();
            }
        });
    }


    /**
     * Portrait layout: a 220dp panel, a 150dp feature area, three features per row, larger top
     * margins for the feature grid and settings block, and a 32dp bottom margin under the notice
     * row. It ends by setting a three-column feature grid, so lineItemsSize and the grid column
     * count change together.
     */
    private void adaptPortraitScreen() {
        RelativeLayout.LayoutParams appearParams = (RelativeLayout.LayoutParams) appear_view.getLayoutParams();
        appearParams.width = PORTRAIT_LAYOUT_WIDTH;
        appear_view.setLayoutParams(appearParams);

        PORTRAIT_BIZ_LAYOUT_HEIGHT = dp(150);

        RelativeLayout.LayoutParams bizContainerParams = (RelativeLayout.LayoutParams) rlBizContainer.getLayoutParams();
        bizContainerParams.topMargin = dp(0);
        bizContainerParams.rightMargin = dp(0);
        bizContainerParams.height = PORTRAIT_BIZ_LAYOUT_HEIGHT;
        rlBizContainer.setLayoutParams(bizContainerParams);

        lineItemsSize = 3;
        RelativeLayout.LayoutParams bizGridParams = (RelativeLayout.LayoutParams) mBizGridView.getLayoutParams();
        bizGridParams.topMargin = dp(35);
        mBizGridView.setLayoutParams(bizGridParams);

        RelativeLayout.LayoutParams settingNoticeParams = (RelativeLayout.LayoutParams) rlSettingLivingNoticeContainer.getLayoutParams();
        settingNoticeParams.topMargin = dp(80);
        rlSettingLivingNoticeContainer.setLayoutParams(settingNoticeParams);

        seekBarLightController.setPadding(0, 0, 0, 0);

        updateRgrp_code_ratesLayout(Configuration.ORIENTATION_PORTRAIT);

        RelativeLayout.LayoutParams noticeParams = (RelativeLayout.LayoutParams) rlLivingNoticeContainer.getLayoutParams();
        noticeParams.height = dp(34);
        noticeParams.bottomMargin = dp(32);
        rlLivingNoticeContainer.setLayoutParams(noticeParams);

        updateSettingFunctionGridColumn(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Landscape counterpart: a 340dp panel, a 120dp feature area and four features per row, with
     * tighter vertical margins and an 8dp bottom margin under the notice row.
     */
    private void adaptLandscapeScreen() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appear_view.getLayoutParams();
        layoutParams.width = LANDSCAPE_LAYOUT_WIDTH;
        appear_view.setLayoutParams(layoutParams);

        PORTRAIT_BIZ_LAYOUT_HEIGHT = dp(120);

        RelativeLayout.LayoutParams bizContainerParams = (RelativeLayout.LayoutParams) rlBizContainer.getLayoutParams();
        bizContainerParams.topMargin = dp(0);
        bizContainerParams.rightMargin = dp(0);
        bizContainerParams.height = PORTRAIT_BIZ_LAYOUT_HEIGHT;
        rlBizContainer.setLayoutParams(bizContainerParams);

        lineItemsSize = 4;
        RelativeLayout.LayoutParams bizGridParams = (RelativeLayout.LayoutParams) mBizGridView.getLayoutParams();
        bizGridParams.topMargin = dp(12);
        mBizGridView.setLayoutParams(bizGridParams);

        RelativeLayout.LayoutParams settingNoticeParams = (RelativeLayout.LayoutParams) rlSettingLivingNoticeContainer.getLayoutParams();
        settingNoticeParams.topMargin = dp(20);
        rlSettingLivingNoticeContainer.setLayoutParams(settingNoticeParams);

        seekBarLightController.setPadding(0, 0, 0, 0);

        updateRgrp_code_ratesLayout(Configuration.ORIENTATION_LANDSCAPE);

        RelativeLayout.LayoutParams noticeParams = (RelativeLayout.LayoutParams) rlLivingNoticeContainer.getLayoutParams();
        noticeParams.height = dp(34);
        noticeParams.bottomMargin = dp(8);
        rlLivingNoticeContainer.setLayoutParams(noticeParams);

        updateSettingFunctionGridColumn(Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Sizes the code-rate row for the orientation and for whether the line label is showing; the
     * radio buttons shrink to make room for the label. Landscape uses 65dp buttons with the label
     * and 89dp without; portrait uses 41dp or 62dp. Visibility is read at call time, so a later
     * change to the label is reflected only when this runs again.
     */
    private void updateRgrp_code_ratesLayout(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            //更新容器外边距
            LinearLayout.LayoutParams rgrpLayoutParams = (LinearLayout.LayoutParams) rgrp_code_rates_layout.getLayoutParams();
            rgrpLayoutParams.topMargin = dp(16);
            rgrpLayoutParams.leftMargin = dp(8);
            rgrpLayoutParams.rightMargin = dp(8);
            rgrp_code_rates_layout.setLayoutParams(rgrpLayoutParams);

            //更新画面清晰度Raido容器的间距
            LinearLayout.LayoutParams grpParams = (LinearLayout.LayoutParams) grpChangeCodeRate.getLayoutParams();
            // The left margin separates the radio group from the line label only while the label
            // is visible.
            if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                grpParams.leftMargin = dp(16);
            } else {
                grpParams.leftMargin = 0;
            }
            grpChangeCodeRate.setLayoutParams(grpParams);

            //标准，高清
            LinearLayout.LayoutParams rateParams;
            if (rdoStandard != null) {
                rateParams = (LinearLayout.LayoutParams) rdoStandard.getLayoutParams();
                rateParams.rightMargin = dp(18);
                if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                    rateParams.width = dp(65);
                } else {
                    rateParams.width = dp(89);
                }

                rateParams.height = dp(22);
                rdoStandard.setLayoutParams(rateParams);
            }
            if (rdoHigh != null) {
                rateParams = (LinearLayout.LayoutParams) rdoHigh.getLayoutParams();
                rateParams.rightMargin = dp(18);
                if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                    rateParams.width = dp(65);
                } else {
                    rateParams.width = dp(89);
                }

                rateParams.height = dp(22);
                rdoHigh.setLayoutParams(rateParams);
            }

            if (rdoSuper != null) {
                rateParams = (LinearLayout.LayoutParams) rdoSuper.getLayoutParams();
                if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                    rateParams.width = dp(65);
                } else {
                    rateParams.width = dp(89);
                }

                rateParams.height = dp(22);
                rdoSuper.setLayoutParams(rateParams);
            }
        } else {
            //更新容器外边距
            LinearLayout.LayoutParams rgrpLayoutParams = (LinearLayout.LayoutParams) rgrp_code_rates_layout.getLayoutParams();
            rgrpLayoutParams.topMargin = dp(24);
            rgrpLayoutParams.rightMargin = dp(8);
            rgrpLayoutParams.leftMargin = dp(8);
            rgrp_code_rates_layout.setLayoutParams(rgrpLayoutParams);

            //更新画面清晰度Raido容器的间距
            LinearLayout.LayoutParams grpParams = (LinearLayout.LayoutParams) grpChangeCodeRate.getLayoutParams();
            if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                grpParams.leftMargin = dp(6);
            } else {
                grpParams.leftMargin = 0;
            }
            grpChangeCodeRate.setLayoutParams(grpParams);

            //标准，高清
            LinearLayout.LayoutParams rateParams;
            if (rdoStandard != null) {
                rateParams = (LinearLayout.LayoutParams) rdoStandard.getLayoutParams();
                rateParams.rightMargin = dp(6);
                if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                    rateParams.width = dp(41);
                } else {
                    rateParams.width = dp(62);
                }

                rateParams.height = dp(22);
                rdoStandard.setLayoutParams(rateParams);
            }
            if (rdoHigh != null) {
                rateParams = (LinearLayout.LayoutParams) rdoHigh.getLayoutParams();
                rateParams.rightMargin = dp(6);
                if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                    rateParams.width = dp(41);
                } else {
                    rateParams.width = dp(62);
                }

                rateParams.height = dp(22);
                rdoHigh.setLayoutParams(rateParams);
            }
            if (rdoSuper != null) {
                rateParams = (LinearLayout.LayoutParams) rdoSuper.getLayoutParams();
                if (grpLineTextView != null && grpLineTextView.getVisibility() == View.VISIBLE) {
                    rateParams.width = dp(41);
                } else {
                    rateParams.width = dp(62);
                }

                rateParams.height = dp(22);
                rdoSuper.setLayoutParams(rateParams);
            }
        }
    }

    /**
     * Sizes the basic-action grid. Landscape uses a fixed 85dp height. It reads basicFunctionList,
     * so callers must fill the list before calling this.
     */
    public void updateSettingLayout(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            updateRgrp_code_ratesLayout(orientation);
            BasicFunctionViewUtils.updateViewMargin(mFunctionOptionGrid, dp(10), dp(20), dp(10), dp(0));
            ViewGroup.LayoutParams params = mFunctionOptionGrid.getLayoutParams();
            params.height = dp(85);
            mFunctionOptionGrid.setVerticalSpacing(dp(10));
            mFunctionOptionGrid.setLayoutParams(params);
        } else {
            // In portrait, size / 3 + 1 picks the height. For example, 5 actions give 2 and the
            // 170dp layout with 15dp row spacing, and exactly 3 actions also give 2. With 2
            // actions the result is 1, giving 85dp.
            int gridColumnCount = basicFunctionList.size() / 3 + 1;
            mFunctionOptionGrid.setHorizontalSpacing(dp(5));
            if (gridColumnCount > 1) {
                updateRgrp_code_ratesLayout(orientation);
                BasicFunctionViewUtils.updateViewMargin(mFunctionOptionGrid, dp(10), dp(60), dp(10), dp(0));
                ViewGroup.LayoutParams params = mFunctionOptionGrid.getLayoutParams();
                params.height = dp(170);
                mFunctionOptionGrid.setVerticalSpacing(dp(15));
                mFunctionOptionGrid.setLayoutParams(params);
            } else {
                updateRgrp_code_ratesLayout(orientation);
                BasicFunctionViewUtils.updateViewMargin(mFunctionOptionGrid, dp(10), dp(60), dp(10), dp(0));
                mFunctionOptionGrid.getLayoutParams();
                ViewGroup.LayoutParams params = mFunctionOptionGrid.getLayoutParams();
                params.height = dp(85);
                mFunctionOptionGrid.setLayoutParams(params);
            }
        }
    }

    /**
     * Both orientations use three columns; only the horizontal spacing differs, 10dp in landscape
     * and 15dp in portrait.
     */
    public void updateBasicFunctionGridColumn(int itemCount, int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            mFunctionOptionGrid.setNumColumns(3);
            mFunctionOptionGrid.setHorizontalSpacing(dp(10));
        } else {
            mFunctionOptionGrid.setNumColumns(3);
            mFunctionOptionGrid.setHorizontalSpacing(dp(15));
        }
    }

    /**
     * Offsets are fractions of the animated view's own size. mHideAnimation moves the container
     * from 0 to one full width to the right, and mShowAnimation moves it from one width back to 0,
     * both over 400ms. The setting pair moves the notice block by its own height, down to hide and
     * back up to show, over 200ms.
     */
    public void initSwipeAnim() {
        mHideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHideAnimation.setDuration(400);

        mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAnimation.setDuration(400);

        mSettingHideAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mSettingHideAnim.setDuration(200);

        mSettingShowAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mSettingShowAnim.setDuration(200);
    }

    /**
     * Opens the panel only when it is attached and emptyBgView is INVISIBLE, so repeated show
     * events do not restart the animation. On opening it records the state in the core, notifies
     * state listeners, sends switchShowDanmuStatus(false) and, for a logged-in user, requests the
     * live-push list that comes back in onQueryLivePushList. The final statistic is sent on every
     * call, even when nothing opens.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onShowSlideFunctionsComponent() {
        if (mRootView != null && mRootView.getParent() != null) {
            if (emptyBgView != null && emptyBgView.getVisibility() == View.INVISIBLE) {
                MLog.debug(this, "onShowSlideFunctionsComponent");
                ((ViewGroup) mRootView.getParent()).startAnimation(mShowAnimation);
                ((ViewGroup) mRootView.getParent()).setVisibility(View.VISIBLE);

                ICoreManager.getCore(IBasicFunctionCore.class).updateSlideFunctionComponentState(true);
                ICoreManager.notifyClients(IBasicFunctionClient.class, "onSlideFunctionComponentStateChanged", true);
                ICoreManager.notifyClients(IDanmuViewBasicClient.class, "switchShowDanmuStatus", false);

                if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                    ICoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
                }
                isOpenSlideFunction = true;
                // The red dot follows the style stored in the live-push core each time the panel
                // opens.
                if (ICoreManager.getCore(ILivePushCore.class).getRedDotStyle()) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            }
            // Set outside the opening branch, so the next show call sees VISIBLE and skips the
            // opening steps.
            if (emptyBgView != null) emptyBgView.setVisibility(View.VISIBLE);
        }
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(ICoreManager.getAuthCore().getUserId(), "51009", "0003");
    }

    /**
     * Mirror of onShowSlideFunctionsComponent. It returns early unless emptyBgView is VISIBLE,
     * then animates the container out, reports false to the core and listeners, and sends
     * switchShowDanmuStatus(true). It then marks emptyBgView INVISIBLE so a later show can open
     * the panel again. Once the panel is closed, further calls do nothing.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onHideSlideFunctionsComponent() {
        if (mRootView != null && mRootView.getParent() != null) {
            if (emptyBgView == null || emptyBgView.getVisibility() != View.VISIBLE) {
                return;
            }
            MLog.debug(this, "onHideSlideFunctionsComponent");
            ((ViewGroup) mRootView.getParent()).startAnimation(mHideAnimation);
            ((ViewGroup) mRootView.getParent()).setVisibility(View.GONE);

            ICoreManager.getCore(IBasicFunctionCore.class).updateSlideFunctionComponentState(false);
            ICoreManager.notifyClients(IBasicFunctionClient.class, "onSlideFunctionComponentStateChanged", false);
            ICoreManager.notifyClients(IDanmuViewBasicClient.class, "switchShowDanmuStatus", true);
            emptyBgView.setVisibility(View.INVISIBLE);
            isOpenSlideFunction = false;
        }
    }

    /**
     * Ignores answers for other users. For a non-empty list it colours the count inside the label:
     * the text before the count is 5 characters including the opening bracket, so the span runs
     * from 5 to length-1. For example, 12 entries give an 8-character text and a span over indexes
     * 5 and 6, just the digits. An empty list clears the red dot in the core and the view and
     * shows a zero count.
     */
    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onQueryLivePushList(int result, int pageNo, int endFlag, int size, List<SubscriptionInfo> list, long uid) {
        if (uid == CoreFactory.getCore(IAuthCore.class).getUserId() && liveNoticeName != null) {
            if (list.size() > 0) {
                String noticeText = "直播通知(" + list.size() + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(noticeText);
                try {
                    ForegroundColorSpan txtSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.tag_btn_normal));
                    builder.setSpan(txtSpan, 5, noticeText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    liveNoticeName.setText(builder);
                } catch (Exception ex) {
                    MLog.error(this, ex);
                }
            } else {
                ICoreManager.getCore(ILivePushCore.class).closeRedDot(false);
                redDot.setVisibility(View.GONE);
                liveNoticeName.setText("直播通知(0)");
            }
        }
    }

    /**
     * Re-fetches the live-push list only when the event reports success for the logged-in user's
     * own uid. onSubscribeResult below follows the same rule.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        if (anchorUid == CoreFactory.getCore(IAuthCore.class).getUserId() && success) {
            if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                ICoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
            }
        }
    }

    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        if (anchorUid == CoreFactory.getCore(IAuthCore.class).getUserId() && success) {
            if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                ICoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
            }
        }
    }

    /**
     * Adds a channel-preview entry to the feature grid when the count is positive and the channel
     * has no official program info, or when the channel link core is absent. The entry view is
     * inflated only while actionInfo is null; otherwise whatever actionInfo holds is registered
     * again. Taps on the entry reach onClick through previewEntrance.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onChannelPreviewCount(int count) {
        if (ICoreManager.getChannelLinkCore() == null || ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(channelLinkCore.getCurrentChannelInfo().topSid) == null) {
            if (count > 0) {
                if (actionInfo == null) {
                    actionInfo = new ActionInfo();
                    actionInfo.position = 1;
                    actionInfo.index = 0;
                    actionInfo.actionTag = "channel_preview_info";

                    previewEntrance = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_menu_biz_item_pre_entrance, null);
                    previewEntrance.setOnClickListener(SlideFunctionsComponent.this);

                    actionInfo.mActionViewCallBack = new ActionCallBack() {

                        @Override
                        public View onSetView() {
                            return previewEntrance;
                        }
                    };
                }
                // setAction hands the entry to the core, which then triggers the feature-list
                // update path.
                ICoreManager.getCore(IBasicFunctionCore.class).setAction(actionInfo);
            }
        }
    }

    /**
     * Replaces any bench entry. The old one is removed by its tag before a new ActionInfo with a
     * freshly inflated bench view is registered, so repeated bench-open events leave one bench
     * entry in the core.
     */
    private void onCreateBenchActionTag() {
        actionInfo = null;
        ICoreManager.getCore(IBasicFunctionCore.class).removeActionByTag("channel_bench_info");
        if (actionInfo == null) {
            actionInfo = new ActionInfo();
            actionInfo.position = 1;
            actionInfo.index = 6;
            actionInfo.actionTag = "channel_bench_info";

            benchView = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_menu_bench_item, null);
            benchView.setOnClickListener(SlideFunctionsComponent.this);
            actionInfo.mActionViewCallBack = new ActionCallBack() {

                @Override
                public View onSetView() {
                    return benchView;
                }
            };
        }
        ICoreManager.getCore(IBasicFunctionCore.class).setAction(actionInfo);
    }

    /**
     * For a logged-out user this shows the login prompt and closes any bench popup. Setting
     * mLoginHide before the popup is hidden lets onLoginSucceed reopen it after login.
     */
    @CoreEvent(coreClientClass = IBenchClient.class)
    public void showNewLoginDialog() {
        if (!ICoreManager.getCore(IAuthCore.class).isLogined()) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
            }
            if (iCompeteBenchBehavior != null) {
                mLoginHide = true;
                iCompeteBenchBehavior.hideBenchPopupComponent();
                iCompeteBenchBehavior = null;
            }
        }
    }

    /**
     * A newly opened bench always gets a fresh entry and a popup request, whether or not a popup
     * is already showing. showCompeteBenchPopupComponent reuses an existing popup instance.
     */
    @CoreEvent(coreClientClass = IBenchClient.class)
    public void onBenchBroadcastOpen(long result, BenchProtocol.GrabUserInfoProto grabUserInfoProto) {
        onCreateBenchActionTag();
        showCompeteBenchPopupComponent();
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(ICoreManager.getAuthCore().getUserId(), "51023", "0001");
    }

    /**
     * For a bench that is already open, the entry and popup are shown only when no popup exists
     * and the user has not dismissed one. A dismissal therefore holds until
     * showCompeteBenchPopupComponent builds a new popup and resets mManualClose.
     */
    @CoreEvent(coreClientClass = IBenchClient.class)
    public void onBenchBroadcastOpened(long result1, long result2, BenchProtocol.BroadInfoProto broadInfoProto) {
        if (iCompeteBenchBehavior == null && !mManualClose) {
            onCreateBenchActionTag();
            showCompeteBenchPopupComponent();
        }
    }

    /**
     * Drops the bench entry, then shows the popup if none is open and the user is still in a
     * channel.
     */
    @CoreEvent(coreClientClass = IBenchClient.class)
    public void onBenchBroadcastClose(BenchProtocol.GrabUserInfoProto grabUserInfoProto) {
        actionInfo = null;
        ICoreManager.getCore(IBasicFunctionCore.class).removeActionByTag("channel_bench_info");
        if (iCompeteBenchBehavior == null && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            showCompeteBenchPopupComponent();
        }
    }

    /**
     * Creates the popup lazily and resets mManualClose only when a new one is built. The dismiss
     * listener marks a manual close and drops the reference, so the next call builds a new popup.
     * The popup is shown through the child fragment manager under a fixed tag.
     */
    private void showCompeteBenchPopupComponent() {
        if (iCompeteBenchBehavior == null) {
            mManualClose = false;
            iCompeteBenchBehavior = CompeteBenchPopupComponent.newInstance();
            iCompeteBenchBehavior.setListener(new OnCompeteBenchDismissListener() {
                @Override
                public void onCompeteBenchDisMiss() {
                    mManualClose = true;
                    iCompeteBenchBehavior = null;
                }
            });
        }
        iCompeteBenchBehavior.showBenchPopupComponent(getChildFragmentManager(), "Compete_Bench_Popup_Component");
    }

    /**
     * Logout and kick-off both reset the notice label to a zero count and hide the red dot. The
     * null checks cover calls that arrive before onCreateView.
     */
    @Override
    public void onLogout() {
        if (liveNoticeName != null) {
            liveNoticeName.setText("直播通知(0)");
        }
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKickOff(byte[] res, int type) {
        if (liveNoticeName != null) {
            liveNoticeName.setText("直播通知(0)");
        }
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on every resume. The window brightness and the slider are re-applied from the live-room
     * cache, or from the system value, each time the component returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        initLightnessData();
    }

    /**
     * Routes clicks by view identity. A background tap broadcasts a hide request and also hides
     * directly; if the broadcast already closed the panel, the direct call does nothing. The
     * expand and pack toggles are ignored while the settings block is not bound.
     */
    @Override
    public void onClick(View v) {
        if (v == emptyBgView) {
            ICoreManager.notifyClients(IBasicFunctionClient.class, "onHideSlideFunctionsComponent");
            onHideSlideFunctionsComponent();
        } else if (v == llExpandBizItems) {
            if (rlSettingLivingNoticeContainer == null) return;
            expandMorePlayMethod();
        } else if (v == llExpandBizItems2) {
            if (rlSettingLivingNoticeContainer == null) return;
            packMorePlayMethod();
        } else if (v.getId() == R.id.rl_layout_living_notice) {
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(ICoreManager.getAuthCore().getUserId(), "51009", "0004");
            if (CoreFactory.getCore(IAuthCore.class).isLogined()) {
                ICoreManager.getCore(ILivePushCore.class).closeRedDot(false);
                redDot.setVisibility(View.GONE);
                ICoreManager.getCore(ILivePushCore.class).clearLiveNoticeListAnimation();
                showLivePushNoticeFragment(getTemplate(), getFragmentManager());
                onHideSlideFunctionsComponent();
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                    onHideSlideFunctionsComponent();
                }
            }
        } else if (v == previewEntrance) {
            // Opens the preview page with the context cast to Activity, then sends a click
            // statistic.
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLivingPerviewPage((Activity) getContext());
            CoreFactory.getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51009", "0008");
        } else if (v == benchView) {
            // Reopens the bench popup, reusing it if present, and closes the panel. This is also
            // how a popup closed by the user can be brought back.
            showCompeteBenchPopupComponent();
            onHideSlideFunctionsComponent();
        }
    }

    /**
     * Runs only from the collapsed state, when the settings block is visible. It slides the
     * settings block down and hides it, swaps the toggles and grows the feature area to three
     * times the collapsed height, then feeds the full list. For example, the portrait 150dp area
     * becomes 450dp.
     */
    public void expandMorePlayMethod() {
        if (rlSettingLivingNoticeContainer.getVisibility() == View.VISIBLE) {
            rlSettingLivingNoticeContainer.startAnimation(mSettingHideAnim);
            rlSettingLivingNoticeContainer.setVisibility(View.GONE);

            llExpandBizItems.setVisibility(View.GONE);
            llExpandBizItems2.setVisibility(View.VISIBLE);

            BasicFunctionViewUtils.updateViewDimension(rlBizContainer, LinearLayout.LayoutParams.MATCH_PARENT, PORTRAIT_BIZ_LAYOUT_HEIGHT * 3);

            // isRefreshVisibility true returns the whole list and leaves the toggles as just set.
            List<ActionInfo> actionInfos = buildBizFunctionDataList(true);

            MLog.debug(this, "[devuser] expandMorePlayMethod actionInfos = " + actionInfos);
            if (mBizFunctionAdapter != null) {
                mBizFunctionAdapter.updateFunctionOptionList(actionInfos);
            }
        }
    }

    /**
     * Reverse of expandMorePlayMethod, run only while the settings block is hidden. It restores
     * the block with the show animation, swaps the toggles back and shrinks the feature area to
     * the collapsed height, then feeds the list built with isRefreshVisibility false.
     * onScreenOrientationChanged calls it to return to the collapsed state after a rotation.
     */
    public void packMorePlayMethod() {
        if (rlSettingLivingNoticeContainer.getVisibility() != View.VISIBLE) {
            rlSettingLivingNoticeContainer.startAnimation(mSettingShowAnim);
            rlSettingLivingNoticeContainer.setVisibility(View.VISIBLE);
            llExpandBizItems.setVisibility(View.VISIBLE);
            llExpandBizItems2.setVisibility(View.GONE);
            BasicFunctionViewUtils.updateViewDimension(rlBizContainer, LinearLayout.LayoutParams.MATCH_PARENT, PORTRAIT_BIZ_LAYOUT_HEIGHT);

            List<ActionInfo> actionInfos = buildBizFunctionDataList(false);

            MLog.debug(this, "[devuser] packMorePlayMethod actionInfos = " + actionInfos);
            if (mBizFunctionAdapter != null) {
                mBizFunctionAdapter.updateFunctionOptionList(actionInfos);
            }
        }
    }

    /**
     * These read the toggle state: the expand toggle shows when the grid is collapsed and
     * overflowing, the pack toggle when it is expanded. buildBizFunctionDataList relies on them to
     * tell which state it is in.
     */
    public boolean isExpandViewVisible() {
        return llExpandBizItems != null && llExpandBizItems.getVisibility() == View.VISIBLE;
    }

    public boolean isPackViewVisible() {
        return llExpandBizItems2 != null && llExpandBizItems2.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs when feature callbacks change in the core. Rebuilding with isRefreshVisibility false
     * also re-decides the toggles for the new entry count.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onBizFunctionCallBackUpdate() {
        List<ActionInfo> actionInfoList = buildBizFunctionDataList(false);

        MLog.debug(this, "[devuser] onBizFunctionCallBackUpdate actionInfoList = " + actionInfoList);
        if (mBizFunctionAdapter != null) {
            mBizFunctionAdapter.updateFunctionOptionList(actionInfoList);
        }
    }

    /**
     * Refills bizFunctionList in a fixed order. Lucky wheel and love heart come first when their
     * callbacks are set, then ambient light and vote when their callbacks are set and not marked
     * hidden, then the core's custom actions. With isRefreshVisibility false it also sets the
     * toggles and may trim the result. For example, with 5 entries in portrait (lineItemsSize 3)
     * and the grid collapsed, the expand toggle shows and entries 0–2 are returned; expanded, all
     * 5 are returned.
     */
    public List<ActionInfo> buildBizFunctionDataList(boolean isRefreshVisibility) {
        if (bizFunctionList == null) {
            bizFunctionList = new ArrayList<>();
        }
        bizFunctionList.clear();

        if (basicFunctionCore.getLuckyWheelCallBack() != null) {
            MLog.debug(this, "[devuser] add LuckyWheelCallBack");
            ActionInfo luckyWheelInfo = new ActionInfo();
            luckyWheelInfo.actionIconResId = R.drawable.img_slide_menu_biz_wheel;
            luckyWheelInfo.actionName = "幸运转盘";
            // Each entry's click handler closes the panel first and then re-reads the callback
            // from the core, which may have been cleared since the list was built.
            luckyWheelInfo.actionClickListener = new ActionInfo.ActionClickListener() {
                @Override
                public void onClick() {
                    onHideSlideFunctionsComponent();
                    if (basicFunctionCore.getLuckyWheelCallBack() != null) {
                        basicFunctionCore.getLuckyWheelCallBack().onClick();
                    }
                }
            };
            bizFunctionList.add(luckyWheelInfo);
        }

        if (basicFunctionCore.getLoveHearCallBack() != null) {
            MLog.debug(this, "[devuser] add LoveHearCallBack");
            ActionInfo loveHeartInfo = new ActionInfo();
            loveHeartInfo.actionIconResId = R.drawable.img_slide_menu_biz_heart;
            loveHeartInfo.actionName = "点心";
            loveHeartInfo.actionClickListener = new ActionInfo.ActionClickListener() {
                @Override
                public void onClick() {
                    onHideSlideFunctionsComponent();
                    if (basicFunctionCore.getLoveHearCallBack() != null) {
                        basicFunctionCore.getLoveHearCallBack().onClick();
                    }
                }
            };
            bizFunctionList.add(loveHeartInfo);
        }

        if (basicFunctionCore.getAmbientLightCallBack() != null && !basicFunctionCore.getAmbientLightHidden()) {
            MLog.debug(this, "[devuser] add AmbientLightCallBack");
            ActionInfo ambientLight = new ActionInfo();
            ambientLight.actionIconResId = R.drawable.img_slide_menu_biz_ambient_light;
            ambientLight.actionName = "氛围灯";
            ambientLight.actionClickListener = new ActionInfo.ActionClickListener() {
                @Override
                public void onClick() {
                    onHideSlideFunctionsComponent();
                    if (basicFunctionCore.getAmbientLightCallBack() != null) {
                        basicFunctionCore.getAmbientLightCallBack().onClick();
                    }
                }
            };
            bizFunctionList.add(ambientLight);
        }

        if (basicFunctionCore.getVoteActionCallBack() != null && !basicFunctionCore.getVoteActionHidden()) {
            MLog.debug(this, "[devuser] add VoteActionCallBack");
            ActionInfo voteInfo = new ActionInfo();
            voteInfo.actionIconResId = R.drawable.img_slide_menu_biz_vote;
            voteInfo.actionName = "投票";
            voteInfo.actionClickListener = new ActionInfo.ActionClickListener() {
                @Override
                public void onClick() {
                    onHideSlideFunctionsComponent();
                    if (basicFunctionCore.getVoteActionCallBack() != null) {
                        basicFunctionCore.getVoteActionCallBack().onClick();
                    }
                }
            };
            bizFunctionList.add(voteInfo);
        }

        // Custom actions are appended after the built-in entries, so they always follow them. The
        // addAll result is only logged.
        boolean addrs = bizFunctionList.addAll(basicFunctionCore.getCustomActionList());

        MLog.debug(this, "[devuser] addrs=" + addrs + "  bizFunctionList=" + bizFunctionList);

        if (llExpandBizItems != null) {
            try {
                // Toggle state is recomputed only on non-refresh builds. The expand and pack
                // methods pass true, so the toggles they have just set stay as they are.
                if (!isRefreshVisibility) {
                    if (bizFunctionList.size() <= lineItemsSize) {
                        llExpandBizItems.setVisibility(View.GONE);

                        // Everything fits in one row but the grid is expanded. The settings block
                        // and the collapsed height are restored, and the full list is returned
                        // while the pack toggle is hidden.
                        if (isPackViewVisible()) {
                            rlSettingLivingNoticeContainer.startAnimation(mSettingShowAnim);
                            rlSettingLivingNoticeContainer.setVisibility(View.VISIBLE);

                            llExpandBizItems2.setVisibility(View.GONE);
                            BasicFunctionViewUtils.updateViewDimension(rlBizContainer, LinearLayout.LayoutParams.MATCH_PARENT, PORTRAIT_BIZ_LAYOUT_HEIGHT);

                            return bizFunctionList;
                        }
                    } else {
                        // With overflow while expanded, the expanded state and the full list are
                        // kept. Otherwise the expand toggle is offered and the trimming below
                        // applies.
                        if (isPackViewVisible()) {
                            llExpandBizItems.setVisibility(View.GONE);
                            llExpandBizItems2.setVisibility(View.VISIBLE);
                            return bizFunctionList;
                        } else {
                            llExpandBizItems.setVisibility(View.VISIBLE);
                            llExpandBizItems2.setVisibility(View.GONE);
                        }
                    }
                }

                // collapsed state shows only the first row
                if (!isRefreshVisibility) {
                    // A new list is returned here, so bizFunctionList itself stays complete for a
                    // later expand.
                    if (bizFunctionList.size() > lineItemsSize && isExpandViewVisible()) {
                        List<ActionInfo> actionInfoList = new ArrayList<>();
                        for (int i = 0; i < lineItemsSize; i++) {
                            actionInfoList.add(bizFunctionList.get(i));
                        }
                        return actionInfoList;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        MLog.info(this, "[devuser] bizFunctionList size=" + bizFunctionList);
        return bizFunctionList;
    }

    /**
     * Sets the feature grid to 4 columns in landscape and 3 in portrait. It is called from the
     * same methods that set lineItemsSize.
     */
    public void updateSettingFunctionGridColumn(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            mBizGridView.setNumColumns(4);
        } else {
            mBizGridView.setNumColumns(3);
        }
    }

    /**
     * Applies the window brightness first, then positions the slider and attaches its listener.
     * Both steps treat a negative live-room cache as having no cached value.
     */
    private void initLightnessData() {
        initSystemBrightness();
        initLightnessSeekBar();
    }

    /**
     * Ignored until onCreateView has bound the grid. After that it rebuilds the list for the
     * current orientation and pushes it into the existing adapter without replacing it.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onSetFunctionMenuOptionList(final List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptionList) {
        MLog.debug(this, "runtime onSetFunctionMenuOptionList");
        if (mFunctionOptionGrid == null) return;

        List<ActionInfo> actionInfoList = buildBasicFunctionDataList(functionMenuOptionList, getContext().getResources().getConfiguration().orientation);
        updateBasicFunctionGridColumn(actionInfoList.size(), getContext().getResources().getConfiguration().orientation);
        mBasicFunctionAdapter.updateFunctionOptionList(actionInfoList);
    }

    /**
     * Clears and refills basicFunctionList; a null or empty option list leaves it empty. Otherwise
     * LISTENSHOW, PRIVATECHAT and SUB_CHANNEL entries are added when present in the options,
     * followed by clear-screen and audio-mode, and then live-room management for OW or VP users.
     * For example, options {PRIVATECHAT} for a user who is neither give 3 entries: private chat,
     * clear screen and audio mode.
     */
    public List<ActionInfo> buildBasicFunctionDataList(final List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptionList, int orientation) {
        MLog.debug(this, "buildBasicFunctionDataList functionMenuOptions=" + functionMenuOptionList);
        if (basicFunctionList == null) {
            basicFunctionList = new ArrayList<>();
        }
        basicFunctionList.clear();

        if (functionMenuOptionList != null && functionMenuOptionList.size() > 0) {
            if (functionMenuOptionList.contains(IBasicFunctionCore.FunctionMenuOption.LISTENSHOW)) {
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.actionTag = "LISTENSHOW";
                actionInfo.actionIconResId = R.drawable.bg_slide_function_component_listen;
                actionInfo.actionName = "最小化";
                // The LISTENSHOW entry leaves the room through hangUpLiveRoom, which finishes the
                // activity.
                actionInfo.actionClickListener = new ActionInfo.ActionClickListener() {
                    @Override
                    public void onClick() {
                        hangUpLiveRoom();
                    }
                };
                basicFunctionList.add(actionInfo);
            }

            if (functionMenuOptionList.contains(IBasicFunctionCore.FunctionMenuOption.PRIVATECHAT)) {
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.actionTag = "PRIVATECHAT";
                actionInfo.actionIconResId = R.drawable.bg_slide_function_component_private_chat;
                actionInfo.actionName = "私聊";
                actionInfo.actionClickListener = new ActionInfo.ActionClickListener() {
                    @Override
                    public void onClick() {
                        // The unread count is reset and the basic grid rebuilt with a fresh
                        // adapter before chat opens. A private-chat callback registered in the
                        // core takes precedence over privateChat().
                        onHideSlideFunctionsComponent();
                        MLog.debug(this, "[devuser] 私聊 callback = " + basicFunctionCore.getPrivateChatCallBack());

                        ICoreManager.getCore(IPrivateChatCore.class).resetUnReadMessageCount();
                        initBasicFunctionListView();

                        if (basicFunctionCore.getPrivateChatCallBack() != null) {
                            basicFunctionCore.getPrivateChatCallBack().onClick();
                        } else {
                            privateChat();
                        }
                    }
                };
                basicFunctionList.add(actionInfo);
            }

            if (functionMenuOptionList.contains(IBasicFunctionCore.FunctionMenuOption.SUB_CHANNEL)) {
                ActionInfo actionInfo = new ActionInfo();
                actionInfo.actionTag = "SUB_CHANNEL";
                actionInfo.actionIconResId = R.drawable.bg_slide_function_component_subchannel;
                actionInfo.actionName = "子频道";
                actionInfo.actionClickListener = new ActionInfo.ActionClickListener() {
                    @Override
                    public void onClick() {
                        subChannel();
                    }
                };
                basicFunctionList.add(actionInfo);
            }

            MLog.debug(this, "[devuser] 清屏");
            ActionInfo hideElementsAction = new ActionInfo();
            hideElementsAction.actionTag = "HIDE_ELEMENTS";
            hideElementsAction.actionIconResId = R.drawable.bg_slide_function_component_hide_element_mode;
            hideElementsAction.actionName = "清屏";
            hideElementsAction.actionClickListener = new ActionInfo.ActionClickListener() {
                @Override
                public void onClick() {
                    // Sends the statistic, closes the panel, then asks the core to hide the screen
                    // elements.
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(ICoreManager.getAuthCore().getUserId(), "51001", "0057");

                    onHideSlideFunctionsComponent();
                    basicFunctionCore.hideScreenElementsView();
                }
            };
            basicFunctionList.add(hideElementsAction);

            MLog.debug(this, "[devuser] 音频/视频模式");
            ActionInfo audioMode = new ActionInfo();
            audioMode.actionTag = "AUDIO_MODE";
            audioMode.actionIconResId = R.drawable.bg_slide_function_component_voice_mode;
            audioMode.actionName = "音频模式";
            audioMode.actionClickListener = new ActionInfo.ActionClickListener() {
                @Override
                public void onClick() {
                    // Toggles video stop in the media core and then reads the new flag. Stopped
                    // video sends one statistic code when the channel has no video and another
                    // when it does; resumed video sends the first code.
                    onHideSlideFunctionsComponent();
                    ICoreManager.getCore(IMediaVideoBasicCore.class).onVideoStopSwitch();
                    if (ICoreManager.getCore(IMediaVideoBasicCore.class).getVideoStopFlag()) {
                        MLog.debug(this, "[devuser] video off, button disable");
                        if (!ICoreManager.getMediaCore().channelHasVideo()) {
                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(ICoreManager.getAuthCore().getUserId(), "51001", "0055");
                        } else {
                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(ICoreManager.getAuthCore().getUserId(), "51001", "0056");
                        }
                    } else {
                        MLog.debug(this, "[devuser] video on, button normal");
                        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(ICoreManager.getAuthCore().getUserId(), "51001", "0055");
                    }
                }
            };
            basicFunctionList.add(audioMode);
            MLog.debug(this, "[devuser] 直播间管理");
            if (ICoreManager.getChannelLinkCore().isChannelOW() || ICoreManager.getChannelLinkCore().isChannelVP()) {//主播或房管
                ActionInfo liveRoomManageAction = new ActionInfo();
                liveRoomManageAction.actionTag = "LIVE_MANAGE";
                liveRoomManageAction.actionIconResId = R.drawable.bg_slide_function_component_live_manage;
                liveRoomManageAction.actionName = "直播间管理";
                liveRoomManageAction.actionClickListener = new ActionInfo.ActionClickListener() {
                    @Override
                    public void onClick() {
                        // VP is checked before OW, so a user matching both goes to the settings
                        // page rather than the management page.
                        if (checkActivityValid()) {
                            long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
                            long ssid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                            if (ICoreManager.getChannelLinkCore().isChannelVP()) {
                                CoreApiManager.getInstance().getApi(BasicFunctionApi.class).navToLiveRoomSetting(getActivity(), sid, ssid);
                            } else if (ICoreManager.getChannelLinkCore().isChannelOW()) {
                                CoreApiManager.getInstance().getApi(BasicFunctionApi.class).navToLiveRoomManage(getActivity(), sid, ssid);
                            }
                            CoreFactory.getCore(IHiidoStatisticCore.class)
                                    .sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0010");
                        }
                    }
                };
                basicFunctionList.add(liveRoomManageAction);
            }
        }
        MLog.debug(this, "buildBasicFunctionDataList basicFunctionList=" + basicFunctionList.size());
        // Sizing depends on the new count, so it runs after the list is complete and before the
        // list is returned.
        updateSettingLayout(orientation);
        return basicFunctionList;
    }

    /**
     * Re-applies the layout for destOrientation, returns the feature grid to the collapsed state,
     * rebuilds the feature list and recreates the basic grid. The adapt methods must run first
     * because they set lineItemsSize and PORTRAIT_BIZ_LAYOUT_HEIGHT, which the following calls
     * use.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onScreenOrientationChanged(int originalOrientation, int destOrientation) {
        MLog.debug(this, "[devuser] SlideFunctionsComponent onScreenOrientationChanged");
        if (Configuration.ORIENTATION_LANDSCAPE == destOrientation) {
            //变为横屏
            adaptLandscapeScreen();
        } else {
            //变为竖屏
            adaptPortraitScreen();
        }

        packMorePlayMethod();
        onBizFunctionCallBackUpdate();
        initBasicFunctionListView();
    }

    /**
     * A negative live-room cache leaves the window brightness untouched. Otherwise
     * setScreenBrightness applies the cached value and also writes it to the preference.
     */
    public void initSystemBrightness() {
        int prefBrightness = CommonPref.instance().getInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, PERF_BASIC_FUNCTION_LIGTHNESS_VALUE_DEFAULT);
        int liveRoomCacheBrightness = basicFunctionCore.getLiveRoomBrightnessCache();

        MLog.debug(this, "[devuser] init prefBrightness=" + prefBrightness + " | liveRoomCacheBrightness=" + liveRoomCacheBrightness);

        if (liveRoomCacheBrightness >= 0) {
            setScreenBrightness(liveRoomCacheBrightness);
        }
    }

    /**
     * Places the slider at the cached live-room value, or at the system brightness when the cache
     * is negative, then attaches a listener that saves and applies every change. On release the
     * value is also stored as the live-room cache, which later resumes and initSystemBrightness
     * read.
     */
    private void initLightnessSeekBar() {
        int sysBrightness = BrightnessUtils.getScreenBrightness(getActivity());
        int prefBrightness = CommonPref.instance().getInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, PERF_BASIC_FUNCTION_LIGTHNESS_VALUE_DEFAULT);
        int liveRoomCacheBrightness = basicFunctionCore.getLiveRoomBrightnessCache();

        MLog.debug(this, "[devuser] init systBrightness=" + sysBrightness + " | prefBrightness=" + prefBrightness
                + " | liveRoomCacheBrightness=" + liveRoomCacheBrightness);

        if (liveRoomCacheBrightness >= 0) {
            seekBarLightController.setProgress(liveRoomCacheBrightness);
        } else {
            seekBarLightController.setProgress(sysBrightness);
        }

        // onProgressChanged does not check fromUser, so programmatic setProgress calls, such as
        // the one in onSetScreenBrightness, also save and apply the value.
        seekBarLightController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MLog.debug(this, "[devuser] onProgressChanged saveBrightness " + progress);
                CommonPref.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, progress);
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(ICoreManager.getAuthCore().getUserId(), "51009", "0002");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MLog.debug(this, "[devuser] onStopTrackingTouch saveBrightness " + seekBar.getProgress());

                CommonPref.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, seekBar.getProgress());
                basicFunctionCore.setLiveRoomBrightnessCache(seekBar.getProgress());
                setScreenBrightness(seekBar.getProgress());
            }
        });
    }

    /**
     * Ignores negative values and invalid activities. Otherwise it stores the value in the
     * preference and applies it through BrightnessUtils, and any failure is only logged.
     */
    private void setScreenBrightness(int progress) {
        if (progress < 0) return;
        if (!checkActivityValid()) return;
        try {
            MLog.info(this, "setScreenBrightness " + progress);
            CommonPref.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, progress);
            BrightnessUtils.setBrightness(getActivity(), progress);
        } catch (Throwable throwable) {
            MLog.error(this, "setScreenBrightness error! " + throwable);
        }
    }

    /**
     * Handles a brightness change from elsewhere. When the slider exists, it updates the
     * preference, the live-room cache and the slider, whose listener also applies the value. The
     * final direct call applies it even when the slider is not yet bound.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onSetScreenBrightness(int progress) {
        if (seekBarLightController != null) {
            CommonPref.instance().putInt(PERF_BASIC_FUNCTION_LIGTHNESS_VALUE, progress);
            basicFunctionCore.setLiveRoomBrightnessCache(progress);
            seekBarLightController.setProgress(progress);
        }
        setScreenBrightness(progress);
    }

    /**
     * Saves the live-room brightness, the current channel ids and isKeep true into the core's
     * holder, reusing an existing holder. Both room-exit paths call it before finishing the
     * activity.
     */
    private void updateBrightnessHolder() {
        BrightnessHolder holder = basicFunctionCore.getBrightnessHolder();
        if (holder == null) {
            holder = new BrightnessHolder();
        }
        holder.value = basicFunctionCore.getLiveRoomBrightnessCache();
        holder.sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        holder.subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        holder.isKeep = true;

        basicFunctionCore.setBrightnessHolder(holder);
    }

    /**
     * Closes the panel and flips orientation based on the current configuration, sending a
     * separate statistic for each direction.
     */
    private void rotateScreenOrientation() {
        onHideSlideFunctionsComponent();
        if (checkActivityValid()) {
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                if (checkActivityValid()) {
                    ScreenRotationUtils.setScreenLandscape(getActivity());
                }
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(ICoreManager.getAuthCore().getUserId(), "51009", "0001");
            } else {
                if (checkActivityValid()) {
                    ScreenRotationUtils.setScreenPortrait(getActivity());
                }
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(ICoreManager.getAuthCore().getUserId(), "51009", "0006");
            }
        }
    }

    /**
     * Leaves the room. It closes the panel, announces a landscape-to-portrait change to
     * orientation listeners, records portrait in the core, notifies onLiveRoomHangUp and saves
     * brightness. It then finishes the activity and leaves the channel, but only while the
     * activity is still valid.
     */
    public void hangUpLiveRoom() {
        onHideSlideFunctionsComponent();
        ICoreManager.notifyClients(
                IBasicFunctionClient.class,
                "onScreenOrientationChanged",
                Configuration.ORIENTATION_LANDSCAPE,
                Configuration.ORIENTATION_PORTRAIT);
        ICoreManager.getCore(IBasicFunctionCore.class).setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        ICoreManager.notifyClients(IBasicFunctionClient.class, "onLiveRoomHangUp");
        CoreFactory.getCore(IHiidoStatisticCore.class)
                .sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0007");
        updateBrightnessHolder();
        if (checkActivityValid()) {
            getActivity().finish();
            ICoreManager.getChannelLinkCore().leaveChannel();
        }
    }

    /**
     * Logged-in users get a private-chat request carrying the current top mic id. Other users see
     * the login prompt, shown only while the activity is valid.
     */
    private void privateChat() {
        if (isLogined()) {
            ICoreManager.notifyClients(IProfileBasicClient.class, "showPrivateChatFragment", ICoreManager.getChannelLinkCore().getCurrentTopMicId());
        } else {
            if (checkActivityValid()) {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                }
            }
        }
    }

    /**
     * Shows the live-notice dialog from the template's ILiveNoticeBehavior only when the core is
     * not already in list state and the fragment is not added. The state is set first, so a second
     * tap cannot show it twice. show() commits a fragment transaction, which throws
     * IllegalStateException once the host has saved its state; both exception types are logged and
     * swallowed.
     */
    public void showLivePushNoticeFragment(Template template, FragmentManager fragmentManager) {
        if (template == null || template.getComponentBehavior(ILiveNoticeBehavior.class) == null) return;

        DialogFragment fragment = template.getComponentBehavior(ILiveNoticeBehavior.class).getComponent();
        if (!ICoreManager.getCore(ILivePushCore.class).getLiveNoticeState() && fragment != null && !fragment.isAdded()) {
            ICoreManager.getCore(ILivePushCore.class).onLiveNoticeListState(true);
            try {
                fragment.show(fragmentManager, "BasicLivePushComponent");
            } catch (IllegalStateException e) {
                MLog.error(this, "showLivePushNoticeFragment IllegalStateException " + e);
            } catch (Exception e) {
                MLog.error(this, "showLivePushNoticeFragment Exception " + e);
            }
        }
    }

    /**
     * Closes the panel, then opens the sub-channel page only when the network is available. The
     * statistic is sent only while the activity is valid.
     */
    private void subChannel() {
        onHideSlideFunctionsComponent();
        if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class).isNetworkAvailable(getContext())) {
            basicFunctionApi.subChannel(getActivity());
            if (checkActivityValid()) {
                CoreFactory.getCore(IHiidoStatisticCore.class)
                        .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "ChannelMoreSubClick");
            }
        }
    }

    /**
     * Completes two deferred actions. When getFlyTicketTrans is set, it opens the chat activity
     * with the channel ids and clears the flag. A bench popup closed by showNewLoginDialog is
     * shown again.
     */
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);

        if (basicFunctionCore.getFlyTicketTrans()) {
            CoreApiManager.getInstance().getApi(BasicFunctionApi.class).toMyChatActivity(getActivity(),
                    true, channelLinkCore.getCurrentChannelInfo().topASid, channelLinkCore.getCurrentChannelInfo().subSid);
            basicFunctionCore.setFlyTicketTrans(false);
        }
        if (mLoginHide) {
            mLoginHide = false;
            showCompeteBenchPopupComponent();
        }
    }

    /**
     * A failed login clears the pending flag, so it cannot fire on a later successful login.
     */
    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        basicFunctionCore.setFlyTicketTrans(false);
    }

    /**
     * Rebuilds the basic grid for logged-in users when a one-chat text arrives.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelOneChat(OneChatText et) {
        MLog.info(this, "[onCurrentChannelOneChat] et = " + et);
        if (et != null) {
            if (ICoreManager.getAuthCore().isLogined()) {
                initBasicFunctionListView();
            }
        }
    }

    /**
     * Resets per-channel state. Logged-in users get the unread count cleared and the basic grid
     * rebuilt. The line list is cleared and the label reset to its initial text and hidden.
     * Pending break and line-switch runnables are cancelled, the break dialog is dismissed and
     * isBreakLine is cleared.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        MLog.debug(this, "[leaveCurrentChannel]");
        if (ICoreManager.getAuthCore().isLogined()) {
            ICoreManager.getCore(IPrivateChatCore.class).resetUnReadMessageCount();
            initBasicFunctionListView();
        }

        if (mCodeRateLineInfoList != null) {
            mCodeRateLineInfoList.clear();
        }

        if (grpLineTextView != null) {
            grpLineTextView.setText(R.string.channel_lineCode_init);
            grpLineTextView.setVisibility(View.GONE);
        }
        getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);
        if (roundChangeLineRunnable != null) {
            getHandler().removeCallbacks(roundChangeLineRunnable);
        }
        if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
            onMultiRoadBroadDialogLinkManager.dismissDialog();
        }
        isBreakLine = false;
    }

    /**
     * Each of these media events rebuilds the basic list in place through
     * refreshBasicFunctionListView.
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStopFlagSwitch(boolean videoStopFlag) {
        MLog.debug(this, "[devuser] SlideFunctionsComponent onMediaVideoBasicStopFlagSwitch stopFlag = " + videoStopFlag);
        refreshBasicFunctionListView();
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicAutomaticallyStop() {
        refreshBasicFunctionListView();
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicFirstHasVideo(int appid, long sid, long topSid, long ssid, boolean isHasVideo) {
        refreshBasicFunctionListView();
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStreamArrive(int height, int width) {
        refreshBasicFunctionListView();
    }

    /**
     * Works like initBasicFunctionListView but keeps the existing adapter, so
     * mBasicFunctionAdapter must already exist from onCreateView.
     */
    private void refreshBasicFunctionListView() {
        if (ICoreManager.getCore(IBasicFunctionCore.class).getFunctionMenuOptionList() != null) {
            basicFunctionList = buildBasicFunctionDataList(ICoreManager.getCore(IBasicFunctionCore.class).getFunctionMenuOptionList(), getResources().getConfiguration().orientation);
        }
        updateBasicFunctionGridColumn(basicFunctionList.size(), getResources().getConfiguration().orientation);
        mBasicFunctionAdapter.updateFunctionOptionList(basicFunctionList);
    }

    //监听返回按钮的处理
    @Override
    public boolean onBackPressed() {
        // Handles back in three steps. An open panel is closed through the core; otherwise
        // landscape returns to portrait; otherwise the room is left as in hangUpLiveRoom, without
        // closing the panel or announcing an orientation change. Returns false only when the
        // activity is no longer valid.
        boolean processed = false;
        if (!checkActivityValid()) return processed;

        if (ICoreManager.getCore(IBasicFunctionCore.class).isSlideFunctionComponentShowing()) {
            ICoreManager.getCore(IBasicFunctionCore.class).hideSlideFunctionsComponent();
            processed = true;
        } else {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                ScreenRotationUtils.setScreenPortrait(getActivity());
                processed = true;
            } else {
                ICoreManager.getCore(IBasicFunctionCore.class).setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
                ICoreManager.notifyClients(IBasicFunctionClient.class, "onLiveRoomHangUp");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0007");
                updateBrightnessHolder();
                if (checkActivityValid()) {
                    getActivity().finish();
                    ICoreManager.getChannelLinkCore().leaveChannel();
                }
                processed = true;
            }
        }
        return processed;
    }

    @Override
    public boolean persist() {
        return true;
    }

    /**
     * The token check prevents a second registration when the view is recreated during the
     * component's lifetime.
     */
    private void careBackPress() {
        if (getTemplate() == null) return;
        if (getTemplate().getBackPressedDispatcher() != null && backPressedToken == 0) {
            backPressedToken = getTemplate().getBackPressedDispatcher().careBackPressed(this);
        }
    }

    /**
     * Called from onDestroy, so the registration survives view recreation.
     */
    private void cancleCareBackPress() {
        if (getTemplate() == null) return;
        if (getTemplate().getBackPressedDispatcher() != null) {
            if (backPressedToken != 0) {
                getTemplate().getBackPressedDispatcher().cancel(backPressedToken);
                backPressedToken = 0;
            }
        }
    }

    /**
     * Toggles between portrait and landscape based on the current configuration, only while the
     * activity is valid.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onUpdateScreenOrientation() {
        if (checkActivityValid()) {
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                ScreenRotationUtils.setScreenLandscape(getActivity());
            } else {
                ScreenRotationUtils.setScreenPortrait(getActivity());
            }
        }
    }

    /**
     * After the base handling, the basic grid is rebuilt with a new adapter for the new
     * orientation.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        MLog.debug(this, "[devuser] SlideFunctionsComponent onOrientationChanged");
        initBasicFunctionListView();
    }

    /**
     * Any non-null notification lights the red dot, but only while the panel is open.
     */
    @Override
    public void onNotify(NotifyInfo notifyInfo) throws Exception {
        super.onNotify(notifyInfo);
        if (isOpenSlideFunction) {
            if (notifyInfo != null) {
                redDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each successful join asks for the preview count of the joined channel.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            queryChannelPreviewCount(channelInfo.topSid, channelInfo.subSid);
        }
    }

    /**
     * Role changes can add or remove the live-room management entry, so the basic grid is rebuilt.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelCurrentLoginRolers(ChannelInfo newRoles, ChannelLoginUserPowerInfo noneRolePowerInfo, boolean isChannelUserChanged) {
        initBasicFunctionListView();
    }

    /**
     * A top sid of 0 is skipped. The count comes back through onChannelPreviewCount.
     */
    void queryChannelPreviewCount(long sid, long ssid) {
        if (sid != 0) {
            CoreFactory.getCore(ISubscribeCore.class).queryChannelPreviewCount(sid, ssid);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tears down view-bound helpers before calling super. This covers the code-rate module,
     * running swipe animations, core data, pending line runnables, the line popup and its
     * reference, the dialog manager reference and the label's drawable listener.
     */
    @Override
    public void onDestroyView() {
        if (codeRateModule != null) {
            codeRateModule.destroy();
            codeRateModule = null;
        }

        if (mShowAnimation != null) {
            if (!mShowAnimation.hasEnded()) {
                mShowAnimation.cancel();
            }
            mShowAnimation = null;
        }

        if (mHideAnimation != null) {
            if (!mHideAnimation.hasEnded()) {
                mHideAnimation.cancel();
            }
            mHideAnimation = null;
        }
        // Core data is cleared every time the view goes away, not only when the component is
        // destroyed.
        if (basicFunctionCore != null) {
            basicFunctionCore.clearData();
        }

        getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);

        dismissCodeLineListPopupWindow();

        if (roundChangeLineRunnable != null) {
            getHandler().removeCallbacks(roundChangeLineRunnable);
        }

        mCodeRateLineListPopupWindow = null;

        if (onMultiRoadBroadDialogLinkManager != null) {
            onMultiRoadBroadDialogLinkManager = null;
        }
        if (grpLineTextView != null) {
            grpLineTextView.setDrawableRightListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        cancleCareBackPress();
        super.onDestroy();
    }

    /**
     * Touch x positions in pixels for swipe-to-dismiss. xDown returns to 0 after each UP or
     * CANCEL.
     */
    private float xDown = 0.0f;
    private float xFinish = 0.0f;

    /**
     * Preference key under which every applied brightness value is written. 150 is the default
     * passed when the value is read.
     */
    public static final String PERF_BASIC_FUNCTION_LIGTHNESS_VALUE = "PERF_BASIC_FUNCTION_LIGTHNESS_VALUE";

    public static final int PERF_BASIC_FUNCTION_LIGTHNESS_VALUE_DEFAULT = 150;

    /**
     * Set when the break dialog leads into the line popup. It is cleared when the line recovers,
     * on channel leave, or on the first pick afterwards. The pick statistic sends key1 "0" while
     * it is set and "1" otherwise.
     */
    private boolean isBreakLine = false;
    /**
     * Posted with a 0–2 second delay when the current road breaks. If roads remain and the
     * activity is valid, it shows one OK dialog, dismissing any earlier one. The dialog's button
     * restores hidden screen elements, opens the panel and, a second later, opens the line list if
     * the panel is showing. The dialog manager is created once, from the context when one exists.
     */
    private Runnable onMultiRoadBroadCastRunnable = new Runnable() {
        @Override
        public void run() {
            List<Integer> multiRoadList = ICoreManager.getMediaCore().getMultiRoadIdList();
            MLog.info(TAG, "onMultiRoadBroadCastRunnable multiRoadIdList = " + multiRoadList);
            if (multiRoadList.size() > 0) {
                if (checkActivityValid()) {

                    if (onMultiRoadBroadDialogLinkManager == null) {
                        if (getContext() == null) {
                            onMultiRoadBroadDialogLinkManager = getLinkDialogManager();
                        } else {
                            onMultiRoadBroadDialogLinkManager = new DialogLinkManager(getContext());
                        }
                    }

                    if (onMultiRoadBroadDialogLinkManager != null) {
                        if (onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
                            onMultiRoadBroadDialogLinkManager.dismissDialog();
                        }
                        onMultiRoadBroadDialogLinkManager.showOkDialog("当前线路中断,请切换另一条线路观看吧~", false, false, new DialogLinkManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                if (ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                                    basicFunctionCore.showScreenElementsView();
                                }
                                if (!ICoreManager.getCore(IBasicFunctionCore.class).isSlideFunctionComponentShowing()) {
                                    onShowSlideFunctionsComponent();
                                }
                                // The 1000ms delay is longer than the 400ms slide-in animation of
                                // the panel.
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (checkActivityValid() || isResumed()) {
                                            isBreakLine = true;
                                            if (ICoreManager.getCore(IBasicFunctionCore.class).isSlideFunctionComponentShowing()) {
                                                showCodeLineListPopupWindow();
                                            }
                                        }
                                    }
                                }, 1000);
                            }

                        }, false, "去切换");
                    }
                }

            }
        }
    };

    //移动直播多路线路（码流切换）
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMultiRoadBroadCastNotify(List<Integer> multiRoadList) {
        // Refreshes the line list and any open popup. If the current road is back in the new list,
        // a pending break prompt is cancelled and any shown one dismissed.
        int currentRoadId = ICoreManager.getMediaCore().getmCurrentRoadId();
        MLog.info(TAG, "onMultiRoadBroadCastNotify multiRoadList  = " + multiRoadList + " currentRoadId = " + currentRoadId);
        initCodeRateLine();
        if (mCodeRateLineListPopupWindow != null && mCodeRateLineListPopupWindow.isShowing()) {
            notifyCodeLineListPopupWindowData();
        }

        if (multiRoadList.contains(currentRoadId)) {
            isBreakLine = false;
            getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);
            if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
                onMultiRoadBroadDialogLinkManager.dismissDialog();
            }
        }
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onCurrentMultiChangeNotify(int currentLineId) {
        // Same refresh and recovery as onMultiRoadBroadCastNotify, keyed on the reported current
        // line id.
        List<Integer> multiRoadList = ICoreManager.getMediaCore().getMultiRoadIdList();
        MLog.info(TAG, "onMultiRoadBroadCastNotify currentLineId  = " + currentLineId + " multiRoadList = " + multiRoadList);
        initCodeRateLine();
        if (mCodeRateLineListPopupWindow != null && mCodeRateLineListPopupWindow.isShowing()) {
            notifyCodeLineListPopupWindowData();
        }

        if (multiRoadList.contains(currentLineId)) {
            isBreakLine = false;
            getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);
            if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
                onMultiRoadBroadDialogLinkManager.dismissDialog();
            }
        }
    }

    //移动直播多路线路某一条断开通知
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMultiRoadBroadCastBrokenNotify(int roadId) {
        // Only a break of the current road, with roads still listed, schedules the break prompt,
        // replacing any pending post. Breaks of other roads just refresh the list and the open
        // popup.
        int currentRoadId = ICoreManager.getMediaCore().getmCurrentRoadId();
        List<Integer> multiRoadList = ICoreManager.getMediaCore().getMultiRoadIdList();
        MLog.info(TAG, "onMultiRoadBroadCastBrokenNotify roadId  = " + roadId
                + " currentRoadId = " + currentRoadId + " multiRoadIdList = " + multiRoadList);

        if (roadId == currentRoadId && multiRoadList.size() > 0) {
            initCodeRateLine();
            // nextInt(3) gives 0, 1 or 2, so the prompt appears after 0, 1 or 2 seconds.
            int num = new Random().nextInt(3);
            getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);
            getHandler().postDelayed(onMultiRoadBroadCastRunnable, num * 1000);
        } else {
            initCodeRateLine();
            if (mCodeRateLineListPopupWindow != null && mCodeRateLineListPopupWindow.isShowing()) {
                notifyCodeLineListPopupWindowData();
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo info) {
        // On this channel change the line UI is reset and all pending line work and prompts are
        // cancelled, so a break from the old state cannot prompt afterwards.
        // onChangeSubChannelSuccess below does the same.
        MLog.info(TAG, "onChannelTuoRenChanged");
        initCodeRateLine();
        getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);
        dismissCodeLineListPopupWindow();

        if (roundChangeLineRunnable != null) {
            getHandler().removeCallbacks(roundChangeLineRunnable);
        }

        if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
            onMultiRoadBroadDialogLinkManager.dismissDialog();
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChangeSubChannelSuccess(ChannelInfo info) {
        MLog.info(TAG, "onChangeSubChannelSuccess");
        initCodeRateLine();
        getHandler().removeCallbacks(onMultiRoadBroadCastRunnable);
        dismissCodeLineListPopupWindow();

        if (roundChangeLineRunnable != null) {
            getHandler().removeCallbacks(roundChangeLineRunnable);
        }
        if (onMultiRoadBroadDialogLinkManager != null && onMultiRoadBroadDialogLinkManager.isDialogShowing()) {
            onMultiRoadBroadDialogLinkManager.dismissDialog();
        }
    }

    private CodeRateLinePopupWindow mCodeRateLineListPopupWindow;
    /**
     * Cleared and refilled in place by initCodeRateLine. The same list object is handed to the
     * popup at creation and on each refresh.
     */
    private List<CodeRateLineInfo> mCodeRateLineInfoList = new ArrayList<>();

    private void initCodeRateLine() {
        if (grpLineTextView != null) {
            boolean multiRoadBroadCast = ICoreManager.getMediaCore().isMultiRoadBroadCast();
            MLog.info(TAG, "initCodeRateLine multiRoadBroadCast = " + multiRoadBroadCast);
            if (multiRoadBroadCast) {
                grpLineTextView.setVisibility(View.VISIBLE);
                mCodeRateLineInfoList.clear();
                int mCurrentRoadId = ICoreManager.getMediaCore().getmCurrentRoadId();
                List<Integer> multiRoadIdList = ICoreManager.getMediaCore().getMultiRoadIdList();
                MLog.info(TAG, "initCodeRateLine multiRoadIdList = " + multiRoadIdList + " mCurrentRoadId = " + mCurrentRoadId);
                int index = 0;
                for (int i = 0; i < multiRoadIdList.size(); i++) {
                    int roadId = multiRoadIdList.get(i);
                    CodeRateLineInfo codeRateLineInfo = new CodeRateLineInfo();
                    if (i == 0) {
                        if (roadId == 0) {
                            index = 0;
                        } else {
                            index = 1;
                        }
                    }
                    codeRateLineInfo.itemText = "线路 " + (index + 1);
                    index++;
                    codeRateLineInfo.roadId = roadId;
                    mCodeRateLineInfoList.add(codeRateLineInfo);
                    if (mCurrentRoadId == roadId) {
                        grpLineTextView.setText(codeRateLineInfo.itemText);
                    }
                }

                if (grpLineTextView.getText() != null && mCurrentRoadId != -1 && grpLineTextView.getText().equals(getString(R.string.channel_lineCode_init))) {
                    if (mCurrentRoadId == 0) {
                        grpLineTextView.setText("线路 1");
                    } else {
                        int size = mCodeRateLineInfoList.size();
                        String lineText = "线路 " + (size + 1);
                        grpLineTextView.setText(lineText);
                    }
                }

                // The dropdown drawable is set, at its minimum size, only when there are entries
                // to pick from.
                if (mCodeRateLineInfoList.size() > 0) {
                    Drawable lineDrawable = getResources().getDrawable(R.drawable.grbt__selector_icon);
                    lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(),
                            lineDrawable.getMinimumHeight());

                    grpLineTextView.setCompoundDrawables(null, null, lineDrawable, null);
                } else {
                    grpLineTextView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                mCodeRateLineInfoList.clear();
                grpLineTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the popup once, 57dp wide, over the shared entry list; later calls only push fresh
     * data. Picking an entry updates the label and shows line-change loading when the pick is a
     * different road and video is not stopped. The panel is then closed and a pick statistic sent.
     */
    private void initCodeLineListPopupWindow() {
        if (checkActivityValid()) {
            if (mCodeRateLineListPopupWindow == null) {
                mCodeRateLineListPopupWindow = new CodeRateLinePopupWindow(getActivity(), true, true, true, mCodeRateLineInfoList);
                mCodeRateLineListPopupWindow.setWidth(dp(57));
                mCodeRateLineListPopupWindow.setOnItemClickListener(new CodeRateLinePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, CodeRateLineInfo codeRateLineInfo) {
                        MLog.info(TAG, "mCodeRateLineListPopupWindow onItemClick position = " + position + " id = " + id + " codeRateLineInfo = " + codeRateLineInfo + " isBreakLine = " + isBreakLine);
                        if (grpLineTextView != null) {
                            if (codeRateLineInfo != null) {
                                grpLineTextView.setText(codeRateLineInfo.itemText);

                                if (ICoreManager.getMediaCore().getmCurrentRoadId() != codeRateLineInfo.roadId) {
                                    if (!ICoreManager.getCore(IMediaVideoBasicCore.class).getVideoStopFlag()) {
                                        MLog.info(TAG, "mCodeRateLineListPopupWindow showLineChangeVideoLoading");
                                        ICoreManager.getCore(IMediaVideoBasicCore.class).showLineChangeVideoLoading(true);
                                    }
                                }

                                // While the current road is still listed, the switch happens at
                                // once. Otherwise a RoundChangeLineRunnable is posted after 0–4
                                // seconds from nextInt(5), replacing any pending one.
                                if (ICoreManager.getMediaCore().getMultiRoadIdList().contains(ICoreManager.getMediaCore().getmCurrentRoadId())) {
                                    ICoreManager.getMediaCore().changeBroadCastRoadId(codeRateLineInfo.roadId);
                                } else {

                                    if (roundChangeLineRunnable != null) {
                                        getHandler().removeCallbacks(roundChangeLineRunnable);
                                    }
                                    roundChangeLineRunnable = new RoundChangeLineRunnable(codeRateLineInfo.roadId);
                                    getHandler().postDelayed(roundChangeLineRunnable, new Random().nextInt(5) * 1000);
                                }

                                onHideSlideFunctionsComponent();

                                Property property = new Property();
                                if (isBreakLine) {
                                    isBreakLine = false;
                                    property.putString("key1", "0");
                                } else {
                                    property.putString("key1", "1");
                                }
                                CoreFactory.getCore(IHiidoStatisticCore.class)
                                        .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51009", "0009", property);
                            }
                        }
                    }
                });
            } else {
                notifyCodeLineListPopupWindowData();
            }
        }
    }

    /**
     * An empty or null entry list also dismisses the popup after the data push.
     */
    public void notifyCodeLineListPopupWindowData() {
        if (mCodeRateLineListPopupWindow != null) {
            mCodeRateLineListPopupWindow.notifyCodeLineListPopupWindowData(mCodeRateLineInfoList);
            if (mCodeRateLineInfoList == null || mCodeRateLineInfoList.size() == 0) {
                dismissCodeLineListPopupWindow();
            }
        }
    }

    /**
     * Reopens the popup from scratch, dismissing it and then creating or refreshing it, only for
     * multi-road broadcasts with at least one road. The -14 horizontal offset is in pixels, not
     * dp.
     */
    public void showCodeLineListPopupWindow() {
        if (grpLineTextView == null) return;
        if (checkActivityValid() || isResumed()) {
            List<Integer> multiRoadIdList = ICoreManager.getMediaCore().getMultiRoadIdList();
            boolean multiRoadBroadCast = ICoreManager.getMediaCore().isMultiRoadBroadCast();
            MLog.info(TAG, "showCodeLineListPopupWindow multiRoadIdList = " + multiRoadIdList + " multiRoadBroadCast= " + multiRoadBroadCast);
            if (multiRoadIdList.size() > 0 && multiRoadBroadCast) {
                dismissCodeLineListPopupWindow();
                initCodeLineListPopupWindow();
                mCodeRateLineListPopupWindow.showAsDropDown(grpLineTextView, -14, 0);
            }
        }
    }

    private void dismissCodeLineListPopupWindow() {
        if (mCodeRateLineListPopupWindow != null && mCodeRateLineListPopupWindow.isShowing()) {
            mCodeRateLineListPopupWindow.dismiss();
        }
    }

    /**
     * Created lazily by onMultiRoadBroadCastRunnable and reused for every break prompt.
     * onDestroyView drops the reference.
     */
    DialogLinkManager onMultiRoadBroadDialogLinkManager;

    /**
     * The pending delayed switch, kept so that a newer pick, a channel change or teardown can
     * remove it from the handler.
     */
    private RoundChangeLineRunnable roundChangeLineRunnable;

    /**
     * Switches the media core to the road id given at construction when it runs. The popup uses it
     * for delayed switches while the current road is not listed.
     */
    public class RoundChangeLineRunnable implements Runnable {

        private int mLineId;

        public RoundChangeLineRunnable(int lineId) {
            mLineId = lineId;
        }

        @Override
        public void run() {
            MLog.info(TAG, "RoundChangeLineRunnable mLineId:" + mLineId);
            ICoreManager.getMediaCore().changeBroadCastRoadId(mLineId);
        }
    }

    /**
     * Converts dp to pixels through ResolutionUtils with the current context and truncates the
     * result to int. It needs a context, so it is used from onCreateView onward.
     */
    private int dp(int dp) {
        return (int) ResolutionUtils.convertDpToPixel(dp / 1.0f, getContext());
    }
}

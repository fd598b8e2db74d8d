/*
 * Hosts a live channel screen. It reads the channel ids from the launch intent or from saved
 * state, builds a template tree of fragments a short delay later, and on resume either joins the
 * channel or only records it. When the swipe detector reports a vertical swipe, it switches to the
 * next or previous channel. The launch intent doubles as the store of the current channel:
 * storeChannelInfo writes sid, ssid, source and template id back into it, and onResume reads them
 * from there. Core events from the channel, touch, user and basic-function cores arrive through
 * CoreEvent methods that show dialogs, toasts or public-screen notices, or slide the hideable
 * template layout on and off screen. Back presses go first to a stack of weakly held listeners,
 * and brightness settings are watched between onStart and onStop.
 */
package com.yy.mobile.ui.ylink;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.UrgentRun;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.util.FpsUtil;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedDispatcher;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.TemplateConfig;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ui.basicchanneltemplate.templateroot.BasicChannelComponentRoot;
import com.yy.mobile.ui.basicchanneltemplate.uicore.IBasicComponentClient;
import com.yy.mobile.ui.basicfunction.BrightnessHolder;
import com.yy.mobile.ui.basicfunction.BrightnessUtils;
import com.yy.mobile.ui.basicfunction.behavior.IBasicFunctionBehavior;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.basicgunview.uicore.IDanmuViewBasicClient;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.gamelive.GameLiveHelper;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.widget.CustomToast;
import com.yy.mobile.ui.widget.TouchInterceptRelativeLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.swipeloadingview.OnSwipeListener;
import com.yy.mobile.ui.widget.swipeloadingview.SwipeAnimatorListener;
import com.yy.mobile.ui.widget.swipeloadingview.SwipeDetectorView;
import com.yy.mobile.ui.widget.swipeloadingview.util.LogUtil;
import com.yy.mobile.ui.windows.IWindowClient;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basechannel.SessKickoff;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.OtherUserCurrentChannelKickoffInfo;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.media.MediaDecodeUtils;
import com.garvato.core.pcu.ITerminalChannelReportCore;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.roleschangefeedback.RolesChangeFeedbackUtils;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.VideoSwipeJoinchannelCostSampling;
import com.garvato.core.statistic.VideoSwipeSwitchCostSampling;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;
import java.util.TreeMap;

/**
 * 直播模板Activity
 * 1.模板树的处理（挂载->Template）
 * 2.滑动切换频道
 * 3.进频道及相关提示的处理
 */
public class LiveTemplateActivity extends BaseLiveActivity implements BackPressedDispatcher, OnSwipeListener {
    // ivHintTop提示为ivHintBottom旋转180得到
    private ImageView ivHintTop;
    /**
     * Both hint images are played through startHintAnimation. onSwipeStart shows only the layout
     * that matches the swipe direction.
     */
    private ImageView ivHintBottom;

    //滑动手势动画相关配置
    private View swipeLoadingView;
    /**
     * Set by onCreateSwipeDetectorView and nulled by onDestroySwipeDetectorView. While it is null,
     * autoSwapToNextChannel and hideLoadingView leave the detector alone.
     */
    private SwipeDetectorView mSwipeDetectorView;
    /**
     * The frame animation currently running on a hint image. startHintAnimation stops the previous
     * one before taking a new one, and onDestroy stops and drops it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 本界面是不是全屏模式
     */
    private boolean isFullScreen = false;

    /**
     * Keys for intent extras and saved-state entries. The channel ids, source and template id are
     * written under these keys by storeChannelInfo and onSaveInstanceState, and read back by
     * onInitIntent and onResume.
     */
    public static final String CHANNEL_SID = "channel_sid";
    public static final String CHANNEL_SSID = "channel_ssid";
    public static final String CHANNEL_FRAGMENT_TAG = "channel_fragment_tag";
    public static final String CHANNEL_TEMPLATEID = "channel_templateId";
    public static final String KEY_PASSWORD = "password";
    public static final String CHANNEL_MOBILE_LIVE_PATH = "channel_mobile_live_path";
    public static final String CHANNEL_SCREENSHOT_URL = "channel_screenshot_url";
    public static final String CHANNEL_ANCHOR_UID = "channel_anchor_uid";
    public static final String KEY_UID_MARK = "key_uid_mark";
    public static final String OTHER_CHANNEL_FROM = "other_channel_from";
    public static final String MAINFLAG = "mainflag";
    public static final String CHANNEL_FROM = "channel_from";
    public static final String CHANNEL_EXTENDINFO = "channel_extendInfo";
    public static final String NOTIFY_CHANNEL_FROM_FOREGROUND = "notify_channel_from_foreground";

    public static final String SHAREED_PREF_NAME_SWIPE_TIP = "shared_pref_name_swipe_tip";
    public static final String SHAREED_PREF_NAME_SLIDE_TIP = "shareed_pref_name_slide_tip";
    public static final String CHANNEL_NAME_ACTION_NAME = "com.yy.mobile.ui.toChannelVideo";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_EVENTID = "key_eventid";
    public static final String LOLGAME = "lolgame";
    public static final String GAMELIVE = "gamelive";
    /**
     * Built lazily in registerOberver and discarded in unregisterOberver, so each onStart works
     * with a fresh observer.
     */
    private BrightnessObserver mBrightnessObserver;
    private Template mCurrentTemplate;
    /**
     * Passed unchanged to every join call. onInitIntent replaces it only when the bundle holds a
     * HashMap under CHANNEL_EXTENDINFO; otherwise it keeps its earlier value.
     */
    private HashMap<String, String> mExtendInfo;
    //video_topSid
    public long mSid;
    /**
     * After onInitIntent or onResume, -1 means the id was not supplied. When both ids are -1,
     * onResume falls back to the channel core's previous ids. mSid of 0 makes
     * updateBrightnessHolder return early.
     */
    public long mSSid;
    private long mAnchorUid;
    private String screenShotUrl;
    private int mobileLiePath;
    /**
     * Starts as "0" but can become null, because onInitIntent and onResume read the extra without
     * a default.
     */
    public String mChannelTemplateId = "0";
    /**
     * Passed to every initTemplate and isValidTemplateActivity call. Nothing in this class
     * reassigns it.
     */
    private int mViewTemplateId = 3;

    private RelativeLayout rlSwipeTipContainer;
    private RelativeLayout rlSlideTipContainer;
    private static final String PREF_HARDWARE_DECODE_NOTICE_SHOULD_SHOW = "PREF_HARDWARE_DECODE_NOTICE_SHOULD_SHOW_V2";
    /**
     * Back-press listeners, newest on top. Weak references let a listener be collected without
     * unregistering, and onBackPressed drops such dead entries when it meets them.
     */
    private Stack<WeakReference<BackPressedListener>> mListeners = new Stack<WeakReference<BackPressedListener>>();
    private IChannelLinkCore channelCore;
    public static final String TAG = "LiveTemplateActivity";
    /**
     * Taken from the bundle (defaulting to "general") and refreshed by initTemplate from the
     * active template config. channelSlide and onChannelTuoRenChanged compare it with the new
     * config to decide whether the template tree must be rebuilt.
     */
    private String mBussinessId = "";
    private String mFrom = "";
    /**
     * An instance field used as a bundle key. onSaveInstanceState writes under it and onInitIntent
     * reads from it.
     */
    private String BUSSINESSID = "mBussinessId";
    /**
     * Set by channelSlide when the business id changed and the template was rebuilt.
     * onJoinChannelSuccess reads it to refresh the hideable layout after a slide into a different
     * template.
     */
    private boolean isTemplateSlideChange = false;

    // 亮度相关Uri
    final private Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    final private Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    final private Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");

    /**
     * Guards against registering the brightness observer twice between onStart calls, and lets
     * unregisterOberver skip work when nothing is registered.
     */
    private boolean isRegistered = false;

    /**
     * Kick-off events for users whose info was not cached yet, keyed by uid. A second kick of the
     * same uid replaces the first entry. The map is cleared on join success and on leaving, and
     * set to null in onDestroy, which is why every use checks it for null.
     */
    private TreeMap<Long, OtherUserCurrentChannelKickoffInfo> mKickOffUserCacheMap = new TreeMap<Long, OtherUserCurrentChannelKickoffInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the pending urgent work is done before the base activity
        // sets itself up.
        UrgentRun.ensureUrgentRun();
        super.onCreate(savedInstanceState);
        channelCore = CoreManager.getChannelLinkCore();
        // A non-null bundle means the activity is being recreated. The channel is then read from
        // saved state rather than from the intent, and the template config is rebuilt from the
        // saved business id.
        if (savedInstanceState != null) {
            // Shows the orientation background briefly so the window is not blank while the
            // template is rebuilt.
            showWindowBackgound(true);
            onInitIntent(savedInstanceState);
            // Must run before the delayed initTemplate, which reads the business id back from the
            // config this call installs.
            storeTemplateConfigByBussinessId(mBussinessId);
            // The template tree is applied 800 ms later, not immediately. onDestroy removes all
            // handler callbacks, so the runnable is dropped if the activity dies first.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initTemplate(mViewTemplateId, false);
                }
            }, 800);
            // Copies the restored ids into the intent, because onResume reads the channel from the
            // intent, not from the fields.
            storeChannelInfo(mSid, mSSid, mChannelTemplateId, mFrom);
            updateDimissLayoutDelay();
            MLog.info(TAG, "onCreate savedInstanceState sid = " + mSid + "; ssid = " + mSSid + " mChannelTemplateId = " + mChannelTemplateId);
        } else {
            if (getIntent() != null) {
                onInitIntent(getIntent().getExtras());
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initTemplate(mViewTemplateId, false);
                    }
                }, 800);
                // Only entries from "living_bar" keep the current hide state of the B module and
                // re-apply it after 300 ms. Every other source resets the module to shown.
                if (mFrom != null && mFrom.equals("living_bar")) {
                    updateDimissLayoutDelay();
                } else {
                    ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
                }
                MLog.info(TAG, "onCreate getIntent sid = " + mSid + "; ssid = " + mSSid + " mChannelTemplateId = " + mChannelTemplateId);
            }
        }
        // Clears the kick-off flag of the base activity for this new screen.
        mKickoffBack2Main = false;
        swipeLoadingView = findViewById(R.id.view_loading);
        ivHintTop = (ImageView) findViewById(R.id.iv_hint_top);
        // The top hint reuses the bottom hint image turned upside down.
        ViewCompat.setRotation(ivHintTop, 180.0f);
        ivHintBottom = (ImageView) findViewById(R.id.iv_hint_bottom);

        updateBrightnessHolder();
        if (CoreManager.getMediaCore() != null) {
            // The media core may be absent here, but onDestroy calls it without a null check.
            CoreManager.getMediaCore().setMediaVideoOrientation(true);
        }
        // Tells TemplateSelector that a template activity exists. onDestroy resets this to false.
        TemplateSelector.getInstance().setNeedDelayInActivity(true);
    }

    /**
     * Fills the channel fields from a bundle, using these defaults: sid and ssid -1, anchor uid 0,
     * path -1, business id "general", source "". A null bundle leaves every field unchanged.
     */
    private void onInitIntent(Bundle bundle) {
        if (bundle != null) {
            mSid = bundle.getLong(CHANNEL_SID, -1);
            mSSid = bundle.getLong(CHANNEL_SSID, -1);
            mAnchorUid = bundle.getLong(CHANNEL_ANCHOR_UID, 0);
            mChannelTemplateId = bundle.getString(CHANNEL_TEMPLATEID);
            screenShotUrl = bundle.getString(CHANNEL_SCREENSHOT_URL, null);
            mobileLiePath = bundle.getInt(CHANNEL_MOBILE_LIVE_PATH, -1);
            mBussinessId = bundle.getString(BUSSINESSID, "general");
            mFrom = bundle.getString(CHANNEL_FROM, "");
            // The extra is cast only after an instanceof check. The catch keeps a failing cast
            // from escaping and leaves the map null.
            if (bundle.getSerializable(CHANNEL_EXTENDINFO) != null &&
                    bundle.getSerializable(CHANNEL_EXTENDINFO) instanceof HashMap) {
                try {
                    mExtendInfo = (HashMap<String, String>) bundle.getSerializable(CHANNEL_EXTENDINFO);
                } catch (Throwable e) {
                    mExtendInfo = null;
                    MLog.error(TAG, e);
                }
            }
        }
    }

    /**
     * 保存当前频道的sid/ssid、业务id、模板id和来源
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Ids are saved only when the channel core reports a real top sid. A top sid of 0
            // stores nothing, and recreation then falls back to the -1 defaults.
            if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().topSid != 0) {
                MLog.info(TAG, "onSaveInstanceState: sid = " + channelCore.getCurrentChannelInfo().topSid + "; ssid = " + channelCore.getCurrentChannelInfo().subSid);
                outState.putLong(CHANNEL_SID, channelCore.getCurrentChannelInfo().topSid);
                outState.putLong(CHANNEL_SSID, channelCore.getCurrentChannelInfo().subSid);
            }
            if (!StringUtils.isEmpty(mBussinessId)) {
                outState.putString(BUSSINESSID, mBussinessId);
                MLog.info(TAG, "zy onSaveInstanceState: mBussinessId = " + mBussinessId);
            }
            outState.putString(CHANNEL_TEMPLATEID, mChannelTemplateId);
            outState.putString(CHANNEL_FROM, mFrom);
            // super runs inside the try block, so an exception from the base class is logged
            // instead of crashing the save.
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }
    }

    /**
     * Writes the channel back into the current intent. That intent is what onResume reads, so a
     * channel recorded here is the one restored on the next resume. The call does nothing when
     * there is no intent.
     */
    public void storeChannelInfo(long sid, long subSid, String templateId, String isFrom) {
        if (getIntent() != null) {
            MLog.info(TAG, "storeChannelInfo sid = " + sid + " subSid = " + subSid + " templateId = " + templateId);
            getIntent().putExtra(CHANNEL_SID, sid);
            getIntent().putExtra(CHANNEL_SSID, subSid);
            getIntent().putExtra(CHANNEL_FROM, isFrom);
            getIntent().putExtra(CHANNEL_TEMPLATEID, templateId);
        }
    }


    /**
     * Installs a template config only when none is active and the id is non-empty. An id with no
     * config in TemplateConfigFactory is logged and the component is left uninitialised.
     */
    public void storeTemplateConfigByBussinessId(String bussinessId) {
        if (BasicComponentInitializer.getInstance().getTemplateConfig() == null && !FP.empty(bussinessId)) {
            TemplateConfig config = TemplateConfigFactory.getTemplateConfig(bussinessId);
            if (config != null) {
                BasicComponentInitializer.getInstance().initializeComponent(config);
                MLog.info(TAG, "zy storeTemplateConfigByBussinessId bussinessId == " + bussinessId + " TemplateConfig == " + config.toString());
            } else {
                MLog.info(TAG, "zy storeTemplateConfigByBussinessId bussinessId == " + bussinessId + " TemplateConfigFactory have not config  ");
            }
        }
    }

    /**
     * 初始化Fragment，创建Template树
     */
    private void initTemplate(int templateId, boolean isNeedBG) {
        // Syncs the business id to the active config first, so later comparisons in channelSlide
        // and onChannelTuoRenChanged start from the template actually applied.
        if (BasicComponentInitializer.getInstance() != null && BasicComponentInitializer.getInstance().getTemplateConfig() != null) {
            mBussinessId = BasicComponentInitializer.getInstance().getTemplateConfig().businessId;
        }
        MLog.info(TAG, "zy initTemplate templateId == " + templateId + " isNeedBG == " + isNeedBG + " mBussinessId == " + mBussinessId);
        // Template lookup falls back in order: the requested id, then id -1, then the template
        // rooted at BasicChannelComponentRoot. The last one is assumed to exist, since the result
        // is used without a null check.
        Template template = TemplateManager.getInstance().getTemplate(templateId);
        if (template == null) {
            template = TemplateManager.getInstance().getTemplate(-1L);
        }
        if (template == null) {
            template = TemplateManager.getInstance().getCorelinkTemplate(BasicChannelComponentRoot.class);
        }
        // Back presses from the template's components go to this activity's listener stack.
        template.setBackPressedDispatcher(this);
        template.applyTemplate(getSupportFragmentManager());
        mCurrentTemplate = template;
    }

    /**
     * Sets a horizontal or vertical background according to isFullScreen, then removes it after
     * 100 ms. Both steps are skipped once the activity is no longer valid.
     */
    public void showWindowBackgound(boolean isShow) {
        if (isShow && checkActivityValid()) {
            if (isFullScreen) {
                getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.mediavideo_basic_bg_horizontal));
            } else {
                getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.mediavideo_basic_bg_vertical));
            }
            if (getHandler() != null && checkActivityValid()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkActivityValid()) {
                            getWindow().setBackgroundDrawable(null);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Keeps the room brightness across re-entries to the same channel. If the stored holder
     * matches the current sid and ssid and isKeep is set, its value is cached and applied (only
     * when it is 0 or more). Otherwise the holder is rebound to this channel with the current
     * screen brightness and isKeep false.
     */
    private void updateBrightnessHolder() {
        MLog.info(TAG, "[ouyangyj] updateBrightnessHolder");
        if (CoreFactory.getCore(IBasicFunctionCore.class) != null) {
            BrightnessHolder holder = CoreFactory.getCore(IBasicFunctionCore.class).getBrightnessHolder();
            if (holder == null || mSid == 0)
                return;

            if (mSid == holder.sid && mSSid == holder.subSid && holder.isKeep) {
                if (checkActivityValid()) {
                    try {
                        MLog.info(TAG, "setScreenBrightnessProgress " + holder.value);
                        CoreFactory.getCore(IBasicFunctionCore.class).setLiveRoomBrightnessCache(holder.value);
                        if (holder.value >= 0) {
                            BrightnessUtils.setBrightness(this, holder.value);
                        }
                    } catch (Throwable e) {
                        MLog.error(TAG, "setScreenBrightnessProgress error! " + e);
                    }
                }
            } else {
                if (holder != null) {
                    try {
                        holder.sid = mSid;
                        holder.subSid = mSSid;
                        holder.isKeep = false;
                        holder.value = BrightnessUtils.getScreenBrightness(this);
                        CoreFactory.getCore(IBasicFunctionCore.class).setBrightnessHolder(holder);
                    } catch (Throwable e) {
                        MLog.error(TAG, "update ScreenBrightnessProgress error! " + e);
                    }
                }
            }
        }

    }

    /**
     * 首次进入直播间时显示滑动提示
     */
    private void initFirstEnterLiveRoomRotateTip() {
        MLog.info(TAG, "[ouyangyj] initFirstEnterLiveRoomRotateTip");
        try {
            if (checkActivityValid()) {
                doFirstEnterLiveSlidTip();
            }
        } catch (Exception e) {
            MLog.info(TAG, "inflate show rotate tip stubview failed !");
        }
    }

    /**
     * 首次进入直播间滑动切换频道的提示
     */
    private void doFirstEnterLiveSwipeSwitchTip() {
        // The flag is written before inflating, so the swipe tip appears at most once per install,
        // even when inflation then fails.
        boolean isShowTip = CommonPref.instance().getBoolean(SHAREED_PREF_NAME_SWIPE_TIP, false);
        if (!isShowTip) {
            try {
                CommonPref.instance().putBoolean(SHAREED_PREF_NAME_SWIPE_TIP, true);
                // 此时开始填充视图
                ViewStub stub = (ViewStub) findViewById(R.id.layout_swipe_tip);
                // A ViewStub can be inflated only once. A second call would throw, and the catch
                // below absorbs that.
                stub.inflate();
                rlSwipeTipContainer = (RelativeLayout) findViewById(R.id.rl_swipe_tip_container);
                if (rlSwipeTipContainer != null) {
                    ImageView imgGetTip = (ImageView) rlSwipeTipContainer
                            .findViewById(R.id.img_query_tip);
                    imgGetTip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (rlSwipeTipContainer != null && rlSwipeTipContainer.getVisibility() == View.VISIBLE) {
                                rlSwipeTipContainer.setVisibility(View.GONE);
                            }
                        }
                    });

                    // 点击弹框屏蔽底层事件
                    rlSwipeTipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // Returning false lets the touch go on to the view's click handling, which is
                    // where the overlay absorbs it.
                    rlSwipeTipContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }
            } catch (Exception ex) {
                MLog.error(TAG, "inflate show swipe tip stubview failed !");
                ex.printStackTrace();
            }
        }
    }

    /**
     * 首次进入直播间滑动提示
     */
    private void doFirstEnterLiveSlidTip() {
        // Same once-only pattern as the swipe tip, but under its own preference key.
        boolean isShowTip = CommonPref.instance().getBoolean(SHAREED_PREF_NAME_SLIDE_TIP, false);
        if (!isShowTip) {
            try {
                CommonPref.instance().putBoolean(SHAREED_PREF_NAME_SLIDE_TIP, true);
                // 此时开始填充视图
                ViewStub stub = (ViewStub) findViewById(R.id.layout_slide_tip);
                stub.inflate();
                rlSlideTipContainer = (RelativeLayout) findViewById(R.id.rl_slide_tip_container);
                if (rlSlideTipContainer != null) {
                    ImageView imgGetTip = (ImageView) rlSlideTipContainer
                            .findViewById(R.id.sliding_img_query_tip);
                    imgGetTip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (rlSlideTipContainer != null && rlSlideTipContainer.getVisibility() == View.VISIBLE) {
                                // Hiding the slide tip also tells touch components that the tip is
                                // gone, both here and in finish.
                                rlSlideTipContainer.setVisibility(View.GONE);
                                ICoreManager.notifyClients(ITouchComponentClient.class, "onSlideTipsDisappears");
                            }
                        }
                    });

                    // 点击弹框屏蔽底层事件
                    rlSlideTipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    rlSlideTipContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }
            } catch (Exception ex) {
                MLog.error(TAG, "inflate show slide tip stubview failed !");
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Any request to finish, back presses included, first closes a visible tip and returns.
        // Only a call made with no tip showing really closes the screen.
        if (checkActivityValid()) {
            boolean isReturn = false;
            rlSwipeTipContainer = (RelativeLayout) findViewById(R.id.rl_swipe_tip_container);
            if (rlSwipeTipContainer != null && rlSwipeTipContainer.getVisibility() == View.VISIBLE) {
                rlSwipeTipContainer.setVisibility(View.GONE);
                isReturn = true;
            }
            rlSlideTipContainer = (RelativeLayout) findViewById(R.id.rl_slide_tip_container);
            if (rlSlideTipContainer != null && rlSlideTipContainer.getVisibility() == View.VISIBLE) {
                rlSlideTipContainer.setVisibility(View.GONE);
                ICoreManager.notifyClients(ITouchComponentClient.class, "onSlideTipsDisappears");
                isReturn = true;
            }
            if (isReturn) {
                return;
            }
        }

        // The component started after finishing is named only by a class string. If it cannot be
        // started, the exception is logged and ignored.
        super.finish();
        // 结束后启动LolBoxMainActivity
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(this, "com.duowan.evterex.LolBoxMainActivity");
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception ex) {
            MLog.error(this, ex.getMessage());
        }

    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onSwipeSwitchTipNotify() {
        if (checkActivityValid()) {
            doFirstEnterLiveSwipeSwitchTip();
        }
    }

    @Override
    protected void onPause() {
        // super.onPause is wrapped so an exception from the base lifecycle does not crash the
        // screen. onResume, onResumeFragments, onPostResume and onDestroy do the same.
        try {
            super.onPause();
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }
        MLog.info(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Throwable th) {
            MLog.error(TAG, "zy super.onResume()" + th);
        }
        MLog.info(TAG, "onResume");
        // The channel is re-read from the intent on every resume, so whatever storeChannelInfo
        // last wrote wins. mFrom is not re-read and keeps its field value.
        if (getIntent() != null) {
            mSid = getIntent().getLongExtra(CHANNEL_SID, -1);
            mSSid = getIntent().getLongExtra(CHANNEL_SSID, -1);
            mChannelTemplateId = getIntent().getStringExtra(CHANNEL_TEMPLATEID);
            mAnchorUid = getIntent().getLongExtra(CHANNEL_ANCHOR_UID, 0);
            // Both ids at -1 means the intent carried none. The previous channel remembered by the
            // core is used instead.
            if (mSid == -1 && mSSid == -1) {
                mSid = channelCore.getPreTopSid();
                mSSid = channelCore.getPreSubSid();
                MLog.info(TAG, "onResume savedInstanceState getPreSid = " + mSid + "; getPreSubSid = " + mSSid);
            }
            // Only a screen with no channel joins. When a channel is already entered or entering,
            // the ids are only recorded, so returning from the background does not rejoin.
            if (channelCore.getChannelState() == ChannelState.No_Channel) {// 如果是没有进入频道
                joinChannel(mSid, mSSid, mChannelTemplateId, mAnchorUid, mFrom);
            } else {
                initJoinChannel(mSid, mSSid, mChannelTemplateId, mAnchorUid, mFrom);
            }
        } else {
            MLog.error(TAG, "onResume getIntent is NULL");
        }
        // Starts refreshing the slip list around the current channel. onDestroy stops it.
        ICoreManager.getCore(ISlipChannelCore.class).startDataRefresh(mSid, mSSid, mAnchorUid, mBussinessId, mChannelTemplateId);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkActivityValid()) {
                    initFirstEnterLiveRoomRotateTip();
                }
            }
        }, 1000);
        showHuYaWindow();
    }

    /**
     * 在模板67108867的频道中，延迟30秒后进行虎牙下载提示
     */
    private void showHuYaWindow() {
        // Needs all of the following: a positive request result, no download window shown before,
        // and API level HONEYCOMB_MR2 or higher. The channel must also use template "67108867" and
        // the app checked by GameLiveHelper must be missing.
        if (GameLiveHelper.showWindowRequestResult() && !GameLiveHelper.isShowDownloadHuYa && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (channelCore != null && !TextUtils.isEmpty(channelCore.getTemplateId()) &&
                    channelCore.getTemplateId().equals("67108867") && getContext() != null && !GameLiveHelper.appExist(getContext())
                    && getHandler() != null && checkActivityValid()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // State is checked again when the delay ends, because the user may have
                        // left the channel or swiped to another template by then.
                        if (checkActivityValid() && (channelCore != null) && (channelCore.getChannelState() == ChannelState.In_Channel)
                                && !TextUtils.isEmpty(channelCore.getTemplateId()) && channelCore.getTemplateId().equals("67108867")) {
                            GameLiveHelper.showHuYaWindowAfterOneMin(LiveTemplateActivity.this);
                        }
                    }
                }, 30000);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        try {
            super.onResumeFragments();
        } catch (Throwable e) {
            MLog.error(TAG, "zy onResumeFragments()" + e);
        }
    }

    @Override
    protected void onPostResume() {
        try {
            super.onPostResume();
        } catch (Throwable e) {
            MLog.error(TAG, "zy onPostResume()" + e);
        }
    }

    @Override
    protected void onDestroy() {
        MLog.info(TAG, "zyonDestroy");
        // Clears the template tree before the global state it depends on is reset below.
        if (mCurrentTemplate != null) {
            mCurrentTemplate.clear();
        }
        // Resets the global state this screen set: the selector delay flag, slip-list refresh,
        // slide state, active template config and cached room brightness (-1).
        TemplateSelector.getInstance().setNeedDelayInActivity(false);
        ICoreManager.getCore(ISlipChannelCore.class).stopDataRefresh();
        BasicComponentInitializer.getInstance().setIsSlideState(false);
        BasicComponentInitializer.getInstance().initializeComponent(null);
        ICoreManager.getCore(IBasicFunctionCore.class).setLiveRoomBrightnessCache(-1);
        if (getHandler() != null) {
            // Drops every pending runnable, such as the delayed initTemplate or the download
            // window, so none of them runs against a destroyed activity.
            getHandler().removeCallbacksAndMessages(null);
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        CoreManager.getMediaCore().setMediaVideoOrientation(true);
        if (mBrightnessObserver != null) {
            mBrightnessObserver = null;
        }
        mCurrentTemplate = null;
        if (mKickOffUserCacheMap != null) {
            mKickOffUserCacheMap.clear();
            // Nulled rather than only cleared. User-info or kick-off events that arrive later see
            // null and skip the cache.
            mKickOffUserCacheMap = null;
        }
        try {
            super.onDestroy();
        } catch (Throwable e) {
            MLog.error(TAG, "zy onDestroy()" + e);
        }
    }

    /**
     * 判断当前Template是否使用本Activity的FragmentManager
     */
    public boolean isValidTemplateActivity() {
        // True only when the template held by the manager was applied with this activity's
        // FragmentManager. It is false if another activity applied it afterwards, or if no
        // template exists.
        Template template = TemplateManager.getInstance().getTemplate(mViewTemplateId);
        return template != null &&
                template.getFragmentManager() == getSupportFragmentManager();
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        super.onConnectivityChange(previousState, currentState);
        // Warns only on the transition into NetworkUnavailable, so repeated reports of the same
        // offline state do not repeat the toast.
        if (previousState != IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                currentState == IConnectivityCore.ConnectivityState.NetworkUnavailable
                && checkActivityValid()) {
            checkNetToast();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The brightness observer is registered here and unregistered in onStop, so changes are
        // watched only while the screen is visible.
        registerOberver();
        if (channelCore.getChannelState() == ChannelState.In_Channel) {
            // Ends the background statistic that onStop starts when the app went to the background
            // while in a channel.
            CoreManager.getCore(ITerminalChannelReportCore.class).endBackGroupStatistic();
            ICoreManager.getCore(IChatEmotionCore.class).requestMoralQualityState();
        }
        MLog.info(TAG, "onStart");
        // Re-applies the hide state of the B module to the layout, which may have changed while
        // the screen was stopped.
        checkDismissLayoutPosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreManager.getMediaCore().onStop();
        // Starts background timing only while in a channel. onStart ends it under the same
        // condition.
        if (channelCore != null && channelCore.getChannelState() == ChannelState.In_Channel) {//退出到后台的时候如果在频道中
            CoreManager.getCore(ITerminalChannelReportCore.class).startBackGroupStatistic();
        }
        unregisterOberver();
        MLog.info(TAG, "onStop");
    }

    @Override
    public void onBackPressed() {
        // With no listeners, the press goes to the default handling, which calls finish and so may
        // only close a tip.
        if (mListeners == null || mListeners.isEmpty()) {
            super.onBackPressed();
        } else {
            // Only the top listener is asked. If it does not handle the press, nothing else is
            // done.
            BackPressedListener l = mListeners.peek().get();
            if (l == null) {
                mListeners.pop();
                // A collected listener is popped and the press is retried on the next one, until a
                // live listener or an empty stack is reached.
                onBackPressed();
            } else if (l.onBackPressed() && !l.persist()) {
                mListeners.pop();
            }
        }
    }

    @Override
    public int careBackPressed(BackPressedListener l) {
        // -1 is the token for "nothing registered", and cancel ignores it.
        if (l == null) {
            return -1;
        }
        mListeners.push(new WeakReference<BackPressedListener>(l));
        // The listener's hashCode is the token, and cancel matches it against the top entry.
        return l.hashCode();
    }

    @Override
    public void cancel(int token) {
        // Only the top entry can be removed. A token belonging to a deeper listener leaves the
        // stack unchanged.
        if (token == -1 || mListeners.isEmpty()) {
            return;
        }

        BackPressedListener l = mListeners.peek().get();
        if (l != null && l.hashCode() == token) {
            mListeners.pop();
        }
    }


    /**
     * 记录频道信息
     */
    public void initJoinChannel(long sid, long ssid, String templateId, long anchorId, String from) {
        MLog.info(TAG, "zy initJoinChannel sid = " + sid + " subSid = " + ssid + " templateId = " + templateId);
        mSid = sid;
        mSSid = ssid;
        mFrom = from;
        mChannelTemplateId = templateId;
        mAnchorUid = anchorId;
        storeChannelInfo(mSid, mSSid, mChannelTemplateId, from);
    }

    /**
     * 记录频道信息并进入频道
     */
    public void joinChannel(long sid, long ssid, String templateId, long anchorId, String from) {
        MLog.info(TAG, "zy joinChannel sid = " + sid + " subSid = " + ssid + " templateId = " + templateId);
        initJoinChannel(sid, ssid, templateId, anchorId, from);
        channelCore.joinChannel(sid, ssid, templateId, from, mExtendInfo);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelTypeChange(ChannelInfo channelInfo, ChannelInfo.ChannelType oldChannelType, ChannelInfo.ChannelType newChannelType) {
        // Only logs the type change, and only while the activity is valid.
        if (checkActivityValid()) {
            MLog.info(TAG, "onChannelChannelTypeChange oldChannelType = " + oldChannelType + " newChannelType = " + newChannelType);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKickNotify(String reason) {
        MLog.info(TAG, "onCurrentMultiKickNotify() called");
        // The OK dialog has no cancel path. Pressing OK closes the screen.
        getDialogManager().showOkDialog(
                getString(R.string.str_kicked_by_other_client),
                false, false, new DialogManager.OkDialogListener() {

                    @Override
                    public void onOk() {
                        if (checkActivityValid()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * 同一账号在别的地方登陆
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKick(final SessMultiKick kick) {
        // Cancel closes the screen. OK rejoins through joinChannelByKickMulti, passing the kick
        // object.
        getDialogManager().showOkCancelDialog(getString(R.string.str_kick_other_client),
                false, new DialogManager.OkCancelDialogListener() {

                    @Override
                    public void onCancel() {
                        MLog.info(TAG, "onCurrentMultiKick onCancel");
                        if (checkActivityValid()) {
                            finish();
                        }
                    }

                    @Override
                    public void onOk() {
                        MLog.info(TAG, "onCurrentMultiKick sid = " + mSid + "; subsid = " + mSSid + "; kick.sid = " + kick.getTopSid());
                        // With no known sid, the kick's top sid is used and the subchannel is set
                        // to 0. Example: mSid 0 and kick top sid 12345 rejoin 12345 with ssid 0.
                        if (mSid == 0) {
                            mSid = kick.getTopSid();
                            mSSid = 0;
                        }
                        channelCore.joinChannelByKickMulti(mSid, mSSid, kick, mChannelTemplateId, mFrom, mExtendInfo);
                    }
                });
    }

    /**
     * 拖人上麦成功
     *
     * @param fromUid 操作人uid
     */
    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateDragAddMic(ChannelInfo info, long uid, long fromUid) {
    }


    /**
     * 管理踢人下麦
     *
     * @param fromUid 操作人uid
     */
    @CoreEvent(coreClientClass = IChannelMicStateClient.class)
    public void channelMicStateMicKickLeave(ChannelInfo channelInfo, long fromUid) {
        // The same event gives different toasts depending on whether this user performed the
        // removal.
        if (fromUid == CoreManager.getAuthCore().getUserId()) {
            toast("操作成功");
        } else {
            toast("你已被主播移除麦序");
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelKickoff(SessKickoff et) {
        // Handled only when the kick sends the user nowhere, with toCh -1 or 0. A kick into
        // another channel shows no dialog here.
        if (et.toCh == -1 || et.toCh == 0) {
            String reasonString = new String(et.reason);
            // 按踢出类型组装提示文案
            switch (et.kickType) {
                case 0:
                    if (!TextUtils.isEmpty(reasonString)) {
                        reasonString = getString(R.string.str_channel_kickoff_admin_reason) + reasonString;
                    } else {
                        reasonString = getString(R.string.str_channel_kickoff_admin);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(reasonString)) {
                        reasonString = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_id) + reasonString;
                    } else {
                        reasonString = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_id);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(reasonString)) {
                        reasonString = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_ip) + reasonString;
                    } else {
                        reasonString = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_ip);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(reasonString)) {
                        reasonString = getString(R.string.str_channel_kickoff_admin_reason) + getString(R.string.str_user_ban_ip) + reasonString;
                    } else {
                        reasonString = getString(R.string.str_channel_kickoff_admin) + getString(R.string.str_user_ban_ip);
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(reasonString)) {
                        reasonString = getString(R.string.str_channel_kickoff_admin_reason) + reasonString;
                    } else {
                        reasonString = getString(R.string.str_channel_kickoff_admin);
                    }
                    break;
            }
            final String finalReasonString = reasonString;
            // The dialog is posted 400 ms later, the same delay used by the other join-failure
            // paths.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showJoinChannelFailedDialogByStr(finalReasonString);
                }
            }, 400);
        }
    }

    /**
     * Shows the failure dialog for the core's error code. Unlike the error and timeout handlers,
     * it does not cancel the switch sampling or check validity first.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelNoChannel(ChannelInfo channel, final CoreError codeError) {
        MLog.info(TAG, "onRequestJoinChannelNoChannel parseJoinError Channel_Join_NoChannel = " + codeError.code);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showJoinChannelFailedDialog(codeError.code);
            }
        }, 400);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelError(ChannelInfo channel, final CoreError codeError) {
        MLog.info(TAG, "onRequestJoinChannelError parseJoinError code = " + codeError.code);
        // Any failed join ends the swipe-switch timing started in swipeToNextChannel, so it does
        // not count a failed switch.
        StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).cancel();
        if (!checkActivityValid()) {
            MLog.info(TAG, " onRequestJoinChannelError channel not checkActivityValid");
            return;
        }

        // 需要输入密码的错误码
        if (codeError.code == 6 ||
                codeError.code == 401
                || codeError.code == 405) {
            MLog.info(TAG, " onRequestJoinChannelError parseJoinError SUB_Channel_Join_NoChannel = " + codeError.code);
            // The password dialog is shown only while the activity is resumed. Otherwise the event
            // is dropped and the channel is not left.
            if (!isResume()) {
                MLog.info(TAG, "onRequestJoinChannelError  not isResumed");
                return;
            }
            // Leaves the half-joined channel before asking for a password. Confirming then starts
            // a fresh join with it.
            channelCore.leaveChannel();
            getDialogManager().showInputDialog(getString(R.string.str_user_need_passwd), false, true, true, new DialogManager.InputDialogListener() {
                @Override
                public void cancel() {
                    if (checkActivityValid()) {
                        finish();
                    }
                }

                @Override
                public boolean confirm(String message) {
                    // The entered text is passed as the password to a join with an empty source
                    // string. Returning true reports the input as accepted.
                    channelCore.joinChannel(mSid, mSSid, message, mChannelTemplateId, "", mExtendInfo);
                    return true;
                }
            });
        } else {
            MLog.debug(TAG, "[ouyangyj] 进入频道失败，非输入密码的情况 ");
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showJoinChannelFailedDialog(codeError.code);
                }
            }, 400);
        }

    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo channel, CoreError codeError) {
        MLog.info(TAG, "onRequestJoinChannelTimeout parseJoinError code = " + codeError.code);
        // The timeout also ends the switch timing. Its dialog has only OK, which leaves the
        // channel and closes the screen.
        StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).cancel();
        if (!checkActivityValid()) {
            MLog.info(TAG, " onRequestJoinChannelTimeout not isResumed");
            return;
        }

        getDialogManager().showOkDialog(ChannelUtils.parseJoinError(this, codeError.code), false, false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                MLog.debug(TAG, "onRequestJoinChannelTimeout onOK");
                channelCore.leaveChannel();
                if (checkActivityValid()) {
                    finish();
                }
            }
        });
    }


    /**
     * Shared failure dialog. The "随便看看" button swaps to the next channel as if swiped up, and
     * "回到首页" leaves the channel and closes the screen.
     */
    public void showJoinChannelFailedDialog(final int errorID) {
        MLog.info(TAG, "进频道失败：" + errorID);
        getDialogManager().showOkCancelDialog(ChannelUtils.parseJoinError(this, errorID), "随便看看", "回到首页", false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {
                MLog.debug(TAG, "onRequestJoinChannelTimeout onCancel");
                channelCore.leaveChannel();
                if (checkActivityValid()) {
                    finish();
                }
            }

            @Override
            public void onOk() {
                MLog.debug(TAG, "自动上滑到下个直播间");
                autoSwapToNextChannel();
            }
        });
    }

    /**
     * Same two-button dialog as showJoinChannelFailedDialog, but with ready-made text such as the
     * kick-off message.
     */
    public void showJoinChannelFailedDialogByStr(final String errorStr) {
        MLog.info(TAG, "进频道失败：" + errorStr);
        getDialogManager().showOkCancelDialog(errorStr, "随便看看", "回到首页", false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {
                MLog.debug(TAG, "onRequestJoinChannelTimeout onCancel");
                channelCore.leaveChannel();
                if (checkActivityValid()) {
                    finish();
                }
            }

            @Override
            public void onOk() {
                MLog.debug(TAG, "自动上滑到下个直播间");
                autoSwapToNextChannel();
            }
        });
    }

    /**
     * 自动上滑
     */
    private void autoSwapToNextChannel() {
        if (mSwipeDetectorView != null) {
            // The listener is normally this activity, set in onCreateSwipeDetectorView, so these
            // calls come back to onSwipeStart, onPostSwipe and onSwipeFinished.
            final OnSwipeListener mOnSwipeListener = mSwipeDetectorView.getOnSwipeListener();
            SwipeDetectorView.ITouchEventProxy mTouchEventProxy = mSwipeDetectorView.getTouchEventProxy();
            if (mTouchEventProxy != null) {
                mTouchEventProxy.onPreTouch(1);
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onSwipeStart(1);
                }
                mTouchEventProxy.onTouchOffsetY(50, 1);
            }
            if (mOnSwipeListener != null) {
                // Stops the hideable layout from intercepting touches before the swipe finishes.
                mOnSwipeListener.setSwipeIntercetpTouch(false);
                mOnSwipeListener.onPostSwipe(1);
            }
            mSwipeDetectorView.showLoadingView(true, 1, new SwipeAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil.i(TAG, "[onPostTouch] Swipe Finish");
                    if (mOnSwipeListener != null) {
                        // onSwipeFinished(1) runs 200 ms after the loading animation ends, and
                        // that is what actually switches to the next channel.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnSwipeListener != null) {
                                    mOnSwipeListener.onSwipeFinished(1);
                                }
                            }
                        }, 200);
                    }
                }
            });
        }
    }

    /**
     * 角色变化提示
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelRolesChangeFeedback(String anchorName) {
        // Shown only to logged-in users. OK just closes the dialog.
        if (ICoreManager.getAuthCore().isLogined()) {
            getDialogManager().showOkDialog(
                    String.format(getString(R.string.str_changerole_anchor_feedback), anchorName),
                    getString(R.string.str_changerole_anchor_feedback_ok), 0, true,
                    new DialogManager.OkDialogListener() {
                        @Override
                        public void onOk() {
                        }
                    });
        }
    }

    /**
     * 认证回调
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCommonAuthUnicast() {
        if (ICoreManager.getAuthCore().isLogined()) {
            getDialogManager().showTitleMessageOkCancelDialog(getString(R.string.str_changerole_feedback_title),
                    getString(R.string.str_changerole_feedback),
                    getString(R.string.str_changerole_feedback_ok), 0,
                    getString(R.string.str_changerole_feedback_cancel), 0,
                    true,
                    new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            NavigationUtils.toBindPhoneNumberNewActivity(LiveTemplateActivity.this);
                            RolesChangeFeedbackUtils.getInstance().setFromFeedBack(true);
                            // The two statistic codes separate showing the dialog ("0001") from
                            // choosing to bind a phone ("0002").
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51025", "0002");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51025", "0001");
        }
    }

    /**
     * 被拖人切换频道
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo channelInfo) {
        MLog.info(TAG, "onChannelTuoRenChanged channelInfo = " + channelInfo);
        if (channelInfo != null) {
            // Source "drag" goes into the intent, while TemplateSelector gets "tuoren" and uid -1.
            storeChannelInfo(channelInfo.topSid, channelInfo.subSid, channelCore.getTemplateId(), "drag");
            TemplateSelector.getInstance().preToChannel(channelInfo.templateid, channelInfo.topSid, channelInfo.subSid, -1, "tuoren", null);
            // The business id is read after preToChannel, so the comparison below uses whatever
            // config is active once that call returns.
            String tuoRenBussinessId = "";
            if (BasicComponentInitializer.getInstance() != null && BasicComponentInitializer.getInstance().getTemplateConfig() != null) {
                tuoRenBussinessId = BasicComponentInitializer.getInstance().getTemplateConfig().businessId;
            }
            // The template tree is rebuilt only when the business id changed. A move to a channel
            // of the same business keeps the current fragments.
            if (mBussinessId != null && !mBussinessId.equals(tuoRenBussinessId)) {
                MLog.info(TAG, "zy onChannelTuoRenChanged start changeTemplate bussinessId==" + tuoRenBussinessId);
                initTemplate(mViewTemplateId, true);
            }
            // Resets the hide state of the B module and leaves slide mode, so the new channel
            // starts with its layout shown.
            ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
            BasicComponentInitializer.getInstance().setIsSlideState(false);
        }
    }

    private void hideLoadingView() {
        // Hides the loading view through the detector first, then sets the view itself to GONE in
        // case no detector exists.
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.hideLoadingView(false, -1, null);
        }
        loadingViewGone();
    }

    private void loadingViewGone() {
        View loadingView = findViewById(R.id.view_loading);
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 成功进入频道
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.info(TAG, "onJoinChannelSuccess channelInfo = " + channelInfo);
        if (channelInfo != null) {
            // The template id comes from the core, not the event, so the intent reflects the
            // template actually joined.
            storeChannelInfo(channelInfo.topSid, channelInfo.subSid, channelCore.getTemplateId(), mFrom);
            // After a slide that rebuilt the template, the new layout must pick up the current
            // hide state of the B module.
            if (checkActivityValid() && mFrom != null && mFrom.equals("slide") && isTemplateSlideChange) {
                updateDimissLayout();
            }
            hideLoadingView();
        }
        // Pending kick-off notices belong to the previous channel, so they are discarded.
        if (mKickOffUserCacheMap != null && mKickOffUserCacheMap.size() > 0) {
            mKickOffUserCacheMap.clear();
        }
        ICoreManager.getCore(IChatEmotionCore.class).requestMoralQualityState();
    }

    /**
     * 刷新模块消失位置
     */
    public void updateDimissLayout() {
        // Stops touch interception and shows or hides the layout from the core's hide flag,
        // without moving it.
        TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (dimissLayout != null) {
            dimissLayout.setInterceptTouch(false);
            if (ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                dimissLayout.setVisibility(View.GONE);
                MLog.info(TAG, "zy updateDimissLayout is call dimissLayout is INVISIBLE");
            } else {
                dimissLayout.setVisibility(View.VISIBLE);
                MLog.info(TAG, "zy updateDimissLayout is call dimissLayout is VISIBLE");
            }
        }
    }

    public void updateDimissLayoutDelay() {
        // Waits 300 ms so the layout exists before its visibility is set.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.info(TAG, "zy updateDimissLayoutDelay is call ");
                updateDimissLayout();
            }
        }, 300);
    }

    private void checkHardwareDecodeNoticeDialog() {
        if (CommonPref.instance().getBoolean(PREF_HARDWARE_DECODE_NOTICE_SHOULD_SHOW, true)) {
            if (MediaDecodeUtils.shouldUseHardwareDecode()) {
                getDialogManager().showOkDialog(getString(R.string.str_channel_hardware_decode_notice),
                        getString(R.string.str_i_know), 0, false, new DialogManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                CommonPref.instance().putBoolean(PREF_HARDWARE_DECODE_NOTICE_SHOULD_SHOW, false);
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.info(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // 10001 is the request code checked here. When the result omits sid or ssid, the current
        // intent values are kept. The template id comes only from the result and may be null.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null && getIntent() != null) {
            long sid = data.getLongExtra(CHANNEL_SID, getIntent().getLongExtra(CHANNEL_SID, -1));
            long subSid = data.getLongExtra(CHANNEL_SSID, getIntent().getLongExtra(CHANNEL_SSID, -1));
            String templateId = data.getStringExtra(CHANNEL_TEMPLATEID);
            storeChannelInfo(sid, subSid, templateId, mFrom);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MLog.debug(TAG, "onNewIntent: sid = " + intent.getLongExtra(CHANNEL_SID, -1) + "; ssid = " +
                intent.getLongExtra(CHANNEL_SSID, -1) + "channelTemplateId = " + getIntent().getStringExtra(CHANNEL_TEMPLATEID));
        // The new intent replaces the old one before parsing, so onResume later reads the new
        // channel.
        mKickoffBack2Main = false;
        setIntent(intent);
        onInitIntent(intent.getExtras());

        // Unlike onCreate, the template is applied at once with no delay.
        initTemplate(mViewTemplateId, true);
        storeChannelInfo(mSid, mSSid, mChannelTemplateId, mFrom);
        super.onNewIntent(intent);
    }


    /**
     * 滑动切换频道
     *
     * @param from 从什么地方进入用于统计
     */
    public void channelSlide(TemplateConfig channelTemplateConfig, long sid, long subsid, String channelTemplateId, long anchorId, String from) {
        // Switches to a channel picked by sliding.
        if (!checkActivityValid()) {
            return;
        }
        // A slide that arrives while a join is still in progress is ignored. Fast repeated swipes
        // therefore start at most one join at a time.
        if (channelCore != null && channelCore.getChannelState() == ChannelState.Entering_Channel) {
            MLog.info(TAG, "zy channelSlide is slide so fast  getChannelState ==  " + channelCore.getChannelState());
            return;
        }
        MLog.info(TAG, "zy channelSlide TemplateConfig == " + channelTemplateConfig.toString() + " sid == " + sid + " ssid == " + subsid +
                " anchorId == " + anchorId + " from == " + from);
        // Joins only when the target differs from the current channel and has a non-zero sid.
        // Sliding to the same channel only updates template and statistics.
        if (mSid != sid || mSSid != subsid) {
            if (sid != 0) {
                joinChannel(sid, subsid, channelTemplateId, anchorId, from);
            }
        }
        if (mBussinessId != null && !mBussinessId.equals(channelTemplateConfig.businessId)) {
            initTemplate(mViewTemplateId, true);
            MLog.info(TAG, "zy channelSlide start changeTemplate bussinessId==" + channelTemplateConfig.businessId);
            isTemplateSlideChange = true;
        } else {
            isTemplateSlideChange = false;
        }
        // Slide mode stays on until onChannelTuoRenChanged or onDestroy turns it off.
        BasicComponentInitializer.getInstance().setIsSlideState(true);
        Property property = new Property();
        property.putString("key1", String.valueOf(sid));
        property.putString("key2", String.valueOf(CoreManager.getCore(ISlipChannelCore.class).getRecommd()));
        // key5 records orientation: "1" for portrait, "0" for anything else or when the activity
        // is no longer valid.
        if (checkActivityValid() && (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            property.putString("key5", "1");
        } else {
            property.putString("key5", "0");
        }
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0039", property);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (checkActivityValid()) {
            // Only landscape and portrait change isFullScreen. Any other orientation leaves it as
            // it was.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullScreen = true;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isFullScreen = false;
            }
            // Re-applies the hidden or shown offset for the new screen width.
            checkDismissLayoutPosition();
        }
    }

    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onCreateSwipeDetectorView(SwipeDetectorView swipeDetectorView) {
        // A null detector is logged and does not replace one already held.
        if (swipeDetectorView == null) {
            MLog.info(TAG, "zy onCreateSwipeDetectorView swipeDetectorView is null");
        } else {
            mSwipeDetectorView = swipeDetectorView;
        }
        if (mSwipeDetectorView != null) {
            // Registers this activity as the swipe listener and hands it the loading view. The
            // view is hidden until a swipe starts.
            mSwipeDetectorView.setOnSwipeListener(this);
            if (swipeLoadingView != null) {
                mSwipeDetectorView.setLoadingView(swipeLoadingView);
                swipeLoadingView.setVisibility(View.GONE);
            } else {
                swipeLoadingView = findViewById(R.id.view_loading);
                if (swipeDetectorView != null) {
                    mSwipeDetectorView.setLoadingView(swipeLoadingView);
                    swipeLoadingView.setVisibility(View.GONE);
                }
            }
            TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
            if (dimissLayout != null) {
                // The detector moves this layout when swiping sideways.
                mSwipeDetectorView.setmTranslateView(dimissLayout);
            } else {
                MLog.info(TAG, "zy onCreateSwipeDetectorView dimissLayout is null");
            }

        }
    }

    @CoreEvent(coreClientClass = IBasicComponentClient.class)
    public void onLayoutSizeChanged(int w, int h, int oldw, int oldh) {
        if (mSwipeDetectorView != null) {
            // Keeps the loading view placed correctly after the layout size changes.
            mSwipeDetectorView.resetLoadingViewPosition();
        }
    }

    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onDestroySwipeDetectorView(SwipeDetectorView swipeDetectorView) {
        // Drops the detector and hides the loading view, so a swipe cut off by detector teardown
        // leaves no loading view on screen.
        mSwipeDetectorView = null;
        View loadingView = findViewById(R.id.view_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSwipeStart(int direction) {
        // Direction 1 (up) shows the top hint. In landscape it also hides the surface bullet
        // comments until the swipe finishes or is canceled.
        if (direction == 1) {
            MLog.info(TAG, "[kaede][onSwipeStart] direction =" + direction);
            if (swipeLoadingView != null && swipeLoadingView.getVisibility() != View.VISIBLE) {
                swipeLoadingView.setVisibility(View.VISIBLE);
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ICoreManager.notifyClients(IDanmuViewBasicClient.class, "showSurfaceDanmuStatus", false);
            }
            startHintAnimation(ivHintTop);
            findViewById(R.id.layout_hint_top).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_hint_bottom).setVisibility(View.INVISIBLE);
        }
        // Direction 3 (down) shows the bottom hint and leaves the bullet comments as they are.
        if (direction == 3) {
            MLog.info(TAG, "[kaede][onSwipeStart] direction =" + direction);
            if (swipeLoadingView != null && swipeLoadingView.getVisibility() != View.VISIBLE) {
                swipeLoadingView.setVisibility(View.VISIBLE);
            }
            startHintAnimation(ivHintBottom);
            findViewById(R.id.layout_hint_top).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_hint_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwiping(float swipeRatio, int direction) {

    }

    @Override
    public void onPostSwipe(int direction) {
        MLog.info(TAG, "[kaede][onPostSwipe] 手指离开，开始动画 direction =" + direction);
        // Resets the switch timer and starts it when the finger lifts. onSwipeFinished stops it.
        ChannelTimeStatisticsUtil.instance().init();
        ChannelTimeStatisticsUtil.instance().slipTimeStart();
    }

    @Override
    public void onSwipeFinished(final int direction) {
        ChannelTimeStatisticsUtil.instance().slipTimeOver();
        if (checkActivityValid()) {
            ICoreManager.notifyClients(ITouchComponentClient.class, "onSwipeVertical");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ICoreManager.notifyClients(IDanmuViewBasicClient.class, "showSurfaceDanmuStatus", true);
            }
            // Re-fetches the channel core if it is missing before checking the mic queue.
            if (channelCore == null) {
                channelCore = ICoreManager.getChannelLinkCore();
            }
            // A logged-in user who is on the current mic queue must confirm leaving it before the
            // switch. Cancel only hides the loading view.
            if (ICoreManager.getAuthCore().isLogined() && channelCore != null
                    && channelCore.getCurrentMicQueue() != null
                    && channelCore.getCurrentMicQueue().contains(ICoreManager.getAuthCore().getUserId())) {
                getDialogManager().showOkCancelDialog("您当前在麦上,是否退出?", "退出", "取消", false,
                        new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onOk() {
                                swipeToNextChannel(direction);
                                hideLoadingView();
                            }

                            @Override
                            public void onCancel() {
                                hideLoadingView();
                            }
                        });
            } else {
                swipeToNextChannel(direction);
                // Hides the loading view 10 ms after the switch starts.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                }, 10);
            }
        }
    }

    public void swipeToNextChannel(int direction) {
        MLog.info(TAG, "[kaede][onSwipeFinished] 切换频道 direction =" + direction);
        SlipChannelInfo channelInfo;
        // Direction 1 takes the next channel. Every other value, including 3, takes the previous
        // one.
        if (direction == 1) {
            channelInfo = ICoreManager.getCore(ISlipChannelCore.class).getNextChannelInfo();
        } else {
            channelInfo = ICoreManager.getCore(ISlipChannelCore.class).getPreviousChannelInfo();
        }
        // An empty slip list only logs here, and the loading view is hidden by the caller.
        if (channelInfo == null) {
            MLog.info(TAG, "[kaede][onSwipeFinished] 没有可切换的频道!");
        } else {
            // Timing starts for the target channel before the join. Join errors and timeouts
            // cancel the switch sampling.
            StatisticService.instance().get(VideoSwipeJoinchannelCostSampling.class).begin(channelInfo.sid, channelInfo.ssid);
            StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).begin(channelInfo.sid, channelInfo.ssid);
            TemplateSelector.getInstance().preToChannel(String.valueOf(channelInfo.tpl), channelInfo.sid, channelInfo.ssid, channelInfo.uid, "Slide", null);
            // The config is read after preToChannel, so channelSlide compares business ids against
            // the config that call leaves active.
            channelSlide(BasicComponentInitializer.getInstance().getTemplateConfig(), channelInfo.sid, channelInfo.ssid, String.valueOf(channelInfo.tpl), channelInfo.uid, "slide");
        }
    }

    @Override
    public void onSwipeCanceled(int direction) {
        // Restores the bullet comments hidden in onSwipeStart when a landscape swipe is abandoned.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ICoreManager.notifyClients(IDanmuViewBasicClient.class, "showSurfaceDanmuStatus", true);
        }
    }

    @Override
    public void onSwipeLandScape(int direction) {
        TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        MLog.info(TAG, "zy onSwipeLandScape direction ==" + direction);
        if (dimissLayout != null) {
            // Sideways swipes turn off touch interception before changing the hide state.
            dimissLayout.setInterceptTouch(false);
            // 左滑
            if (direction == 0) {
                // A left swipe (0) brings a hidden B module back. If the module is already shown,
                // it opens the slide functions panel instead.
                if (ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                    ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
                    ICoreManager.notifyClients(ITouchComponentClient.class, "onSwipeLandScape", "swipe_left");
                    MLog.info(TAG, "zy onSwipeLandScape direction == SwipeConstants.SWIPE_TO_LEFT    ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss() = " + ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss());
                } else {
                    ICoreManager.getCore(IBasicFunctionCore.class).showSlideFunctionsComponent();
                }
                MLog.info(TAG, "zy onSwipeLandScape direction == SwipeConstants.SWIPE_TO_LEFT");
            }
            // 右滑
            if (direction == 2) {
                // A right swipe (2) hides the B module and sends a statistic only when it was
                // shown: "0047" in full screen, "0040" otherwise. The swipe_right notice is sent
                // in both cases.
                if (!ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                    ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(true);
                    if (isFullScreen) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(
                                CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0047");
                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                                CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0040");
                    }
                }

                ICoreManager.notifyClients(ITouchComponentClient.class, "onSwipeLandScape", "swipe_right");
                MLog.info(TAG, "zy onSwipeLandScape direction == SwipeConstants.SWIPE_TO_RIGHT");
            }
        } else {
            // Without the layout there is nothing to hide, so the flag is reset to shown.
            ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
        }
    }

    @Override
    public void setSwipeIntercetpTouch(boolean isIntercept) {
        // Lets the detector switch interception of the hideable layout on or off during a swipe.
        TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (dimissLayout != null) {
            dimissLayout.setInterceptTouch(isIntercept);
        }
    }

    @Override
    public void onSwipeDistance(float distance) {
        MLog.debug(this, "[onSwipeDistance] distance=" + distance);
        // Passes the swipe distance to the basic-function component so it can fade its alpha.
        IBasicFunctionBehavior basicFunctionBehavior = getBasicFunctionComponent();
        if (basicFunctionBehavior != null) {
            basicFunctionBehavior.transformSwipeAlpha(distance);
        }
    }

    /**
     * 静默换台
     *
     * @param direction 1上滑，3下滑
     */
    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void silentChangeChannel(final int direction) {
        MLog.info(TAG, "silentChangeChannel direction=" + direction);
        onSwipeFinished(direction);
    }

    /**
     * 静默换台失败
     *
     * @param direction 1上滑，3下滑
     */
    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void silentChangeChannelError(final int direction) {
        MLog.info(TAG, "silentChangeChannelError direction=" + direction);
        SingleToastUtil.showToast("没有可切换的频道");
    }

    /**
     * 播放滑动提示的帧动画
     */
    private void startHintAnimation(ImageView imageView) {
        // The hint animation is set before reading the drawable, so the cast applies to the frame
        // animation just loaded.
        imageView.setImageResource(R.drawable.anim_ylink_swipe);
        // Stops the previous animation, which may belong to the other hint image, so only one
        // plays at a time.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }


    private void registerOberver() {

        try {
            if (mBrightnessObserver == null)
                mBrightnessObserver = buildBrightnessObserver();

            if (mBrightnessObserver != null && !isRegistered) {
                MLog.debug(TAG, "[ouyangyj] register mBrightnessObserver");
                ContentResolver cr = getContentResolver();

                // 先注销，避免重复注册
                cr.unregisterContentObserver(mBrightnessObserver);

                // Brightness mode, brightness level and the auto-brightness adjustment all notify
                // the same observer.
                cr.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightnessObserver);
                cr.registerContentObserver(BRIGHTNESS_URI, false, mBrightnessObserver);
                cr.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightnessObserver);
                isRegistered = true;
            }
        } catch (Throwable e) {
            MLog.debug(TAG, "[ouyangyj] register BrightnessObserver error! " + e);
        }

    }

    private void unregisterOberver() {
        try {
            if (isRegistered) {
                MLog.debug(TAG, "[ouyangyj] unregister mBrightnessObserver");
                if (mBrightnessObserver != null) {
                    getContentResolver().unregisterContentObserver(mBrightnessObserver);
                    // The observer is torn down and dropped. The next registerOberver builds a new
                    // one.
                    mBrightnessObserver.onDestry();
                    mBrightnessObserver = null;
                }
                isRegistered = false;
            }
        } catch (Throwable e) {
            MLog.debug(TAG, "[ouyangyj] unregister mBrightnessObserver error! " + e);
        }
    }

    private BrightnessObserver buildBrightnessObserver() {
        BrightnessObserver mBrightnessObserver = new BrightnessObserver(this);
        return mBrightnessObserver;
    }

    /**
     * Slides the hideable layout back in from the right over 400 ms. The hide flag of the B module
     * is cleared only when the animation ends.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onShowScreenElementsView() {
        MLog.info(TAG, "zy onShowScreenElementsView call ");
        final TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (dimissLayout != null) {
            if (ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                if (mSwipeDetectorView != null) {
                    // The detector's position is set to 0 before the animation, then to -1 when
                    // this method returns, which happens before the animation ends.
                    mSwipeDetectorView.setCurrentPosition(0);
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dimissLayout, "translationX", ResolutionUtils.getScreenWidth(getContext()), 0);
                objectAnimator.setDuration(400);
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
                        dimissLayout.setVisibility(View.VISIBLE);
                        // Tells touch components the layout is back, using the same notice as a
                        // left swipe.
                        ICoreManager.notifyClients(ITouchComponentClient.class, "onSwipeLandScape", "swipe_left");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                MLog.info(TAG, "zy onSwipeLandScape direction == SwipeConstants.SWIPE_TO_LEFT    ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss() = " + ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss());
            } else {
                // Already shown: the layout is only made visible and is not animated.
                dimissLayout.setVisibility(View.VISIBLE);
            }
            dimissLayout.setInterceptTouch(false);
        } else {
            ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
        }
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setCurrentPosition(-1);
        }

    }

    /**
     * Mirror of onShowScreenElementsView. It slides the layout out to the right over 400 ms, then
     * sets the hide flag and sets the layout to GONE.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onHideScreenElementsView() {
        MLog.info(TAG, "zy onHideScreenElementsView call ");
        final TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (dimissLayout != null) {
            if (!ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                if (mSwipeDetectorView != null) {
                    mSwipeDetectorView.setCurrentPosition(2);
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dimissLayout, "translationX", 0, ResolutionUtils.getScreenWidth(getContext()));
                objectAnimator.setDuration(400);
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(true);
                        dimissLayout.setVisibility(View.GONE);
                        ICoreManager.notifyClients(ITouchComponentClient.class, "onSwipeLandScape", "swipe_right");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                MLog.info(TAG, "zy onSwipeLandScape direction == SwipeConstants.SWIPE_TO_RIGHT    ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss() = " + ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss());
            } else {
                // Already hidden: the layout is set GONE again without animating.
                dimissLayout.setVisibility(View.GONE);
            }
            dimissLayout.setInterceptTouch(false);
        } else {
            ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
        }
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setCurrentPosition(-1);
        }

    }

    /**
     * 检查消失布局的位置
     */
    private void checkDismissLayoutPosition() {
        // Brings the layout's offset in line with the hide flag of the B module.
        TouchInterceptRelativeLayout dimissLayout = (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (dimissLayout != null) {
            // Uses 1080 px when no context is available to measure the screen.
            int screenWidth = 1080;
            if (getContext() != null) {
                screenWidth = ResolutionUtils.getScreenWidth(getContext());
            }
            if (ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                dimissLayout.setVisibility(View.GONE);
                // A hidden layout still at offset 0 is pushed one screen width to the right.
                // Example: width 1080, hidden, offset 0 gives offset 1080.
                if (dimissLayout.getTranslationX() == 0.0f) {
                    dimissLayout.setTranslationX(screenWidth);
                }
                MLog.debug(TAG, "[ouyangyj] checkDimissLayoutPosition dimissLayout.setVisibility(View.GONE) dimissLayoutX == " + dimissLayout.getTranslationX());
            } else {
                dimissLayout.setVisibility(View.VISIBLE);
                // A shown layout that is shifted right returns to 0. Negative offsets are left
                // untouched.
                if (dimissLayout.getTranslationX() > 0.0f) {
                    dimissLayout.setTranslationX(0);
                }
                MLog.debug(TAG, "[ouyangyj] checkDimissLayoutPosition dimissLayout.setVisibility(View.VISIBLE)  dimissLayoutX == " + dimissLayout.getTranslationX());
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Level 15 and above, the platform's running-critical level and everything more severe, is
        // reported as statistic event "52002"/"0002". Example: 20 is reported, 10 is not.
        if (level >= 15) {
            Property property = new Property();
            property.putString("key1", StringUtils.memLevelStr(level));
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(),
                    "52002", "0002", property);
            MLog.warn(TAG, "zy onTrimMemory level == %s", StringUtils.memLevelStr(level));
        }

        if (BasicConfig.getInstance().isDebuggable()) {
            final int flevel = level;
            // Debug builds only: used memory is logged for levels of 10 or more except 20.
            // Example: 80 is logged, 20 is not, and 5 is not.
            if (level != 20 && level >= 10) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float currMem = FpsUtil.getUsedMemorySize();
                        // Divides twice by 1024 to turn FpsUtil's figure into megabytes, formatted
                        // with one decimal.
                        float mem = currMem / 1024 / 1024;
                        String m1 = ",mem," + String.format("%.1f", mem);
                        MLog.warn(TAG, "zy onTrimMemory level == %s,UsedMem=%s", StringUtils.memLevelStr(flevel), m1);
                    }
                }, 0);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MLog.debug(TAG, "zy onWindowFocusChanged hasFocus == " + hasFocus);
        // Forwards focus changes to window clients.
        ICoreManager.notifyClients(IWindowClient.class, "onWindowFocusChangedCall", hasFocus);
    }

    /**
     * 成为管理员或者取消管理员时的提示信息
     *
     * @param uid  操作用户id
     * @param role 身份
     * @param isUp true 成为管理员,false 取消管理员
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelRolesChange(long uid, AdminInfo role, boolean isUp) {
        MLog.info(this, " onChannelRolesChange  uid = " + uid + " isUp = " + isUp + " role = " + role.toString());
        // Toasts only concern this user and roles of at least 150. A promotion checks the new role
        // and a demotion checks the previous one.
        if (isUp && uid == ICoreManager.getAuthCore().getUserId() && role.role >= 150) {
            CustomToast.Toast(
                    getResources().getString(R.string.role_transform_up_tips),
                    RoleMobuleUtil.getModuleDrawable(role),
                    "");
        } else if (!isUp && uid == ICoreManager.getAuthCore().getUserId() && role.preRole >= 150) {
            CustomToast.Toast(
                    getResources().getString(R.string.role_transform_down_left_tips),
                    RoleMobuleUtil.getPreModuleDrawable(role),
                    getResources().getString(R.string.role_transform_down_right_tips));
        }
        if (checkActivityValid()) {
            // Only promotions of a positive uid to a role of at least 150 are sent as a role
            // message, and only while the activity is valid.
            if (uid > 0 && isUp && role != null && role.role >= 150) {
                RoleMobuleUtil.sendRoleMessage(uid, role);
            }
        }
    }

    /**
     * 其他用户被踢出当前频道时在公屏发送通知
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onOtherUserCurrentChannelKickoff(OtherUserCurrentChannelKickoffInfo channelKickoffInfo) {
        MLog.info(this, "[onOtherUserCurrentChannelKickoff] OtherUserCurrentChannelKickoffInfo = " + channelKickoffInfo);
        // Notices are sent only while in a channel, and only for kicks that send the user nowhere
        // (toSubSid -1 or 0).
        if ((ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel)) {
            if (channelKickoffInfo.toSubSid == -1 || channelKickoffInfo.toSubSid == 0) {
                UserInfo userInfo = ICoreManager.getUserCore().getCacheUserInfoByUid(channelKickoffInfo.uid);
                if (userInfo != null) {
                    String userName = userInfo.nickName;
                    // Kick types 0, 1 and 2 each have a notice. Any other type sends nothing.
                    if (channelKickoffInfo.kickType == 0) {// 踢人
                        ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员踢出频道");
                    } else if (channelKickoffInfo.kickType == 1) {// 封ID
                        ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员封ID");
                    } else if (channelKickoffInfo.kickType == 2) {// 封IP
                        ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员封IP");
                    }
                } else {
                    //保存起来，userClient回来之后进行提示
                    if (mKickOffUserCacheMap != null) {
                        // Without cached user info, the kick is kept and details are requested.
                        // onRequestDetailUserInfo then sends the notice.
                        mKickOffUserCacheMap.put(channelKickoffInfo.uid, channelKickoffInfo);
                        ICoreManager.getUserCore().requestDetailUserInfo(channelKickoffInfo.uid, false);
                    }
                }
            }
        }
    }

    /**
     * 用户信息返回后补发踢人通知
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long id, UserInfo userInfo, boolean isLocalData, CoreError error) {
        // Only successful replies with a positive id and a non-empty cache are considered. Replies
        // for users not in the cache are ignored.
        if (error == null && userInfo != null && id > 0 && mKickOffUserCacheMap != null && mKickOffUserCacheMap.size() > 0) {
            OtherUserCurrentChannelKickoffInfo channelKickoffInfo = mKickOffUserCacheMap.get(id);
            if (channelKickoffInfo != null && userInfo != null && (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel)) {
                if (channelKickoffInfo.toSubSid == -1 || channelKickoffInfo.toSubSid == 0) {
                    String userName = userInfo.nickName;
                    if (channelKickoffInfo.kickType == 0) {// 踢人
                        ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员踢出频道");
                    } else if (channelKickoffInfo.kickType == 1) {
                        // 封ID
                        ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员封ID");
                    } else if (channelKickoffInfo.kickType == 2) {
                        // 封IP
                        ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员封IP");
                    }
                    // The entry is removed once the notice step has run, even for a kick type with
                    // no notice. Entries are kept when the user is no longer in a channel or
                    // toSubSid points to another subchannel.
                    mKickOffUserCacheMap.remove(id);
                }
            }
        }
    }

    /**
     * 离开频道
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // Leaving the channel discards pending kick-off notices, so none is sent into the next
        // channel.
        MLog.debug(this, "[leaveCurrentChannel]");
        if (mKickOffUserCacheMap != null) {
            mKickOffUserCacheMap.clear();
        }
    }
}

package com.yy.mobile.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.basic.ELModudleConfig;
import com.yy.mobile.UrgentRun;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.GarvaToSdkManager;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.ScreenUtil;
import com.yy.mobile.ui.entmoduleconfig.EntModule;
import com.yy.mobile.ui.entmoduleconfig.IEntModuleConfigCore;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.home.navto.ChooseLocateDialog;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyCenter;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.notify.YYAppReceiver;
import com.yy.mobile.ui.profile.personal.MeFragment;
import com.yy.mobile.ui.refreshutil.RefreshUtil;
import com.yy.mobile.ui.setting.UpdateActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.devicelottery.IDeviceLotteryCore;
import com.garvato.core.dynamicload.datacollecter.DynamicLoadDataCollecter;
import com.garvato.core.im.IImMineMessageCore;
import com.garvato.core.im.IMineMessageClient;
import com.garvato.core.live.IAnchorClient;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.otherAPPjoinYY.OtherAPPJoinYYConfig;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pluginsconfig.PluginConfigManager;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.AppLaunchLoadCostSampling;
import com.garvato.core.statistic.HomeFragmentLoadSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.MainLoadCostSampling;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.updateversion.IUpdateVersionCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public class MainActivity extends UpdateActivity implements BackHandledDispatcher {
    private static final String GOTOCHANNEL = "GOTO_CHANNEL";
    private static final String KEY_USER_SETTING_DONT_DISTURB_STATIS_TIMESTAMP = "user_setting_dont_disturb_timestamp";
    private static final String KEY_USER_SETTING_MSG_TIMESTAMP = "user_setting_msg_timestamp";
    public static final String MAIN_MENU_ID = "MAIN_MENU_ID";
    public static final String MAIN_MOBILE_LIVE_TYPE = "MAIN_MOBILE_LIVE_TYPE";
    public static final String MAIN_MOBILE_TAB_ID = "MAIN_MOBILE_LIVE_TAB_ID";
    public static final String MAIN_NAER_BY_PEOPLE = "MAIN_NAER_BY_PEOPLE";
    public static final String MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE = "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE";
    public static final String MAIN_TAB_ID = "MAIN_TAB_ID";
    public static final String MAIN_UPDATE_ID = "MAIN_UPDATE_ID";
    public static final String MENU_EXIT = "MENU_EXIT";
    private static final String MENU_INFO = "menu_info";
    public static final String RED_POINT_STATUS = "RED_POINT_STATUS";
    public static final String SPlASH_GOTOCHANNEL = "SPlASH_GOTOCHANNEL";
    public static final String TAG_COMMUNITY_FRAGMENT = "TAG_COMMUNITY_FRAGMENT";
    public static final String TAG_FIRST_SHARP_GIRLS_FRAGMENT = "TAB_FIRST_SHARP_GIRLS_FRAMENT";
    public static final String TAG_LIVING_FRAGMENT = "TAG_LIVING_FRAGMENT";
    public static final String TAG_ME_FRAGMENT = "TAG_ME_FRAGMENT";
    public static final String TAG_MOMENT_FRAGMENT = "TAG_MOMENT_FRAGMENT";
    public static final String TAG_PRELOGIN_FRAGMENT = "TAG_PRELOGIN_FRAGMENT";
    private static long clickTime = 0;
    private static String START_TIMES = "start_times";
    private static String APP_VERSION = "app_version";

    private static int MAX_START_TIMES = 21;

    private static int TIME_INTERVAL = 500;
    private long ImAndNotifycount;
    public RelativeLayout Task_layout_rl;
    private IHomeCore homeCore;
    private TextView livingLayout;
    private CircleImageView mChannelTabImageMask;
    private Runnable mDelay;
    private TextView mDiscoveryNums;
    private RadioButton mDiscoveryRadioBtn;
    private ImageView mDiscoveryRedDot;
    private boolean mHasExistDiscoveryTab;
    private RadioButton mMainRadioBtn;
    private ImageView mMeRedDot;
    private ArrayList<MenuInfo> mMenuTabs;
    private RadioButton mMomentRadioBtn;
    private ImageView mMomentRedDot;
    private RadioButton mProfileRadioBtn;
    private RadioGroup mTabRadioGroup;
    private long mUnreadImMsgCount;
    private int mUnreadImStrongMsgCount;
    private int mUnreadImWeakMsgCount;
    private long mUnreadNotifyCount;
    private YYAppReceiver mYYAppReceiver;
    private boolean momentStatus;
    public View tv_accept_award_red_dot;
    private long userId;
    private TabInfo mTab = new TabInfo();
    private ArrayList<SharpTabsInfo> mInfos = null;
    private long isLastUnReadCount = 0;
    private long mLastUpdateTime = -1;
    private List<HomePageInfo.LiveItemInfo> mRecommendInfos = new ArrayList<HomePageInfo.LiveItemInfo>();
    private boolean gotoChannel = false;
    boolean isNobleDotShow = false;
    boolean isTrueLoveShow = false;
    private Stack<WeakReference<BackHandledListener>> mBackPressedListeners = new Stack<WeakReference<BackHandledListener>>();

    private Runnable mRunAfterFirstFrame = new Runnable() {
        @Override
        public void run() {
            getHandler().post(mDelay);

            getHandler().postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             DynamicLoadDataCollecter.instance().testDownload();
                                         }
                                     }
                    , 5000);
        }
    };
    Runnable getMomentNotify_Runalbe = new Runnable() {
        @Override
        public void run() {
            MLog.info(this, " currentTag=" + currentTag);
            if (currentTag != null && !currentTag.equals(MainActivity.TAG_MOMENT_FRAGMENT)) {
                return;
            }
        }
    };
    private View.OnClickListener mChannelTabImageMaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - clickTime >= TIME_INTERVAL) {
                clickTime = SystemClock.elapsedRealtime();
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50009", "0002");
                startMobileLive();
            }
        }
    };
    private HomePageInfo.LiveItemInfo mLiverInfo = null;
    private int currentTab = 0;
    private String currentTag = TAG_LIVING_FRAGMENT;
    private long exitTime = 0;

    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (CoreManager.getAuthCore().isLogined() || (CoreManager.getAuthCore().isDisconnectButHaveLogined() && !isNetworkAvailable
                    ())) {
                if (CoreManager.getAuthCore().isLogined()) {
                    CoreFactory.getCore(IMessageNotifyCenterCore.class).requestMessageList(CoreManager.getAuthCore().getUserId());
                    mHandler.postDelayed(runnable, 600000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (GarvaToApp.gContext == null) {
            GarvaToSdkManager.initGarvaTo(this.getApplicationContext());
        }
        UrgentRun.ensureUrgentRun();
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            boolean exit = getIntent().getBooleanExtra(MENU_EXIT, false);
            MLog.verbose(this, "asmith exit=" + exit);
            if (exit) {
                finish();
                System.exit(0);
                return;
            }
        }
        Intent intent = getIntent();

        if (null != intent && null == savedInstanceState) {
            String linkString = intent.getStringExtra(SPlASH_GOTOCHANNEL);
            if (!TextUtils.isEmpty(linkString)) {
                NavigationUtils.navTo(this, linkString);
            } else {
                Uri uri = getIntent().getData();
                MLog.verbose(this, "asmith  gotouri=" + uri);
                if (uri != null) {
                    if (uri.toString().startsWith("http")) {
                        NavRestHandler.getInstance().handleNavString(this, uri.getQueryParameter("action"), true);
                    } else if (uri.toString().startsWith("garvato")) {
                        NavRestHandler.getInstance().handleNavString(this, uri.toString(), true);
                    }
                    setIfNotify(true, true);
                }
            }
        }

        if (isNetworkAvailable()) {
            try {
                StatisticService.instance().get(HomeFragmentLoadSampling.class).begin();
                StatisticService.instance().get(MainLoadCostSampling.class).begin();
            } catch (NullPointerException e) {
                MLog.error(this, e);
            }
        }

        setContentView(R.layout.layout_main_activity);

        initView();
        configureListeners();

        ScreenUtil.getInstance().init(this);

        if (null != savedInstanceState) {
            mTab = savedInstanceState.getParcelable(MENU_INFO);
            if (mTab != null) {
                MLog.info(this, "onCreate savedInstanceState mTab:" + mTab.templateId);
                goToPage(mTab.templateId);
            } else goToPage(R.id.rb_main);
        }
        getWindow().getDecorView().post(mRunAfterFirstFrame);

        if (savedInstanceState == null) {
            notifyIntent(getIntent(), true);
        }

        if (savedInstanceState == null || savedInstanceState.getBoolean(GOTOCHANNEL, true)) {
            gotoChannelIntent(getIntent());
        }

        mDelay = new Runnable() {
            @Override
            public void run() {
                int tabId = getIntent().getIntExtra(MAIN_TAB_ID, R.id.rb_main);
                if (savedInstanceState == null) {
                    goToPage(tabId);
                }
                //自动登录
                CoreManager.getAuthCore().AutoLoginIfNecessary();
                delayTasks(savedInstanceState);
            }
        };

        // 离线推送开播 初始化离线推送
        LiveNoticeController.init(this);
    }

    private void delayTasks(Bundle savedInstanceState) {
        if (checkActivityValid()) {
            initHaopingView();
        }
        RefreshUtil.cleanRefreshTabInfo();
        PluginConfigManager.getInstance().requestConfig();
        CoreFactory.getCore(IUpdateVersionCore.class).setMainClssState(true);
        CoreFactory.getCore(IUpdateVersionCore.class).checkRequest();
        mYYAppReceiver = new YYAppReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotifyCenter.YYPUSH_BROADCAST_ACT);
        filter.addAction("com.duowan.mobile.CLEAR_IM_MSG");
        filter.setPriority(100);
        registerReceiver(mYYAppReceiver, filter);

        if (isLogined()) {
            queryNobleDatas();
        }
        requestRedDotOrIMMessage();
        recordFirstStartTime();
        CoreManager.getCore(IDeviceLotteryCore.class).queryDeviceState();
        CoreManager.getCore(IDeviceLotteryCore.class).queryLotteryState();

        if (isLogined()) {
            CoreFactory.getCore(IImMineMessageCore.class).requestQueryAllMineMessageTipCount();
            MLog.debug(this, "pt--- MainActivity onResume requestQueryAllMineMessageTipCount");
        }
        if (ICoreManager.getCore(IPayCore.class) != null) {
            ICoreManager.getCore(IPayCore.class).registerAliPayContext(this);
        }
    }

    /**
     * 初始化 模块配置
     */
    private void initModuleConfig() {

        ELModudleConfig.elModules = new ELModudleConfig.Modudles();

        String[] arrayString = ELModudleConfig.elModules.names;
        int length = arrayString.length;
        for (int i = 0; i < length; i++) {

            String name = arrayString[i];
            EntModule module = new EntModule(name, "com.yy.live.module." + name, true);
            ICoreManager.getCore(IEntModuleConfigCore.class).saveModule(module);
        }
    }

    /**
     * 初始化好评视图
     */
    private void initHaopingView() {
        String appVersion = CommonPref.instance().getString(APP_VERSION);
        if (FP.empty(appVersion)) {
            CommonPref.instance().putInt(START_TIMES, 1);
            CommonPref.instance().putString(APP_VERSION, VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
        } else {
            String appVersionNow = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
            if (!appVersion.equals(appVersionNow)) {
                CommonPref.instance().putInt(START_TIMES, 1);
                CommonPref.instance().putString(APP_VERSION, appVersionNow);
            } else {

                int startTimes = CommonPref.instance().getInt(START_TIMES) + 1;
                if (startTimes < MAX_START_TIMES + 1) {
                    CommonPref.instance().putInt(START_TIMES, startTimes);
                    MLog.info(this, "asmith-d startTimes=" + startTimes + ",appVersion=" + appVersion + ",appVersionNow=" + VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
                }

                if (startTimes == MAX_START_TIMES) {
                    final View goodCommentView = findViewById(R.id.layout_haoping);
                    goodCommentView.setVisibility(View.VISIBLE);

                    Button goodCommentBtn_1 = (Button) findViewById(R.id.haopin_btn_1);
                    goodCommentBtn_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goodCommentView.setVisibility(View.GONE);
                        }
                    });
                    Button goodCommentBtn_2 = (Button) findViewById(R.id.haopin_btn_2);
                    goodCommentBtn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationUtils.toFeedBack(MainActivity.this, null);
                            goodCommentView.setVisibility(View.GONE);
                        }
                    });
                    Button goodCommentBtn_3 = (Button) findViewById(R.id.haopin_btn_3);
                    goodCommentBtn_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationUtils.toAppMarket(MainActivity.this);
                            goodCommentView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /*跳转到某个tab的某个channel;*/
    private void gotoChannelIntent(Intent intent) {
        if (intent != null) {
            try {
                gotoChannel = true;

                final String flag = intent.getStringExtra("mainflag");
                final String other_channel_from = intent.getStringExtra("other_channel_from");
                final String notify_channel_from_foreground = intent.getStringExtra("notify_channel_from_foreground");
                final long otherChannelsid = intent.getLongExtra("channel_sid", -1L);
                final long otherChannelssid = intent.getLongExtra("channel_ssid", -1L);

                //别的应用跳转服务特有字段
                final String otherChannelUsername = intent.getStringExtra("username");
                final String otherChannelPassword = intent.getStringExtra("password");
                final String key_uid_mark = intent.getStringExtra("key_uid_mark");//用户唯一性标示
                final String key_game_form = intent.getStringExtra("key_game_form");//游戏来源
                final String key_event_token = intent.getStringExtra("key_event_token");//事件私有令牌

                final Uri u = intent.getData();
                if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(other_channel_from)) {
                    //其他应用跳转服务
                    OtherAPPJoinYYConfig.getInstance().flag = flag;
                    if (!TextUtils.isEmpty(key_uid_mark)) {
                        OtherAPPJoinYYConfig.getInstance().key_uid_mark = key_uid_mark;
                    }
                    if (!TextUtils.isEmpty(key_game_form)) {
                        OtherAPPJoinYYConfig.getInstance().key_game_form = key_game_form;
                    }
                    if (!TextUtils.isEmpty(key_event_token)) {
                        OtherAPPJoinYYConfig.getInstance().token = key_event_token;
                    }
                    // 令牌本身不写入日志
                    MLog.info(this, "gotoChannelIntent otherAPP: " + "flag = " + (flag == null ? "null" : flag) + " other_channel_from = " + (other_channel_from == null ? "null" : other_channel_from) + " key_uid_mark = " + (key_uid_mark == null ? "null" : key_uid_mark) + " key_game_form = " + (key_game_form == null ? "null" : key_game_form) + " key_event_token = " + (key_event_token == null ? "null" : "***"));


                    if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(other_channel_from) && flag != null && flag.equals("gamelive")
                            && otherChannelsid <= 0) {//只跳转到主页面
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "OhterAppToHome", other_channel_from);
                    }
                    if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(other_channel_from) && flag != null && flag.equals("lolgame")
                            && otherChannelsid <= 0) {//只跳转到主页面
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "OhterAppToHome", other_channel_from);
                    }
                    //其他应用跳转服务  end

                    if (isLogined()) {
                        if (!TextUtils.isEmpty(otherChannelUsername) && !CoreManager.getAuthCore().getAccountName().equals(otherChannelUsername) && !TextUtils.isEmpty(otherChannelPassword)) {
                            getDialogManager().showOkCancelDialog(getString(R.string.str_otherapp_username_notice, otherChannelUsername), getString(R.string.str_otherapp_username_notice_ok), getString(R.string.str_otherapp_username_notice_cancle), false, new DialogManager.OkCancelDialogListener() {
                                @Override
                                public void onCancel() {
                                    //取消，保持原登陆状态
                                    if (otherChannelsid > 0) { // 进入频道
                                        NavigationUtils.toChannel(MainActivity.this, otherChannelsid, otherChannelssid, flag, other_channel_from, otherChannelUsername, otherChannelPassword);
                                        gotoChannel = false;
                                        finish();
                                    }
                                }

                                @Override
                                public void onOk() {
                                    //登出原帐号
                                    CoreManager.getAuthCore().logout();
                                    //登陆新帐号
                                    CoreManager.getAuthCore().login(otherChannelUsername, otherChannelPassword, IAuthCore.LoginType.Passport, UserInfo.OnlineState.Online, true);

                                    if (otherChannelsid > 0) { // 进入频道
                                        NavigationUtils.toChannel(MainActivity.this, otherChannelsid, otherChannelssid, flag, other_channel_from, otherChannelUsername, otherChannelPassword);
                                        gotoChannel = false;
                                        finish();
                                    }
                                }
                            });
                        } else {
                            if (otherChannelsid > 0) { // 进入频道
                                NavigationUtils.toChannel(this, otherChannelsid, otherChannelssid, flag, other_channel_from, otherChannelUsername, otherChannelPassword);
                                gotoChannel = false;
                                finish();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(otherChannelUsername) && !TextUtils.isEmpty(otherChannelPassword)) {
                            //登陆新帐号
                            CoreManager.getAuthCore().login(otherChannelUsername, otherChannelPassword, IAuthCore.LoginType.Passport, UserInfo.OnlineState.Online, true);
                        }

                        if (otherChannelsid > 0) { // 进入频道
                            NavigationUtils.toChannel(this, otherChannelsid, otherChannelssid, flag, other_channel_from, otherChannelUsername, otherChannelPassword);
                            gotoChannel = false;
                            finish();
                        }
                    }
                } else if (!TextUtils.isEmpty(notify_channel_from_foreground) && "notify_channel_from_foreground".equals(notify_channel_from_foreground)) {
                    MLog.info(this, "gotoChannelIntent notify");
                    NavigationUtils.toChannel(this, otherChannelsid, otherChannelssid, notify_channel_from_foreground);
                    gotoChannel = false;
                    finish();
                } else if (u != null && !TextUtils.isEmpty(u.getQueryParameter("sid")) &&
                        !TextUtils.isEmpty(u.getQueryParameter("ssid"))) {
                    long tbSid = StringUtils.safeParseLong(u.getQueryParameter("sid"));
                    long tbSsid = StringUtils.safeParseLong(u.getQueryParameter("ssid"));
                    NavigationUtils.toChannel(this, tbSid, tbSsid, notify_channel_from_foreground, "16777217");
                    gotoChannel = false;
                    finish();
                }

            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTab != null) {
            MLog.info(this, "onSaveInstanceState mTab:" + mTab.templateId);
            outState.putParcelable(MENU_INFO, mTab);
        }
        outState.putBoolean(GOTOCHANNEL, gotoChannel);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkContinueRecharge();
        StatisticService.instance().get(AppLaunchLoadCostSampling.class).end();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (ICoreManager.getCore(IPayCore.class) != null) {
            ICoreManager.getCore(IPayCore.class).resetAliPayContext();
        }
        removeNotifyMessage();
        RefreshUtil.cleanRefreshTabInfo();
        if (mYYAppReceiver != null) {
            unregisterReceiver(mYYAppReceiver);
        }


        CoreFactory.getCore(ISubscribeCore.class).updateBookAnchorLivingTipsShowState(false);
        getWindow().getDecorView().removeCallbacks(mRunAfterFirstFrame);
    }

    @Override
    protected void onPause() {
        MLog.debug(this, "[onPause]");
        removeNotifyMessage();
        super.onPause();
        CoreManager.getCore(ILivePushCore.class).removeNoticeReq();
        CoreManager.getCore(ILivePushCore.class).setTime(System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        MLog.debug(this, "[onStop]");
        super.onStop();
    }


    public void sendMomentPushSwitch() {
        boolean logined = isLogined();
        try {
            if (logined) {
                String timeStr = AccountPref.instance(CoreManager.getAuthCore().getUserId()).getString(KEY_USER_SETTING_MSG_TIMESTAMP, "");
                if (timeStr.equals("")) {
                    //1上报给hiido
                    //2，并记心跳时间
                    long timeStamp = System.currentTimeMillis();
                    AccountPref.instance(CoreManager.getAuthCore().getUserId()).putString(KEY_USER_SETTING_MSG_TIMESTAMP, String.valueOf(timeStamp));
                    // the first time,则上报所有的
                    Property momentPushSwitch = new Property();
                    momentPushSwitch.putString("key1", String.valueOf(CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0 ? 1 : 0));
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0001", momentPushSwitch);

                    // 跟着上报
                    Property strangerMsgSwitch = new Property();
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0002", strangerMsgSwitch);
                } else {
                    SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("yyyy年-MM月dd日");
                    long lastTime = Long.parseLong(timeStr);
                    long currentTime = System.currentTimeMillis();
                    Date dateLastTime = new Date(lastTime);
                    Date dateCurrentTime = new Date(currentTime);
                    String lastFormatDate = formatter.format(dateLastTime);
                    String currentFormatDate = formatter.format(dateCurrentTime);
                    if (!lastFormatDate.equals(currentFormatDate)) {
                        //1上报给hiido
                        //2,并记录心跳时间
                        AccountPref.instance(CoreManager.getAuthCore().getUserId()).putString(KEY_USER_SETTING_MSG_TIMESTAMP, String.valueOf(currentTime));

                        Property momentPushSwitch = new Property();
                        momentPushSwitch.putString("key1", String.valueOf(CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0 ? 1 : 0));
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0001", momentPushSwitch);

                        // 跟着上报
                        Property strangerMsgSwitch = new Property();
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0002", strangerMsgSwitch);
                    }
                }
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }


    }

    public void sendDontDisturbStatis() {
        if (isLogined()) {
            try {
                String timeStr = AccountPref.instance(CoreManager.getAuthCore().getUserId()).getString(KEY_USER_SETTING_DONT_DISTURB_STATIS_TIMESTAMP, "");
                if (timeStr.equals("")) {
                    //1上报给hiido
                    //2，并记心跳时间
                    long timeStamp = System.currentTimeMillis();
                    AccountPref.instance(CoreManager.getAuthCore().getUserId()).putString(KEY_USER_SETTING_DONT_DISTURB_STATIS_TIMESTAMP, String.valueOf
                            (timeStamp));
                    // the first time,则上报所有的
                    Property dontDisturbStatus = new Property();
                    dontDisturbStatus.putString("key1", String.valueOf(AccountPref.instance(CoreManager.getAuthCore().getUserId()).getInt("PRE_SETTING_DONT_DISTURB_SWITCH", 0)));
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0004", dontDisturbStatus);
                } else {
                    SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("yyyy年-MM月dd日");
                    long lastTime = Long.parseLong(timeStr);
                    long currentTime = System.currentTimeMillis();
                    Date dateLastTime = new Date(lastTime);
                    Date dateCurrentTime = new Date(currentTime);
                    String lastFormatDate = formatter.format(dateLastTime);
                    String currentFormatDate = formatter.format(dateCurrentTime);
                    if (!lastFormatDate.equals(currentFormatDate)) {
                        //1上报给hiido
                        //2,并记录心跳时间
                        AccountPref.instance(CoreManager.getAuthCore().getUserId()).putString(KEY_USER_SETTING_DONT_DISTURB_STATIS_TIMESTAMP, String.valueOf
                                (currentTime));

                        Property dontDisturbStatus = new Property();
                        dontDisturbStatus.putString("key1", String.valueOf(AccountPref.instance(CoreManager.getAuthCore().getUserId()).getInt("PRE_SETTING_DONT_DISTURB_SWITCH", 0)));
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51401", "0004", dontDisturbStatus);
                    }
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
        }
    }

    private void initView() {
        homeCore = CoreFactory.getCore(IHomeCore.class);
        mTabRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        mTabRadioGroup.clearCheck();

        mMainRadioBtn = (RadioButton) findViewById(R.id.rb_main);
        mMomentRadioBtn = (RadioButton) findViewById(R.id.rb_moment);
        mDiscoveryRadioBtn = (RadioButton) findViewById(R.id.rb_discovery);
        mProfileRadioBtn = (RadioButton) findViewById(R.id.rb_profile);
        mChannelTabImageMask = (CircleImageView) findViewById(R.id.rb_channel_mask);
        mChannelTabImageMask.setOnClickListener(mChannelTabImageMaskClickListener);
        mDiscoveryRedDot = (ImageView) findViewById(R.id.discovery_redDot);
        mDiscoveryNums = (TextView) findViewById(R.id.discovery_message_nums);
        mMomentRedDot = (ImageView) findViewById(R.id.moment_redDot);
        mMeRedDot = (ImageView) findViewById(R.id.meRedDot);
        Task_layout_rl = (RelativeLayout) findViewById(R.id.Task_layout_rl);
        tv_accept_award_red_dot = findViewById(R.id.tv_accept_award_red_dot);
        livingLayout = (TextView) findViewById(R.id.living_tip);
    }

    private void configureListeners() {
        mMainRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownloadedApk();
                if (currentTab == 1) {
                    RefreshUtil.setOnclickListener(true);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1403", "0002");
                } else {
                    currentTab = 1;
                    RefreshUtil.saveRefreshInfo(1, RefreshUtil.getRefreshInfo("refresh_tab_one"));
                }
                goToPage(R.id.rb_main);
            }
        });
        mMomentRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownloadedApk();
                if (currentTab == 2) {
                    RefreshUtil.setOnclickListener(true);
                    Log.d("MomentRadioBtn", "refreshToHead+tab");
                } else {
                    currentTab = 2;
                    RefreshUtil.saveRefreshInfo(2, RefreshUtil.getRefreshInfo("refresh_tab_two"));
                    RefreshUtil.setOnTabChangedListener(true);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MOMENT_FRAGMENT);
                    if (fragment != null) {
                    }
                }
                goToPage(R.id.rb_moment);
            }
        });
        mProfileRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownloadedApk();
                if (currentTab == 4) {
                    RefreshUtil.setOnclickListener(true);
                } else {
                    currentTab = 4;
                    RefreshUtil.saveRefreshInfo(4, RefreshUtil.getRefreshInfo("refresh_tab_four"));
                }
                goToPage(R.id.rb_profile);
                DynamicLoadDataCollecter.instance().testDownload();
            }
        });

    }


    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookLivingNumResult(long uid, long count) {
        MLog.info("SUBFRAGMENT", "uid=" + uid + " LivingNum:" + count + " showState=" + CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingTipsShowState());
        if (!CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingTipsShowState() && count > 0
                && uid == CoreManager.getAuthCore().getUserId()) {
        }
    }

    public void refreshMomentToastPos(final SpannableStringBuilder builder) {
        livingLayout.setVisibility(View.INVISIBLE);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    livingLayout.setText(builder);
                    livingLayout.setGravity(Gravity.CENTER);
                    livingLayout.setPadding(Utils.dip2px(getContext(), 8), Utils.dip2px(getContext(), 8), Utils.dip2px
                            (getContext(), 8), Utils.dip2px(getContext(), 8));
                    livingLayout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams livingParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, Utils.dip2px(getContext(), 40));
                    livingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    livingParams.setMargins(0, Utils.dip2px(getContext(), 48), Utils.dip2px(getContext(), 6), 0);
                    livingLayout.setLayoutParams(livingParams);

                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            livingLayout.setVisibility(View.GONE);
                        }
                    }, 4 * 1000);

                    livingLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        }, 500);
    }

    public String getCurrentTab() {
        return currentTag;
    }

    public static List<HomePageInfo.LiveItemInfo> randomList(List<HomePageInfo.LiveItemInfo> data) {
        Random random = new Random();
        for (int i = 0; i < data.size(); i++) {
            int p = random.nextInt(data.size());
            HomePageInfo.LiveItemInfo tmp = data.get(i);
            data.set(i, data.get(p));
            data.set(p, tmp);
        }
        return data;
    }

    public void goToPage(int index) {
        MLog.info(this, "goToPage index:" + index);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fgToShow = null;
        String tag = null;
        Fragment fgLiving = fm.findFragmentByTag(TAG_LIVING_FRAGMENT);
        Fragment fgMe = fm.findFragmentByTag(TAG_ME_FRAGMENT);
        Fragment fgPreLogin = fm.findFragmentByTag(TAG_PRELOGIN_FRAGMENT);
        Fragment fgCommunity = fm.findFragmentByTag(TAG_COMMUNITY_FRAGMENT);
        Fragment fgMoment = fm.findFragmentByTag(TAG_MOMENT_FRAGMENT);
        showCommunityMessageNums(index);
        if (index == R.id.rb_profile) {
            if (mMeRedDot != null && mMeRedDot.getVisibility() == View.VISIBLE) {
                MeFragment.dismissMeRedDot();
            }
            isTrueLoveShow = false;
            isNobleDotShow = false;
            refreshMeRedDot();
            if (fgMe == null) {
                fgToShow = MeFragment.newInstance();
            } else {
                fgToShow = fgMe;
            }
            tag = MainActivity.TAG_ME_FRAGMENT;
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50003", "0005");

            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50205", "0002");
        } else if (index != R.id.rb_moment && index != R.id.rb_discovery) {
            if (fgLiving == null) {
                fgToShow = LivingPagerFragment.newInstance();
            } else {
                fgToShow = fgLiving;
            }
            tag = MainActivity.TAG_LIVING_FRAGMENT;
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50003", "0003");
        }

        MLog.info(this, "jdoe, tag = " + tag + ", toShow = " + fgToShow);
        currentTag = tag;
        if (fgToShow != null) {
            mTabRadioGroup.check(index);
            mTab = new TabInfo();
            mTab.templateId = index;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fgToShow != fgLiving && null != fgLiving) {
                ft.hide(fgLiving);
            }
            if (fgToShow != fgMe && null != fgMe) {
                ft.hide(fgMe);
            }
            if (fgToShow != fgMoment && null != fgMoment) {
                ft.hide(fgMoment);
            }
            if (fgToShow != fgCommunity && null != fgCommunity) {
                ft.hide(fgCommunity);
            }
            if (fgToShow != fgPreLogin && null != fgPreLogin) {
                ft.remove(fgPreLogin);
            }
            if (fgToShow.isDetached()) {
                ft.attach(fgToShow);
            } else if (!fgToShow.isAdded()) { // 先判断是否被add过
                ft.add(R.id.container_fragment_content, fgToShow, tag); // 隐藏当前的fragment，add下一个到Activity中
            } else if (fgToShow.isHidden()) {
                ft.show(fgToShow); // 隐藏当前的fragment，显示下一个
            }
            int result = ft.commitAllowingStateLoss();
            if (result < 0) {
                getSupportFragmentManager().executePendingTransactions();
            }
            if (TAG_LIVING_FRAGMENT.equals(tag) && fgToShow != null) {
                ((LivingPagerFragment) fgToShow).requestLivingNavData();
            }

            getHandler().removeCallbacks(getMomentNotify_Runalbe);
            getHandler().postDelayed(getMomentNotify_Runalbe, 2000);
        }
    }


    @CoreEvent(coreClientClass = IAnchorClient.class)
    public void onGetRecommendInfos(final List<HomePageInfo.LiveItemInfo> data, final Boolean goin) {
        MLog.info("BLEE", "recommendLiving:" + data + " goin:" + goin);
        if (data != null) {
            mRecommendInfos = data;
            mLastUpdateTime = System.currentTimeMillis();
            if (mLiverInfo != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (mLiverInfo.sid != data.get(i).sid) {
                        mLiverInfo = data.get(i);
                        break;
                    }
                }
            } else if (!data.isEmpty()) {
                mLiverInfo = data.get(0);
            }

            if ((CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid == 0 || CoreManager
                    .getChannelLinkCore().getChannelState() == ChannelState.No_Channel) &&
                    goin && mLiverInfo != null) {
                try {
                    data.remove(mLiverInfo);
                    mLiverInfo = null;
                } catch (Exception e) {

                }
            }
        }
    }

    public ArrayList<SharpTabsInfo> getmInfos() {
        return mInfos;
    }


    public void clearFirstPage() {
        if (null != mInfos && mInfos.size() > 0 && null != mInfos.get(0).specTabs) {
            mInfos.get(0).specTabs.clear();
        }
    }

    private void sendMsgCountUpdate(long count) {
        Intent intent = new Intent("com.duowan.mobile.action.UPDATE_MESSAGE_COUNT");
        intent.putExtra("TOTAL", count);
        getApplicationContext().sendBroadcast(intent);
    }

    private void checkContinueRecharge() {
        if (CommonPref.instance().getBoolean("pref_is_alipay_large_amount_recharge", false)) {
            getDialogManager().showOkCancelColorDialog(getString(R.string.str_whether_continue_recharge), getString(R.string.str_continue_recharge_yes), 0, getString(R.string.str_continue_recharge_no), getResources().getColor(R.color.common_color_12), false, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel() {
                    CommonPref.instance().putBoolean("pref_is_alipay_large_amount_recharge", false);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0701", "06");
                }

                @Override
                public void onOk() {
                    NavigationUtils.toRechargeActivity(getContext(), true);
                    CommonPref.instance().putBoolean("pref_is_alipay_large_amount_recharge", false);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0701", "05");
                }
            });
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "0701", "04");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!FP.empty(mBackPressedListeners)) {
                WeakReference<BackHandledListener> weakRef = mBackPressedListeners.pop();
                BackHandledListener l = weakRef.get();
                if (l != null) {
                    l.onBackPressed();
                    return false;
                }
            }

            try {
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return false;
                }
            } catch (IllegalStateException e) {
                MLog.error(this, e.toString());
                return false;
            }

            //Navi view 隐藏
            View mNavContainer = findViewById(R.id.living_nav_content);
            if (mNavContainer.isShown()) {
                LivingPagerFragment livingPagerFragment = (LivingPagerFragment) getSupportFragmentManager
                        ().findFragmentByTag(TAG_LIVING_FRAGMENT);
                if (livingPagerFragment != null) {
                    mNavContainer.setVisibility(View.GONE);
                    return false;
                }
            }

            //Navi view 隐藏
            View mNavLayout = findViewById(R.id.living_grid_nav);
            if (mNavLayout.isShown()) {
                LivingPagerFragment livingPagerFragment = (LivingPagerFragment) getSupportFragmentManager
                        ().findFragmentByTag(TAG_LIVING_FRAGMENT);
                if (livingPagerFragment != null) {
                    livingPagerFragment.hideNavLayout();
                    return false;
                }
            }

            ChooseLocateDialog chooseLocateDialog = (ChooseLocateDialog) getSupportFragmentManager().findFragmentByTag("choose_locate");
            if (chooseLocateDialog != null) {
                chooseLocateDialog.cancelChooseLocateDialog();
                return false;
            }


            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.app_exit),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                MLog.debug(this, "onKeyDown--onTerminate()--");
                CoreManager.onTerminate();
                MLog.debug(this, "onKeyDown--onTerminate()--");
                statisAppExit();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void statisAppExit() {
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("key1", "EXIT");
        long userId = CoreFactory.getCore(IAuthCore.class).getUserId();
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(userId, "52002", "0001", map);
        MLog.debug(this, "EVENT_ID_PERF_MONITOR, app exit,userId=%d ", userId);
    }

    @Override
    public void onNotify(NotifyInfo info) throws Exception {
        super.onNotify(info);
        if (info.type == 0 && !BlankUtil.isBlank(info)) {
            MLog.info("YYPushTest", "photourl:" + info.photourl + " anchornick:" + info.anchornick);
        }
    }

    @Override
    public void onLogout() {
        super.onLogout();
        if (mDiscoveryNums != null) {
            mDiscoveryNums.setVisibility(View.GONE);
            mDiscoveryNums.setText("");
        }
        if (mDiscoveryRedDot != null) {
            mDiscoveryRedDot.setVisibility(View.GONE);
        }
        isTrueLoveShow = false;
        isNobleDotShow = false;
        refreshMeRedDot();
    }

    @Override
    public void onLoginSucceed(final long userId) {
        super.onLoginSucceed(userId);
        MLog.debug(this, "onLoginSucceed");
        this.userId = userId;
        if (isLogined()) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMomentPushSwitch();
                    sendDontDisturbStatis();
                }
            }, 2000);
        }
    }

    @Override
    public void onLoginSucceedFrom(long userId, String tag) {
        MLog.info(this, "onLoginSucceedFrom tag=" + tag);
        if (tag != null && tag.length() > 0 && MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE.equals(tag)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51301", "0017");
            startMobileLive();
        }
    }


    public ArrayList<MenuInfo> getMenuTabs() {
        return mMenuTabs;
    }

    private void notifyIntent(Intent intent, boolean isOnCreate) {
        Bundle extras = intent.getExtras();
        if (null != extras) {
            final NotifyInfo info = (NotifyInfo) extras.getSerializable("info");
            if (info != null) {
                String from = "yyPush";
                Property property = new Property();
                try {
                    if (info.pushFromThird) {
                        if (Build.MANUFACTURER.equals("HUAWEI")) {
                            from = "huaweiPush";
                            NotifyCenter.getInstance().setLaunchByHuaweiPush(true);
                        } else if (TelephonyUtils.isMIUI()) {
                            from = "xiaomiPush";
                        }
                    }
                } catch (Throwable e) {
                    MLog.error(this, e);
                }
                property.putString("key1", from);
                MLog.info("YYPushTest", "info:" + info.skiplink + " isOnCreate:" + isOnCreate + " PushFrom:" + from);
                if (info.skiptype == 9) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "PushOpenSucceed",
                            "LivePreviewAudience" + "_" + String.valueOf(info.pushId), property);
                } else {
                    if (info.type == 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "PushOpenSucceed",
                                "LiveNotice" + "_" + String.valueOf(info.pushId), property);
                    } else if (info.type == 1) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "PushOpenSucceed",
                                "Activities" + "_" + String.valueOf(info.pushId), property);
                    }
                    if (info.imtype != null && info.imtype.equals("yy3_0")) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "PushOpenSucceed",
                                "IM" + "_" + String.valueOf(info.pushId), property);
                    }
                }

                if (isOnCreate && Build.MANUFACTURER.equals("HUAWEI")) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (info.skiptype != 7 && info.skiptype != 9 && info.skiptype != 10) {
                                NavigationUtils.navTo(MainActivity.this, info.skiplink, true);
                            } else {
                                NavigationUtils.navTo(MainActivity.this, info.skiplink, 1);
                            }
                        }
                    }, 1000l);
                } else {
                    if (info.skiptype != 7 && info.skiptype != 9 && info.skiptype != 10) {
                        NavigationUtils.navTo(MainActivity.this, info.skiplink, true);
                    } else {
                        NavigationUtils.navTo(MainActivity.this, info.skiplink, 1);
                    }
                }

                if (isOnCreate) {
                    CoreManager.notifyClients(INotifyClient.class, "onNotify", info);
                }
                //加上统计他的渠道
                if (info.skiplink.equals("garvato://Channel/")) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).setChannelSource("12009");
                }

                if (BlankUtil.isBlank(info.imtype)) {
                    NotifyCenter.getInstance().revertCount();
                } else {
                    //IM推送时，修改IM消息计数
                    String appKey = NotifyCenter.YYPUSH_BROADCAST_ACT;
                    Intent pushintent = new Intent(appKey);
                    pushintent.putExtra("RevertImCount", true);
                    sendOrderedBroadcast(pushintent, null);
                }

                setIfNotify(true, isOnCreate);
            }


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.debug(this, "onNewIntent");
        boolean exit = intent.getBooleanExtra(MENU_EXIT, false);
        MLog.verbose(this, "asmith exit=" + exit);
        if (exit) {
            finish();
            System.exit(0);
        } else {
            int entId = intent.getIntExtra("EXTRA_START_FROM_ANCHOR_PER", Integer.MIN_VALUE);
            if (entId == 111) {
                startMobileLive();
                return;
            }
            int tabMobileId = intent.getIntExtra(MAIN_MOBILE_TAB_ID, Integer.MIN_VALUE);
            int intentType = intent.getIntExtra(MAIN_MOBILE_LIVE_TYPE, Integer.MIN_VALUE);
            if (intentType != Integer.MIN_VALUE && tabMobileId != Integer.MIN_VALUE) {
                goToPage(R.id.rb_profile);
                return;
            }
            int nearById = intent.getIntExtra(MAIN_NAER_BY_PEOPLE, Integer.MIN_VALUE);
            if (nearById != Integer.MIN_VALUE) {
                goToPage(R.id.rb_moment);
                return;
            }
            int menuId = intent.getIntExtra(MAIN_MENU_ID, Integer.MIN_VALUE);
            MLog.info(this, "jdoe, menuId = " + menuId + ", intent = " + intent);

            Uri uri = intent.getData();
            MLog.verbose(this, "asmith  gotouri=" + uri);
            if (uri != null) {
                if (uri.toString().startsWith("http")) {
                    NavRestHandler.getInstance().handleNavString(this, uri.getQueryParameter("action"), true);
                } else if (uri.toString().startsWith("garvato")) {
                    NavRestHandler.getInstance().handleNavString(this, uri.toString(), true);
                }
            }

            boolean update = intent.getBooleanExtra(MAIN_UPDATE_ID, false);
            if (update) {
                MLog.debug(this, "UpdateCoreImpl onNewIntent MAIN_UPDATE_ID boolean " + update);
                try {
                    CoreManager.onForceUpdate();
                } catch (Exception e) {
                    MLog.error(this, "CoreManager.onForceUpdate() error", e);
                }

                MLog.debug("pt", "CoreManager.onForceUpdate();");
                checkForceUpdate();
                return;
            }


            int tabId = intent.getIntExtra(MAIN_TAB_ID, Integer.MIN_VALUE);
            MLog.verbose(this, "asmith tabId=" + tabId + " shengquId=" + R.id.rb_moment);
            if (tabId != Integer.MIN_VALUE) {
                goToPage(tabId);
            }

            long ugcVideoId = intent.getLongExtra("com.yy.mobile.ui.ugc.video_id", Long.MIN_VALUE);
            String ugcVideoUrl = intent.getStringExtra("com.yy.mobile.ui.ugc.video_url");

            final long shenquId = intent.getLongExtra("com.yy.mobile.ui.shenqu.shenqu_id", Long.MIN_VALUE);
            String videoUrl = intent.getStringExtra("param_video_url");
            String videoCommunityTab = intent.getStringExtra("VideoCommunityTab");
            String mainShenquTab = intent.getStringExtra("extra_main_shenqu_tab");
            String topic_name = intent.getStringExtra("video_topic");//进入话题
            String topic_group_name = intent.getStringExtra("group_topic");//进入话题分组，进入就是分组列表，列出很多话题
            if (shenquId != Long.MIN_VALUE) {
                NavigationUtils.toShortVideoDisplayActivity(this, shenquId, videoUrl, null);
            } else if (ugcVideoId != Long.MIN_VALUE) {
                NavigationUtils.toShortVideoDisplayActivity(this, ugcVideoId, ugcVideoUrl, null);
            } else if (!FP.empty(mainShenquTab) && "extra_main_shenqu_tab".equals
                    (mainShenquTab)) {
                NavigationUtils.toShenquMainActivity(getContext());
            } else if (!FP.empty(topic_name)) {
                NavigationUtils.toTinyVideoTopicActivity(getContext(), topic_name);
            } else if (!FP.empty(topic_group_name)) {
                NavigationUtils.toVideoTopicGroupActivity(getContext(), topic_group_name, 0);
            } else {
                MLog.warn(this, "jdoe, shenqu id = " + shenquId + ", videourl = " + videoUrl + " , ugcVideoId = " + ugcVideoId + " , ugcVideoUrl=" + ugcVideoUrl + " , " + "videoCommunityTab = " + videoCommunityTab);
                notifyIntent(intent, false);

                //on new intent的时候，有可能是由其他应用跳转到频道
                gotoChannelIntent(intent);
            }
        }
    }


    private void queryNobleDatas() {
        MLog.info(this, "onThisVisible login");
        Vector<Uint32> uids = new Vector<Uint32>();
        uids.add(Uint32.toUInt(CoreManager.getAuthCore().getUserId()));
        CoreFactory.getCore(IEntIdentityCore.class).queryNobelGrowupCard(CoreManager.getAuthCore().getUserId());
        MLog.info(this, "queryNobleOverDue");
        CoreManager.getCore(ITrueLoveCore.class).queryAllTloveAnchor(CoreManager.getAuthCore().getUserId());
        MLog.info(this, "queryAllTloveAnchor");

    }

    private void refreshMeRedDot() {
        if (mMeRedDot != null) {
            if (isTrueLoveShow || isNobleDotShow) {
                mMeRedDot.setVisibility(View.VISIBLE);
            } else {
                mMeRedDot.setVisibility(View.GONE);
            }
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onAllTloveAnchor(Uint32 result, long uid, final Map<Uint32, TrueLoveInfo.TrueLoveUserData> mAnchorList, final Map<String, String> extendInfo) {
        MLog.info(this, "onAllTloveAnchor,result=" + result.intValue() + ",uid=" + uid + ",mAchorList=" + mAnchorList
                .size() + ",extendInfo=" + extendInfo);
        if (uid == CoreManager.getAuthCore().getUserId()) {
            String s = "";
            if (extendInfo.get("type") == null) {
                s = "";
            } else {
                s = extendInfo.get("type");
            }
            MLog.debug(this, "onAllTloveAnchor type=" + s);
            showDueTime(mAnchorList);
            if (s.equals("1")) {
                String strAnchorUid = null;
                strAnchorUid = extendInfo.get("anchorid");
                if (!com.garvato.core.utils.StringUtils.isEmptyString(strAnchorUid) && CoreManager
                        .getAuthCore().isLogined()) {
                    long anchorId = Long.parseLong(strAnchorUid);
                    CoreFactory.getCore(ISubscribeCore.class).subscribe(anchorId);
                }
            }
        }
    }

    private void showDueTime(final Map<Uint32, TrueLoveInfo.TrueLoveUserData> mAnchorList) {
        MLog.debug(this, "showDueTime");
        Set<Uint32> keys = mAnchorList.keySet();
        for (Uint32 key : keys) {
            TrueLoveInfo.TrueLoveUserData tlUserData = mAnchorList.get(key);
            if (tlUserData != null) {
                MLog.info(this, "showDueTime anchorId=" + key.intValue() + ",xufei_click=" + tlUserData.xufei_click.intValue() + ",leftDay=" + tlUserData.leftday.intValue());
                if (tlUserData.xufei_click.intValue() == 1) {
                    if (tlUserData.leftday.intValue() < 8 && !CoreManager.getCore(ITrueLoveCore.class).isClickTrueLoveRedDot() && !MeFragment.isClickMeRedDot()) {
                        isTrueLoveShow = true;
                        refreshMeRedDot();
                    }
                    continue;
                } else {
                    isTrueLoveShow = false;
                    refreshMeRedDot();
                }
            }
        }
    }


    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleOverDue(int result, long uid, int isOverDue, String overTime, String nowTime, int renewNum) {
        MLog.debug("kmr", "onNobleOverDue result=" + result + ",uid=" + uid + ",isOverdue=" + isOverDue + ",overtime=" + overTime + ",nowtime=" + nowTime + ",renewNum=" + renewNum);
        if (result == 0 && CoreManager.getAuthCore().getUserId() == uid) {
            long ot = Long.parseLong(overTime);
            long nt = Long.parseLong(nowTime);
            if (isOverDue == 0) {
                MLog.debug("kmr", "overTime=" + TimeUtils.getTimeStringFromMillis(ot * 1000) + ",nowTime=" + TimeUtils.getTimeStringFromMillis(nt * 1000));
                if (ot - nt > 0 && ot - nt <= 7 * 24 * 60 * 60 && !CoreFactory.getCore(IEntIdentityCore.class).checkHasClick("click_type_me")
                        && !MeFragment.isClickMeRedDot()) {
                    isNobleDotShow = true;
                }
            } else {
                isNobleDotShow = false;
            }

            refreshMeRedDot();
        }
    }

    private void startMobileLive() {
        if (checkNetToast()) {
            if (!CoreManager.getAuthCore().isLogined()) {
                NavigationUtils.toLoginFrom(getContext(), MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE);
            } else {
                if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                    CoreManager.getChannelLinkCore().leaveChannel();
                }
                NavigationUtils.toCameraPerviewActivity(getContext());
            }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetAnchorCoverCheckRsp(int result, String url) {
        MLog.info(this, "cover result = " + result + " url = " + url);
        AccountPref pref = AccountPref.instance(CoreManager.getAuthCore().getUserId());
        if (result == 1) {
            pref.putLong("mobilelive_cover_img_save_time" + "-BAK", pref.getLong("mobilelive_cover_img_save_time", 0));
            pref.putString("mobilelive_cover_img_url" + "-BAK", pref.getString("mobilelive_cover_img_url"));

            pref.putLong("mobilelive_cover_img_save_time", System.currentTimeMillis());
            pref.putString("mobilelive_cover_img_url", url);
        } else {
            if (url == null || !url.equals(pref.getString("mobilelive_cover_img_url"))) {
                return;
            }

            if (url.equals(pref.getString("mobilelive_cover_img_url" + "-BAK"))) {
                pref.putLong("mobilelive_cover_img_save_time", 0);
                pref.putLong("mobilelive_cover_img_save_time" + "-BAK", 0);
                pref.putString("mobilelive_cover_img_url", "");
                pref.putString("mobilelive_cover_img_url" + "-BAK", "");
            } else {
                pref.putLong("mobilelive_cover_img_save_time", pref.getLong("mobilelive_cover_img_save_time" + "-BAK", 0));
                pref.putString("mobilelive_cover_img_url", pref.getString("mobilelive_cover_img_url" + "-BAK"));
            }
        }

    }

    private void showCommunityMessageNums(int index) {
        if (index == R.id.rb_moment) {
            mHasExistDiscoveryTab = false;
        } else if (index == R.id.rb_profile) {
            mHasExistDiscoveryTab = false;
        } else if (index == R.id.rb_discovery) {
            mHasExistDiscoveryTab = true;
        } else {
            mHasExistDiscoveryTab = false;
        }
    }

    public void requestNotifyMessage() {
        removeNotifyMessage();
        mHandler.postDelayed(runnable, 200);
    }

    public void removeNotifyMessage() {
        mHandler.removeCallbacks(runnable);
    }

    public void requestRedDotOrIMMessage() {
        if (CoreManager.getAuthCore().isLogined() || (CoreManager.getAuthCore().isDisconnectButHaveLogined() && !isNetworkAvailable())) {
            if (CoreManager.getAuthCore().isLogined()) {
                requestNotifyMessage();
                if (CoreFactory.getCore(IImMineMessageCore.class) != null) {
                    CoreFactory.getCore(IImMineMessageCore.class).requestQueryAllMineMessageTipCount();
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IMineMessageClient.class)
    public void onNewUnreadMsgEntranceCount(int intStrongCount, int intWeakCount) {
        mUnreadImStrongMsgCount = intStrongCount;
        mUnreadImWeakMsgCount = intWeakCount;
        mUnreadImMsgCount = intStrongCount + intWeakCount;

        MLog.debug(this, "[onNewUnreadMsgEntranceCount] intStrongCount=" + intStrongCount + ", intWeakCount=" + intWeakCount);
        updateUnreadNotifyTipsView();

        if (!mHasExistDiscoveryTab) {
            CoreFactory.getCore(IMessageNotifyCenterCore.class).queryAllMessageNotifyCenterStatusNum();
        }
        MLog.verbose(this, "pt---onNewUnreadMsgEntranceCount-- cout " + mUnreadImMsgCount + " isLastUnReadCount-- " + isLastUnReadCount);
        sendMsgCountUpdate(mUnreadImMsgCount);
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onCreateOrUpdateMessageNotifyCenterComplete(List<Uint64> messageIdList, CoreError errorMsg) {
        MLog.debug(this, "onCreateOrUpdateMessageNotifyCenterComplete  messageIdList = " + (messageIdList != null ? messageIdList
                .size() : "null"));
        CoreFactory.getCore(IMessageNotifyCenterCore.class).queryAllMessageNotifyCenterStatusNum();
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onQueryMessageNotifyCenterStatus(int num, CoreError errorMsg) {
        mUnreadNotifyCount = num < 0 ? 0 : num;
        MLog.verbose(this, "onQueryMessageNotifyCenterStatus  mUnreadNotifyCount = " + mUnreadNotifyCount + " mUnreadImMsgCount = " + mUnreadImMsgCount);
        updateUnreadNotifyTipsView();
    }

    private void updateUnreadNotifyTipsView() {
        MLog.debug(this, "updateUnreadNotifyTipsView  mHasExistDiscoveryTab = " + mHasExistDiscoveryTab);
        if (CoreManager.getAuthCore().isLogined()) {
            if (((mUnreadNotifyCount > 0 || (mUnreadImMsgCount > 0 && isLogined())) && ImAndNotifycount < mUnreadImMsgCount + mUnreadNotifyCount)) {
                ImAndNotifycount = mUnreadImMsgCount + mUnreadNotifyCount;
            }
            if (!mHasExistDiscoveryTab) {
                if (mUnreadImMsgCount <= 0 && mUnreadNotifyCount <= 0) {
                    mDiscoveryNums.setVisibility(View.GONE);
                } else {
                    mDiscoveryRedDot.setVisibility(View.GONE);
                    mDiscoveryNums.setVisibility(View.VISIBLE);
                    MLog.debug(this, "updateUnreadNotifyTipsView mUnreadNotifyCount = " + mUnreadNotifyCount + " mUnreadImMsgCount = " + mUnreadImMsgCount);
                    if (mUnreadNotifyCount > 0 || (mUnreadImStrongMsgCount > 0 && isLogined())) {
                        long count = mUnreadNotifyCount + mUnreadImStrongMsgCount;
                        if (count < 10) {
                            mDiscoveryNums.setBackgroundResource(R.drawable.dian_normal);
                            mDiscoveryNums.setText(String.valueOf(count));
                        } else if (count > 99) {
                            count = 99;
                            mDiscoveryNums.setBackgroundResource(R.drawable.discovery_message_nums);
                            mDiscoveryNums.setText(String.valueOf(count) + "+");
                        } else {
                            mDiscoveryNums.setBackgroundResource(R.drawable.discovery_message_nums);
                            mDiscoveryNums.setText(String.valueOf(count));
                        }
                    } else if (mUnreadImWeakMsgCount > 0 && isLogined()) {
                        mDiscoveryRedDot.setVisibility(View.VISIBLE);
                        mDiscoveryNums.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void pushBackPressedListener(BackHandledListener listener) {
        if (listener != null) {
            mBackPressedListeners.push(new WeakReference<BackHandledListener>(listener));
        }
    }

    @Override
    public void popBackPressedListener(int hasCode) {
        if (!FP.empty(mBackPressedListeners)) {
            WeakReference<BackHandledListener> weakRef = mBackPressedListeners.peek();
            BackHandledListener l = weakRef.get();
            if (l != null) {
                if (l.hashCode() == hasCode) {
                    mBackPressedListeners.pop();
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

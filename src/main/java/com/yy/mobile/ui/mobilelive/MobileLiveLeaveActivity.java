/*
 * Shows the screen that follows the end of a mobile live show: for a viewer, for the anchor, after
 * a kick-off, or after watching a replay. onCreate reads the launch extras and picks one of three
 * layouts. It then calls initViewMobile and initListener, followed by either initReplayDada
 * (replay layout) or initData (end-of-live layout). Results arrive asynchronously through the
 * @CoreEvent handlers: onQueryLeaveReplayInfo fills the ClipViewPager with LeaveReplayAdapter
 * cards, onGetReplayInfos updates the play and background URLs, onRequestDetailUserInfo supplies
 * the anchor name, and isNeedRecordResponse toggles the delete and share controls. Blurring runs
 * on a scheduled task and posts back to the main handler; onDestroy cancels pending work.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageIntercepter;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.stackblur.NativeBlurProcess;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.mobilelive.clipviewpager.ClipViewPager;
import com.yy.mobile.ui.mobilelive.clipviewpager.ScalePageTransformer;
import com.yy.mobile.ui.mobilelive.replay.ReplayProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.autoscrollviewpager.RecyclingPagerAdapter;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.LeaveReplayInfo;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every clickable view of either layout routes to onClick, which switches on the view id; the
 * per-screen state below is read once from the launching Intent.
 */
public class MobileLiveLeaveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the MOBILE_LIVE_STYLE extra; initData only handles these two, and any other style
     * skips the style-specific section entirely.
     */
    public static int MOOBILE_WATCH_LIVE = 0;
    public static int MOBILE_ANCHOR_LIVE = 1;
    /**
     * Sentinels compared against mGuanzhuCount in the anchor branch of initData: -1 shows the
     * error block, -2 shows the ended summary, anything else the normal summary plus a replay
     * lookup.
     */
    public static int MOBILE_LIVE_ERROR_INTERENT = -1;
    public static int MOBILE_LIVE_ERROR_END = -2;
    private int mMobileLiveStyle = 0;
    /**
     * Intent extra keys read in onCreate, initData and onClick; a missing extra falls back to 0,
     * false or null.
     */
    public static String MOBILE_REPLAY_LIVE_STYLE = "mobile_replay_live_style";
    public static String MOBILE_LIVE_STYLE = "mobile_live_style";
    public static String MOBILE_LIVE_PRAISE_NUM = "mobile_live_praisenum";
    public static String MOBILE_LIVE_TIMELENGTH = "mobile_live_timelength";
    public static String MOBILE_LIVE_GUESTNUM = "mobile_live_guestnum";
    public static String MOBILE_LIVE_ANCHORUID = "mobile_live_uid";
    public static String MOBILE_LIVE_GUANZHUNUM = "mobile_live_guanzhunum";
    public static String MOBILE_LIVE_PLAY_TIME = "mobile_live_play_time";
    public static String Mobile_LIVE_INFO = "mobile_live_mobileinfo";
    public static String MOBILE_LIVE_TITLE = "mobile_live_title";
    public static String MOBILE_LIVE_ERROR_MSG = "mobile_live_error_msg";
    /**
     * True when the show ended by a kick-off; then only MOBILE_LIVE_KICKOFF_ERRORMSG is read, and
     * the counts and ids stay at their defaults.
     */
    private boolean isKickOff = false;
    public static String MOBILE_LIVE_KICKOFFLEAVE = "mobile_live_kickoff";
    public static String MOBILE_LIVE_KICKOFFLEAVE_BY_PRICY = "mobile_live_kickoff_by_pricy";
    public static String MOBILE_LIVE_KICKOFF_ERRORMSG = "mobile_live_kickoff_msg";
    /**
     * Selects the replay layout and the pager path; it stays false in the kick-off case, so
     * kick-offs always go through initData.
     */
    private boolean isIntentReplay = false;
    public static String MOBILE_LIVE_REPLAY_ID = "mobile_live_replay_id";
    public static String MOBILE_LIVE_REPLAY_BGIMG = "mobile_live_replay_bg_img";
    public static String MOBILE_LIVE_REPLAY_URL = "mobile_live_replay_url";
    public static String MOBILE_LIVE_REPLAY_TITLE = "mobile_live_replay_title";
    public static String MOBILE_LIVE_TOPCHANNEL_ID = "mobile_live_topchannel_id";
    public static String MOBILE_LIVE_SUBCHANNEL_ID = "mobile_live_subchannel_id";
    public static String MOBILE_LIVE_START_TIME = "mobile_live_start_time";
    public static String MOBILE_LIVE_LANDSCAPE = "mobile_live_landscape";
    /**
     * Program id for replay lookups; null when the extra is absent, in which case initData,
     * initReplayDada and the delayed task skip getReplayInfos.
     */
    private String mProgamId;
    private String mPlayUrl;
    private String mBgImgUrl;
    private String mMobileLiveTitle;
    private long mMobilePraiseNum;
    private long mMobileGuestNum;
    private long mAnchorUid;
    private long mMobileTimeLength;
    /**
     * Read from MOBILE_LIVE_GUANZHUNUM, but in the anchor branch of initData it also acts as a
     * status code, see MOBILE_LIVE_ERROR_INTERENT and MOBILE_LIVE_ERROR_END.
     */
    private long mGuanzhuCount;
    private View mImage;
    private TextView mBtnReplayTxt;
    private TextView mUnSaveMobileLiveTv;
    private View mShareBlock;
    private TextView mWatchNnum;
    private TextView mWatchName;
    private TextView mPraiseNum;
    private LinearLayout mLayoutWatch;
    private LinearLayout mLayoutPraise;
    private TextView mEndTitle;
    private LinearLayout mErrorEndLeave;
    private TextView mTvLeaveReplay;
    private TextView mTvLeaveReplayShare;
    private ImageView mShareWeibo;
    private ImageView mShareWechatMoment;
    private ImageView mShareWechat;
    private ImageView mImgExit;
    private TextView mReplayLine;
    private TextView mLeaveReplayType;

    private ClipViewPager mViewPager;
    private RelativeLayout mReplayTypeLayout;
    private LeaveReplayAdapter mPagerAdapter;
    private ProgramInfoFragment mProgramInfoFragment;
    private RelativeLayout.LayoutParams layoutParams;
    private RecycleImageView recycleImageView;

    private long startTime;
    private View layoutPlayTime;

    private String mErrorMsg;
    private UserInfo userInfo;
    private TextView tvPlayTime;
    private TextView tvPlaytimeName;
    /**
     * Set true in onCreate and onResume and false in onPause, so it is true while the activity is
     * resumed; onGetReplayInfos only stores new URLs while it is true.
     */
    private boolean isHidden = false;

    private long tid;
    private long sid;
    /**
     * When true, the screen offers a way back to the current channel instead of starting a new
     * broadcast, see the end of initData and onClick.
     */
    private boolean mIsLiveTurn;
    /**
     * One of the MOBILE_LIVE_LEAVE_TYPE_* values, defaulting to NORMAL; MANAGER shows the error
     * block with MOBILE_LIVE_ERROR_MSG in the turn case.
     */
    private int mLeaveType;
    public static String MOBILE_LIVE_TYPE_TURN = "mobile_live_type_turn";
    /**
     * Radius used by jietu_runnable on the cached screenshot; the URL-loaded backgrounds pass the
     * literal 20 to the blur instead.
     */
    public static int BLUR_RADIUS = 20;
    public static String MOBILE_LIVE_LEAVE_TYPE = "mobile_live_leave_type";
    public static int MOBILE_LIVE_LEAVE_TYPE_NORMAL = 1;
    public static int MOBILE_LIVE_LEAVE_TYPE_MANAGER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style, turn, leave-type and kick-off flags are read first because the kick-off and
        // replay flags decide which layout is inflated, and setContentView must run before
        // initViewMobile looks up views.
        mMobileLiveStyle = getIntent().getIntExtra(MOBILE_LIVE_STYLE, 0);
        mIsLiveTurn = getIntent().getBooleanExtra(MOBILE_LIVE_TYPE_TURN, false);
        mLeaveType = getIntent().getIntExtra(MOBILE_LIVE_LEAVE_TYPE, MOBILE_LIVE_LEAVE_TYPE_NORMAL);
        isKickOff = getIntent().getBooleanExtra(MOBILE_LIVE_KICKOFFLEAVE, false);
        // Kick-off screens skip every extra except the error message, so they reach initData with
        // zero counts and a null program id.
        if (!isKickOff) {
            isIntentReplay = getIntent().getBooleanExtra(MOBILE_REPLAY_LIVE_STYLE, false);
            //重播回来的界面布局不同
            if(isIntentReplay) {
                setContentView(R.layout.layout_mobile_replay_leave);
            } else if (getIntent().getBooleanExtra(MOBILE_LIVE_LANDSCAPE, false)) {
                // Orientation is fixed before inflating the landscape layout; setLandscapeBtnWidth
                // later checks the same extra to resize its buttons.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setContentView(R.layout.layout_mobile_live_leave_landscape);
            } else {
                setContentView(R.layout.layout_mobile_live_leave);
            }

            mProgamId = getIntent().getStringExtra(MOBILE_LIVE_REPLAY_ID);
            mPlayUrl = getIntent().getStringExtra(MOBILE_LIVE_REPLAY_URL);
            mBgImgUrl = getIntent().getStringExtra(MOBILE_LIVE_REPLAY_BGIMG);

            mMobileLiveTitle = getIntent().getStringExtra(MOBILE_LIVE_TITLE);
            mMobilePraiseNum = getIntent().getLongExtra(MOBILE_LIVE_PRAISE_NUM, 0);
            mMobileTimeLength = getIntent().getLongExtra(MOBILE_LIVE_TIMELENGTH, 0);

            mMobileGuestNum = getIntent().getLongExtra(MOBILE_LIVE_GUESTNUM, 0);
            mGuanzhuCount = getIntent().getLongExtra(MOBILE_LIVE_GUANZHUNUM, 0);
            mAnchorUid = getIntent().getLongExtra(MOBILE_LIVE_ANCHORUID, 0);
            tid = getIntent().getLongExtra(MOBILE_LIVE_TOPCHANNEL_ID, 0);
            sid = getIntent().getLongExtra(MOBILE_LIVE_SUBCHANNEL_ID, 0);
            startTime = getIntent().getLongExtra(MOBILE_LIVE_START_TIME, 0);
            // A positive praise count is raised to the live core's current heartCount when that is
            // larger, e.g. 120 from the intent and 150 in the core gives 150; zero or less is left
            // unchanged.
            if(mMobilePraiseNum > 0){
                mMobilePraiseNum = Math.max(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().heartCount, mMobilePraiseNum);
            }

            // Requests the anchor's profile; onRequestDetailUserInfo uses the reply to set
            // mAnchor, which labels replay cards.
            CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mAnchorUid,true);

        } else {
            setContentView(R.layout.layout_mobile_live_leave);
            mErrorMsg = getIntent().getStringExtra(MOBILE_LIVE_KICKOFF_ERRORMSG);
        }

        if (isIntentReplay) {
            // mAnchorUid defaults to 0, so this holds unless a negative uid is passed. The
            // fragment is committed from a posted Runnable with commitAllowingStateLoss, so the
            // transaction runs after onCreate returns.
            if (mAnchorUid >= 0) {
                mProgramInfoFragment = ProgramInfoFragment.newInstance(mAnchorUid);
                ReplayProgramInfoPresenter mReplayProgramInfoPresenter = new ReplayProgramInfoPresenter(mProgramInfoFragment);
                mReplayProgramInfoPresenter.setIsFromLeaveReplay(true);
                mProgramInfoFragment.setProgramInfoPresenter(mReplayProgramInfoPresenter);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.fl_anchor_head_info, mProgramInfoFragment);
                        ft.commitAllowingStateLoss();
                    }
                });
                // A second profile request, this time with false as the flag, made only for a
                // positive uid.
                if(mAnchorUid > 0 ) {
                    CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mAnchorUid, false);
                }
            }
        }

        // Marked before any reply can arrive, so a getReplayInfos result delivered between
        // onCreate and onResume is still accepted by onGetReplayInfos.
        isHidden = true;
        MLog.debug("zs --", " MobileLiveLeaveActivity mMobilePraiseNum " + mMobilePraiseNum + " mMobileGuestNum " + mMobileGuestNum
                + " mMobileLiveStyle " + mMobileLiveStyle + " mGuanzhuCount " + mGuanzhuCount);

        // The view lookups must come before initListener and the data setup, which dereference the
        // fields they fill. The replay branch queries the leave-replay list; the other asks
        // whether the show needs recording, which is answered in isNeedRecordResponse.
        initViewMobile();
        initListener();
        if (isIntentReplay) {
            initReplayDada();
            CoreFactory.getCore(IMobileLiveCore.class).queryLeaveReplayInfo(mProgamId, mAnchorUid, CoreManager.getAuthCore().getUserId());
        } else {
            initData();
            CoreManager.getCore(IMobileLiveCore.class).IsNeedRecord(mProgamId);
        }
    }

    /**
     * Only recycleImageView is shared by both branches; each branch looks up the views of its own
     * layout, and the other branch's fields stay null, so code using them must check the same
     * flag.
     */
    public void initViewMobile() {
        recycleImageView = (RecycleImageView) findViewById(R.id.mobile_live_leave_bg);
        if (!isIntentReplay) {
            setLandscapeBtnWidth();
            mEndTitle = (TextView) findViewById(R.id.mobile_live_end_text);
            mBtnReplayTxt = (TextView) findViewById(R.id.btn_end_text_live);
            mImage = findViewById(R.id.android_mobilelive_image);
            mWatchNnum = (TextView) findViewById(R.id.mobile_live_leave_watch_num);
            mWatchName = (TextView) findViewById(R.id.mobile_live_leave_watch_name);
            mPraiseNum = (TextView) findViewById(R.id.mobile_live_leave_praise_num);
            mLayoutWatch = (LinearLayout) findViewById(R.id.mobile_live_leave_watchnum_layout);
            mErrorEndLeave = (LinearLayout) findViewById(R.id.mobile_live_error_end);
            findViewById(R.id.mobile_live_leave_watch_replay_layout).setOnClickListener(this);
            findViewById(R.id.btn_mobile_live_return_page).setOnClickListener(this);
            layoutPlayTime = findViewById(R.id.layout_mobilelive_playtime);
            tvPlayTime = (TextView) findViewById(R.id.tv_mobilelive_playtime);
            tvPlaytimeName = (TextView) findViewById(R.id.tv_mobilelive_playtime_name);
            mShareWeibo = (ImageView) findViewById(R.id.share_sinaweibo);
            mShareWechatMoment = (ImageView) findViewById(R.id.share_wechat_zone);
            mShareWechat = (ImageView) findViewById(R.id.share_wechat_friend);
            mUnSaveMobileLiveTv = (TextView) findViewById(R.id.unSaveMobileLiveTv);
            mShareBlock = findViewById(R.id.mobileLiveShareBlock);
            mUnSaveMobileLiveTv.setOnClickListener(this);
        } else {
            mReplayLine = (TextView) findViewById(R.id.replay_Line);

            mLeaveReplayType = (TextView)findViewById(R.id.leave_replay_info);
            mImgExit = (ImageView) findViewById(R.id.btn_leave);
            mTvLeaveReplay = (TextView)findViewById(R.id.leave_replay);
            mTvLeaveReplayShare = (TextView)findViewById(R.id.leave_replay_share);
            mReplayTypeLayout = (RelativeLayout)findViewById(R.id.leave_replay_indicator);
            // The indicator stays hidden until onQueryLeaveReplayInfo receives a non-empty list.
            mReplayTypeLayout.setVisibility(View.INVISIBLE);
            mViewPager = (ClipViewPager) findViewById(R.id.viewpager);
            mViewPager.setPageTransformer(true, new ScalePageTransformer());
            final View container = findViewById(R.id.page_container);
            // Touches on the container around the clipped pager are forwarded to it, so swipes
            // that start on the partly visible neighbour cards still move the pager.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mViewPager.dispatchTouchEvent(event);
                }
            });
            //设置显示数据
            mPagerAdapter = new LeaveReplayAdapter(this, mViewPager);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Moves the underline by the fractional page position: with a width of 360 px,
                    // position 1 and offset 0.5 give a left margin of 540 px. An offset of exactly
                    // 0 is skipped, so the line keeps its last margin when scrolling settles.
                    layoutParams = (RelativeLayout.LayoutParams)mReplayLine.getLayoutParams();
                    if(layoutParams != null){
                        if(positionOffset != 0) {
                            layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                            mReplayLine.setLayoutParams(layoutParams);
                        }
                    }
                    // Sent on every onPageScrolled callback, so a single swipe can report this
                    // event many times.
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreManager.getAuthCore().getUserId(),
                            "50402",
                            "0004");
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Reports that the replay variant of the screen was shown.
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(),
                    "50402",
                    "0008");
        }
    }

    /**
     * In landscape, both buttons get zero weight and a fixed pixel width so they stop sharing the
     * row equally, and the container centres them; portrait keeps the layout's own params.
     */
    private void setLandscapeBtnWidth() {
        if (getIntent().getBooleanExtra(MOBILE_LIVE_LANDSCAPE, false)) {
            Button btnWatch = (Button)findViewById(R.id.mobile_live_leave_watch_replay_layout);
            Button btnReturnPage = (Button)findViewById(R.id.btn_mobile_live_return_page);
            LinearLayout.LayoutParams parWatch = (LinearLayout.LayoutParams)btnWatch.getLayoutParams();
            LinearLayout.LayoutParams parReturn = (LinearLayout.LayoutParams)btnReturnPage.getLayoutParams();
            parWatch.width = getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_btn_width);
            parWatch.weight = 0f;
            parReturn.width = getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_btn_width);
            parReturn.weight = 0f;
            btnWatch.setLayoutParams(parWatch);
            btnReturnPage.setLayoutParams(parReturn);
            ((LinearLayout)findViewById(R.id.landscape_btn_container)).setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Must run after initViewMobile; the listeners attached here match the branch whose views were
     * looked up there.
     */
    public void initListener() {
        if (!isIntentReplay) {
            mBtnReplayTxt.setOnClickListener(this);
            mShareWeibo.setOnClickListener(this);
            mShareWechatMoment.setOnClickListener(this);
            mShareWechat.setOnClickListener(this);
        } else {
            mTvLeaveReplay.setOnClickListener(this);
            mTvLeaveReplayShare.setOnClickListener(this);
            mImgExit.setOnClickListener(this);
        }
    }

    /**
     * Shows the cached video screenshot immediately if the live core still holds one. Otherwise it
     * loads mBgImgUrl with an interceptor that blurs the decoded bitmap before display, falling
     * back to the default leave background.
     */
    public void initData() {
        MLog.debug("zs --", " MobileLiveLeaveActivity mMobilePraiseNum " + mMobilePraiseNum + " mMobileGuestNum " + mMobileGuestNum
                + " mMobileLiveStyle " + mMobileLiveStyle + " isIntentReplay " + isIntentReplay);
        mEndTitle.setText(getResources().getString(R.string.mobile_live_leavechannel_title));
        mBtnReplayTxt.setText(getResources().getString(R.string.mobile_live_leavechannel_leave_replay));
        bitmap = CoreManager.getCore(IMobileLiveCore.class).getMobileLiveCachedVideoScreenshot();
        if (bitmap != null && recycleImageView != null) {
            recycleImageView.setImageBitmap(bitmap);
        } else if (!FP.empty(mBgImgUrl)) {
            ImageConfig blurImageConfig = new ImageConfig(ImageConfig.ImagePrecision.Full,
                    ImageConfig.ImageTransparency.RGB_565, new ImageIntercepter()
            {
                @Override
                public Bitmap onIntercept(ImageRequest imageRequest, Bitmap bitmap) {
                    MLog.debug("zs", "blurImageConfig onIntercept");
                    return NativeBlurProcess.blur(bitmap, 20, false);
                }
            });
            ImageManager.instance().loadImage(mBgImgUrl, recycleImageView,blurImageConfig, R.drawable.mobile_live_leave_bg);
        }

        // Any earlier blur pass is removed before a new one is scheduled with no delay, so at most
        // one jietu_runnable is pending; it blurs the screenshot shown above and swaps the result
        // in.
        ScheduledTask.getInstance().removeCallbacks(jietu_runnable);
        ScheduledTask.getInstance().scheduledDelayed(jietu_runnable,0);

        // A single getReplayInfos lookup one second later; onGetReplayInfos cancels it once an
        // answer or a known failure arrives, and onDestroy removes it.
        getHandler().postDelayed(mobileLiveVideoEndQueryReplayVideoUrlTask,1000);
        if (mMobileLiveStyle == MOOBILE_WATCH_LIVE) {
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreManager.getAuthCore().getUserId(),
                                "1904",
                                "0001");
            // Viewer kicked off: the counts and replay button are hidden, and a two-button dialog
            // shows mErrorMsg; its OK button opens UriProvider.PROCY_URL in a web view.
            if (isKickOff) {
                mImage.setVisibility(View.INVISIBLE);
                mBtnReplayTxt.setVisibility(View.INVISIBLE);
                mLayoutWatch.setVisibility(View.GONE);
                getDialogLinkManager().showContentMessageOkCancelDialog(mErrorMsg, "去了解", "知道了", true, true,
                        new DialogLinkManager.OkCancelDialogListener() {
                            @Override public void onCancel() {
                            }

                            @Override public void onOk() {
                                NavigationUtils.toJSSupportedWebView(MobileLiveLeaveActivity.this,
                                        UriProvider.PROCY_URL);
                            }
                        }, false);
            }else {
                if (mMobilePraiseNum <= 0) {
                }
                // The guest row appears only for a positive count, formatted by wrapShowData, e.g.
                // 12345 shows as 1.2W.
                if (mMobileGuestNum <= 0) {
                    mLayoutWatch.setVisibility(View.GONE);
                } else {
                    mLayoutWatch.setVisibility(View.VISIBLE);
                    mWatchNnum.setText("" + wrapShowData(mMobileGuestNum));
                }
                mBtnReplayTxt.setVisibility(View.INVISIBLE);
                // The replay button stays hidden here; the replay URLs are requested only when a
                // program id was passed.
                if (mProgamId != null) {
                    CoreFactory.getCore(IMobileLiveCore.class).getReplayInfos(mProgamId);
                }
            }

        } else if (mMobileLiveStyle == MOBILE_ANCHOR_LIVE) {
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(),
                    "1903",
                    "0001");
            if (isKickOff) {
                mImage.setVisibility(View.INVISIBLE);
                mBtnReplayTxt.setVisibility(View.INVISIBLE);
                mLayoutWatch.setVisibility(View.GONE);
                // Anchor kick-off with MOBILE_LIVE_KICKOFFLEAVE_BY_PRICY absent or true: the OK
                // button's label comes from the live core, or from a string resource when that is
                // empty. OK opens the core's configured URL, falling back to
                // UriProvider.PROCY_URL. With the extra false, a plain OK dialog shows the message
                // instead.
                if(getIntent().getBooleanExtra(MOBILE_LIVE_KICKOFFLEAVE_BY_PRICY, true)) {
                    getDialogLinkManager().showContentMessageOkCancelDialog(mErrorMsg,
                            TextUtils.isEmpty(CoreManager.getCore(IMobileLiveCore.class).getPricyBtnName())
                                    ? getString(R.string.default_pricy_btn_name) :
                                    CoreManager.getCore(IMobileLiveCore.class).getPricyBtnName(),
                            "知道了", true, true,
                            new DialogLinkManager.OkCancelDialogListener() {
                        @Override public void onCancel() {
                        }

                        @Override public void onOk() {
                            String url = UriProvider.PROCY_URL;
                            String configUrl = CoreManager.getCore(IMobileLiveCore.class).getPricyUrl();
                            if (!TextUtils.isEmpty(configUrl)) {
                                url = configUrl;
                            }
                            NavigationUtils.toJSSupportedWebView(
                                    MobileLiveLeaveActivity.this,
                                    url);
                        }
                    },false);
                } else {
                    getDialogManager().showOkDialog(mErrorMsg, false, false, new DialogManager.OkDialogListener() {
                        @Override public void onOk() {
                            getDialogManager().dismissDialog();
                        }
                    });
                }
            } else {
                // A status of -1 shows the error block and hides the counts; the layout's error
                // text is replaced only when MOBILE_LIVE_ERROR_MSG is present and not blank.
                if (mGuanzhuCount == MOBILE_LIVE_ERROR_INTERENT) {
                    mErrorEndLeave.setVisibility(View.VISIBLE);
                    mBtnReplayTxt.setVisibility(View.INVISIBLE);
                    mLayoutWatch.setVisibility(View.GONE);
                    if(getIntent().hasExtra(MOBILE_LIVE_ERROR_MSG) && !BlankUtil.isBlank(getIntent().getStringExtra(MOBILE_LIVE_ERROR_MSG))) {
                        ((TextView)findViewById(R.id.mobile_live_leave_error_end_name)).setText(getIntent().getStringExtra(MOBILE_LIVE_ERROR_MSG));
                    }
                } else if (mGuanzhuCount == MOBILE_LIVE_ERROR_END) {
                    // A status of -2 hides the error block and shows the same guest summary as the
                    // viewer path, without a replay lookup.
                    mErrorEndLeave.setVisibility(View.INVISIBLE);
                    if (mMobilePraiseNum <= 0) {
                    }
                    mBtnReplayTxt.setVisibility(View.INVISIBLE);
                    if (mMobileGuestNum <= 0) {
                        mLayoutWatch.setVisibility(View.GONE);
                    } else {
                        mLayoutWatch.setVisibility(View.VISIBLE);
                        mWatchNnum.setText("" + wrapShowData(mMobileGuestNum));
                    }
                } else {
                    // Any other value is a normal end: the replay URLs are requested and the guest
                    // summary is shown.
                    mBtnReplayTxt.setVisibility(View.INVISIBLE);
                    if (mProgamId != null) {
                        CoreFactory.getCore(IMobileLiveCore.class).getReplayInfos(mProgamId);
                    }
                    mErrorEndLeave.setVisibility(View.INVISIBLE);
                    if (mMobilePraiseNum <= 0) {
                    }
                    if (mMobileGuestNum <= 0) {
                        mLayoutWatch.setVisibility(View.GONE);
                    } else {
                        mLayoutWatch.setVisibility(View.VISIBLE);
                        mWatchNnum.setText("" + wrapShowData(mMobileGuestNum));
                    }
                }
            }
        }

        // The length is formatted as seconds, e.g. 3725 becomes 01:02:05; zero or less makes the
        // row invisible while keeping its space in the layout.
        if (mMobileTimeLength > 0) {
            layoutPlayTime.setVisibility(View.VISIBLE);
            tvPlayTime.setText(formatFromMillisToTime(mMobileTimeLength));
        } else {
            layoutPlayTime.setVisibility(View.INVISIBLE);
        }
        // A turn overrides the title set at the top of initData and hides the close button. The
        // watch button is restyled as a return button, which onClick routes to joinChannel. For
        // the MANAGER leave type, the error block shows MOBILE_LIVE_ERROR_MSG, overriding the
        // visibility chosen above.
        if (mIsLiveTurn) {
            mEndTitle.setText(getResources().getString(R.string.mobile_live_leavechannel_turn_title));
            if (mLeaveType == MOBILE_LIVE_LEAVE_TYPE_MANAGER) {
                mErrorEndLeave.setVisibility(View.VISIBLE);
                TextView errorTextView = (TextView) findViewById(R.id.mobile_live_leave_error_end_name);
                if (errorTextView != null)
                    errorTextView.setText(getIntent().getStringExtra(MOBILE_LIVE_ERROR_MSG));
            } else {
                mErrorEndLeave.setVisibility(View.INVISIBLE);
            }
            View closeView = findViewById(R.id.btn_mobile_live_return_page);
            if (closeView != null) {
                closeView.setVisibility(View.INVISIBLE);
            }
            Button returnBut = (Button) findViewById(R.id.mobile_live_leave_watch_replay_layout);
            if (returnBut != null) {
                returnBut.setBackgroundResource(R.drawable.bg_start_live_btn_goon);
                returnBut.setText(R.string.mobile_live_leavechannel_return_mobilelive);
            }
        }
    }

    /**
     * Screenshot taken from the live core in initData; jietu_runnable replaces it with its blurred
     * copy before showing it.
     */
    private Bitmap bitmap;
    private Bitmap bitmap1;

    // Blurs the cached screenshot off the main thread, then shows it on the main thread.
    private final Runnable jietu_runnable = new Runnable() {
        @Override
        public void run() {
            // If no screenshot was cached, nothing happens, and the URL-loaded background stays in
            // place.
            if(bitmap != null) {
                bitmap = NativeBlurProcess.blur(bitmap, BLUR_RADIUS, false);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && recycleImageView != null) {
                            recycleImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    };

    /**
     * There is no cached screenshot on this path; the background always comes from mBgImgUrl,
     * blurred at radius 20 by the interceptor. Replay URLs are then requested for the program when
     * its id is known.
     */
    public void initReplayDada() {
        MLog.debug("zs --", " MobileLiveLeaveActivity mMobilePraiseNum " + mMobilePraiseNum + " mMobileGuestNum " + mMobileGuestNum
                + " mMobileLiveStyle " + mMobileLiveStyle + " isIntentReplay " + isIntentReplay);
        ImageConfig blurImageConfig = new ImageConfig(ImageConfig.ImagePrecision.Full,
                ImageConfig.ImageTransparency.RGB_565, new ImageIntercepter()
        {
            @Override
            public Bitmap onIntercept(ImageRequest imageRequest, Bitmap bitmap) {
                MLog.debug("zs", "blurImageConfig onIntercept");
                return NativeBlurProcess.blur(bitmap, 20, false);
            }
        });
        ImageManager.instance().loadImage(mBgImgUrl, recycleImageView,blurImageConfig, R.drawable.mobile_live_leave_bg);
        // 判断是否因为被踢下架出来的界面
        if (!isKickOff) {
            if (mProgamId != null) {
                CoreFactory.getCore(IMobileLiveCore.class).getReplayInfos(mProgamId);
            }
        }
    }

    /**
     * Reload handler for the base activity's status view: it shows loading and repeats the
     * leave-replay query made in onCreate.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                CoreFactory.getCore(IMobileLiveCore.class).queryLeaveReplayInfo(mProgamId, mAnchorUid, CoreManager.getAuthCore().getUserId());
            }
        };
    }

    /**
     * Only an error-free reply with data for the current anchor and a positive uid is used; the
     * display name prefers reserve1 over nickName. mAnchor is read only when a later
     * onQueryLeaveReplayInfo of type 1 arrives, so a profile that arrives later leaves those cards
     * with the adapter's fallback title.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.info(this, "onRequestDetailUserInfo info=" + (null == info?" is null":info.toString())
                + "isLocalData="+ isLocalData + "error = " + error );
        if(error != null || info == null || uid <= 0 || (uid != mAnchorUid)){
            return;
        }
        if (!FP.empty(info.reserve1)){
            mAnchor = info.reserve1;
        } else {
            mAnchor = info.nickName;
        }
    }

    /**
     * Handles the replay list requested in onCreate and on reload; the status view is hidden first
     * in every case. Result 0 with a non-empty list fills the pager, while an empty list returns
     * with the indicator still hidden.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onQueryLeaveReplayInfo(int resut, long type, LeaveReplayInfo data) {
        hideStatus();
        MLog.debug(this, "result = " + resut + " data = " + data );
        if (resut == 0 && data != null) {

            if(FP.empty(data.replayList)){
                return;
            }

            mReplayTypeLayout.setVisibility(View.VISIBLE);
            // Type 1 hands the anchor name to the adapter and uses the list heading; any other
            // type uses the recommendation heading. The type is also stored in the adapter, where
            // it picks the click statistic.
            if((int)type == 1){
                mPagerAdapter.setReplayAnchorName(mAnchor);
                mLeaveReplayType.setText(getContext().getResources().getString(R.string.leave_replay_list));
            } else {
                mLeaveReplayType.setText(getContext().getResources().getString(R.string.leave_replay_recommand));
            }

            // Keeping every page alive means all cards exist at once, so the neighbours visible
            // beside the clipped current page are not torn down.
            mViewPager.setOffscreenPageLimit(data.replayList.size());
            mPagerAdapter.setData(data.replayList);
            mPagerAdapter.setReplayType((int)type);
            mViewPager.setCurrentItem(0);

            // The second child gets a 0.86 scale and 0.5 alpha up front, so it looks like a side
            // card before the user scrolls.
            if(mViewPager.getChildAt(1) != null) {
                mViewPager.getChildAt(1).setScaleX(0.86f);
                mViewPager.getChildAt(1).setScaleY(0.86f);
                mViewPager.getChildAt(1).setAlpha(0.5f);
            }

            // With more than one card, the underline takes one card's share of the screen width,
            // e.g. 1080 px over 3 cards is 360 px; with a single card it is hidden.
            if(data.replayList.size() > 1){
                layoutParams = (RelativeLayout.LayoutParams)mReplayLine.getLayoutParams();
                layoutParams.width = getWindowManager().getDefaultDisplay().getWidth()/ data.replayList.size();
                mReplayLine.setLayoutParams(layoutParams);
                mReplayLine.setVisibility(View.VISIBLE);
            }else{
                mReplayLine.setVisibility(View.INVISIBLE);
            }

        } else {
            // On failure with cards already shown, only a network toast appears. With nothing
            // shown, an empty-data or error state is drawn depending on connectivity, and tapping
            // the status layout clears it, shows loading and retries the query.
            if(mPagerAdapter != null && mPagerAdapter.getCount() > 0){
                checkNetToast();
            }else{
                if(isNetworkAvailable()) {
                    ((RecycleImageView) findViewById(R.id.no_data_icon)).setImageDrawable(getResources().getDrawable(R.drawable.img_no_live_data));
                    ((TextView)findViewById(R.id.no_data_text)).setText(R.string.no_list_data);
                }else{
                    ((RecycleImageView) findViewById(R.id.no_data_icon)).setImageDrawable(getResources().getDrawable(R.drawable.icon_error));
                    ((TextView)findViewById(R.id.no_data_text)).setText(R.string.click_screen_reload);
                }
                findViewById(R.id.no_data_text).setVisibility(View.VISIBLE);
                findViewById(R.id.no_data_icon).setVisibility(View.VISIBLE);
                findViewById(R.id.status_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findViewById(R.id.no_data_text).setVisibility(View.GONE);
                        findViewById(R.id.no_data_icon).setVisibility(View.GONE);
                        //requesting
                        showLoading();
                        CoreFactory.getCore(IMobileLiveCore.class).queryLeaveReplayInfo(mProgamId,mAnchorUid, CoreManager.getAuthCore().getUserId());
                    }
                });
            }
        }
    }

    /**
     * The argument is treated as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, printed as
     * 01:02:05. Hours are not wrapped at 24.
     */
    public String formatFromMillisToTime(long timeLength) {
        int hour = (int) (timeLength / 3600);
        int minute = (int) (timeLength % 3600 / 60);
        int second = (int) (timeLength % 3600 % 60);
        return formatFromIntToString(hour) + ":"
                + formatFromIntToString(minute) + ":"
                + formatFromIntToString(second);
    }

    /**
     * Pads single digits with a leading zero, so 5 becomes 05 and 12 stays 12; values of 100 or
     * more keep all their digits.
     */
    public String formatFromIntToString(int time) {
        String timeStr = time + "";
        if (timeStr.length() == 1) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        // Marks the activity as resumed for onGetReplayInfos; onPause clears the flag again.
        isHidden = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isHidden = false;
    }

    /**
     * Drops the live core's cached screenshot and removes the pending blur and replay-URL tasks,
     * so neither starts after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoreManager.getCore(IMobileLiveCore.class).setMobileLiveCachedVideoScreenshotNull();
        ScheduledTask.getInstance().removeCallbacks(jietu_runnable);
        getHandler().removeCallbacks(mobileLiveVideoEndQueryReplayVideoUrlTask);
    }

    /**
     * Dispatches by view id across both layouts; ids that exist only in the other layout never
     * reach it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close buttons of both layouts: they send two statistics events, clear the cached
        // screenshot and finish.
        if (id == R.id.btn_leave || id == R.id.btn_mobile_live_return_page) {
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(),
                    "1910",
                    "0001");
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51501",
                    "0001");
            CoreManager.getCore(IMobileLiveCore.class).setMobileLiveCachedVideoScreenshotNull();
            finish();
        } else if (id == R.id.leave_replay_share) {
            // Share from the replay layout: it uses the cached anchor profile if there is one,
            // otherwise requests it, and sends a statistic; nothing else happens on this click.
            MLog.info("zs -- ", "MobileLiveLeaveActivity leaveReplay share");
            userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mAnchorUid);
            if(userInfo == null){
                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mAnchorUid,true);
            }
            //进入回看列表页_分享事件（回看分享主播点击）
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(),
                    "50402",
                    "0006");
        } else if (id == R.id.mobile_live_leave_watch_replay_layout) {
            // finish() only requests closing, so the activity can still serve as the context for
            // the navigation that follows. In a turn this returns to the current channel;
            // otherwise it starts a new broadcast through startMobileLive.
            MLog.info("zs -- ", "MobileLiveLeaveActivity share");
            finish();
            if (mIsLiveTurn) {
                joinChannel();
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51501",
                        "0002");
                startMobileLive();
            }
        } else if (id == R.id.leave_replay) {
            // Opens the replay of the ended show, using the live title or, when that is empty, the
            // replay title extra; it passes 11 as the last argument, where the end-of-live button
            // passes 2.
            MLog.debug("zs -- ", "MobileLiveLeaveActivity leaveReplay ");
            finish();
            NavigationUtils.toMobileLiveReplayWithTitle(this,mProgamId,mAnchorUid,
                    mPlayUrl, mBgImgUrl, FP.empty(mMobileLiveTitle) ? getIntent().getStringExtra(MOBILE_LIVE_REPLAY_TITLE)
                    : mMobileLiveTitle, 11);
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreManager.getAuthCore().getUserId(),
                    "50402",
                    "0005");
        } else if (id == R.id.btn_end_text_live) {
            // Same navigation as the replay-layout button but with 2 as the last argument; the
            // statistic is sent only while the button shows the leave-replay text set in initData.
            MLog.debug("zs -- ", "MobileLiveLeaveActivity replay ");
            finish();
            NavigationUtils.toMobileLiveReplayWithTitle(this,mProgamId,mAnchorUid,
                    mPlayUrl, mBgImgUrl, FP.empty(mMobileLiveTitle) ? getIntent().getStringExtra(MOBILE_LIVE_REPLAY_TITLE)
                    : mMobileLiveTitle, 2);
            if (mBtnReplayTxt.getText().toString()
                    .equals(getResources().getString(R.string.mobile_live_leavechannel_leave_replay))) {
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreManager.getAuthCore().getUserId(),
                        "1904",
                        "0003");
            }
        } else if (id == R.id.share_sinaweibo) {
            // Each share icon sends its own statistic and makes sure the anchor profile is cached
            // or requested; getNickName reads that profile.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51501",
                    "0005");
            userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mAnchorUid);
            if(userInfo == null){
                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mAnchorUid,true);
            }
        } else if (id == R.id.share_wechat_zone) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51501",
                    "0007");
            userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mAnchorUid);
            if(userInfo == null){
                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mAnchorUid,true);
            }
        } else if (id == R.id.share_wechat_friend) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51501",
                    "0006");
            userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mAnchorUid);
            if(userInfo == null){
                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mAnchorUid,true);
            }
        } else if (id == R.id.unSaveMobileLiveTv) {
            // Deletes the saved replay of this program through the live core and closes; mProgamId
            // is passed as is, even when the extra was missing.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51501",
                    "0003");
            List<String> ids = new ArrayList<>();
            ids.add(mProgamId);
            CoreManager.getCore(IMobileLiveCore.class).deleteMobileLiveReplayHistories(ids);
            finish();
        }
    }

    /**
     * Acts only while in a channel: it reopens the current channel with its top and sub ids,
     * template id and extend info. Otherwise the click has only closed the screen.
     */
    private void joinChannel() {
        IChannelLinkCore core = CoreManager.getChannelLinkCore();
        if (core.getChannelState() == ChannelState.In_Channel) {
            TemplateSelector.getInstance().universalToChannel(getContext(), core.getCurrentChannelInfo().topSid, core.getCurrentChannelInfo().subSid, "MobileLiveLeave", core.getTemplateId(), core.getExtendInfo());
        }
    }

    /**
     * View holder stored as the card view's tag, so recycled cards skip the findViewById lookups.
     */
    public static class LeaveReplayInfoHolder {
        RelativeLayout imgLayout;
        LinearLayout viewContainer;
        RecycleImageView replayImg;
        TextView tvTitle;
        TextView tvNum;
    }

    /**
     * Feeds the leave-replay cards to the ClipViewPager from its own copy of the list. mContext
     * must be a BaseActivity, because a card tap casts it and finishes it.
     */
    public static class LeaveReplayAdapter extends RecyclingPagerAdapter {

        private final List<LeaveReplayInfo.LeaveReplayPageInfo> mDataList = new ArrayList<LeaveReplayInfo.LeaveReplayPageInfo>();
        private final Context mContext;

        private String mAnchorName;
        private final ClipViewPager mViewPager;

        private int mReplayType;

        public LeaveReplayAdapter(Context context, ClipViewPager viewPager) {
            this.mContext = context;
            this.mViewPager = viewPager;
        }

        /**
         * A null or empty list is ignored, so the previous cards stay; otherwise the contents are
         * replaced and the pager is notified.
         */
        public void setData(List<LeaveReplayInfo.LeaveReplayPageInfo> leaveReplayPageInfos){
            if (!FP.empty(leaveReplayPageInfos)) {
                mDataList.clear();
                mDataList.addAll(leaveReplayPageInfos);
                notifyDataSetChanged();
            }
        }

        public void setReplayType(int mReplayType) {
            this.mReplayType = mReplayType;
        }

        public void setReplayAnchorName(String mReplayAnchorName){
            this.mAnchorName = mReplayAnchorName;
        }

        public void clearData(){
            mDataList.clear();
            notifyDataSetChanged();
        }

        public void addAll(List<LeaveReplayInfo.LeaveReplayPageInfo> infos){
            mDataList.addAll(infos);
            notifyDataSetChanged();
        }

        /**
         * Caps and abbreviates play counts: 0 or less gives 0, above 9,990,000 gives 999W+, and
         * from 10,000 the count divided by 10,000 goes to a format string (25000 passes 2.5).
         * Smaller values print as is.
         */
        private String getCountString(int count){
                if(count <= 0){
                    return "0";
                }else if(count > 9990000){
                    return "999W+";
                }else if(count >= 10000) {
                    return mContext.getResources().getString(R.string.mobile_live_leave_replay_audience_format, (float)count/10000);
                }else{
                    return String.valueOf(count);
                }
        }

        /**
         * Inflates a card only when no recycled view is given, then fills it from position i. The
         * title falls back to the anchor name plus a fixed suffix, then to a fixed default text.
         * The count shown is record_viewer plus guestCount.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            LeaveReplayInfoHolder leaveReplayInfoHolder = null;
            if(convertView == null){
                leaveReplayInfoHolder = new LeaveReplayInfoHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leave_replay_adapter, null);

                leaveReplayInfoHolder.viewContainer = (LinearLayout) convertView.findViewById(R.id.leave_replay_container);
                leaveReplayInfoHolder.replayImg = (RecycleImageView) convertView.findViewById(R.id.imgReplay);
                leaveReplayInfoHolder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
                leaveReplayInfoHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_replayTitle);
                leaveReplayInfoHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_replayNum);

                convertView.setTag(leaveReplayInfoHolder);
            }else{
                leaveReplayInfoHolder = (LeaveReplayInfoHolder)convertView.getTag();
            }
            final LeaveReplayInfo.LeaveReplayPageInfo leaveReplayInfo = mDataList.get(i);
            if (leaveReplayInfo != null) {
                if (leaveReplayInfo.title != null && leaveReplayInfo.title.length() > 0) {
                    leaveReplayInfoHolder.tvTitle.setText(leaveReplayInfo.title);
                } else {
                    if (mAnchorName != null && mAnchorName.length() > 0) {
                        leaveReplayInfoHolder.tvTitle.setText(mAnchorName + "正在直播");
                    } else {
                        leaveReplayInfoHolder.tvTitle.setText("手机YY新人正在直播");
                    }
                }

                leaveReplayInfoHolder.tvNum.setText(getCountString(leaveReplayInfo.record_viewer + leaveReplayInfo.guestCount) + "播放");

                ImageManager.instance().loadImage(leaveReplayInfo.image_url, leaveReplayInfoHolder.replayImg,
                        ImageConfig.defaultImageConfig(),R.drawable.default_mob_live_drawable);
                // A new listener is set each time a view is bound, so a recycled view always opens
                // the replay it now shows.
                leaveReplayInfoHolder.imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the pager reports an item change. Otherwise the
                        // statistic depends on the replay type, the host activity is finished, and
                        // this card's replay opens with 11 as the last argument.
                        if (!mViewPager.isChangeCurrentItem()) {
                            if(mReplayType == 1){
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getAuthCore().getUserId(),
                                        "50402",
                                        "0003");
                            }else{
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                        CoreManager.getAuthCore().getUserId(),
                                        "50402",
                                        "0009");
                            }

                            ((BaseActivity)mContext).finish();
                            NavigationUtils.toMobileLiveReplayWithTitle(mContext,leaveReplayInfo.live_id,leaveReplayInfo.anchorUid ,
                                    leaveReplayInfo.video_url, leaveReplayInfo.image_url, leaveReplayInfo.title, 11);
                        }
                    }
                });
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }
    }

    private String onShareStyle = "00";

    /**
     *  获取主播名字
     */
    private String getNickName() {
        // Returns reserve1 when set, otherwise the nickname cut to its first 12 characters,
        // otherwise an empty string; an empty string is also returned while userInfo has not been
        // filled by a share click.
        return (userInfo == null) ? "" : !FP.empty(userInfo.reserve1)
                ? userInfo.reserve1
                : !FP.empty(userInfo.nickName) ? ( (userInfo.nickName.length() >12 ) ? userInfo.nickName.substring(0,12): userInfo.nickName ) : "";
    }

    /**
     * Anchor display name set by onRequestDetailUserInfo; it stays null until that reply arrives.
     */
    private String mAnchor;

    /**
     * 开始移动直播
     */
    private void startMobileLive() {
        // Runs only when checkNetToast returns true, and a logged-out user is sent to login
        // instead. Any channel state other than No_Channel is left before the camera preview
        // opens.
        if (checkNetToast()) {
            if (!CoreManager.getAuthCore().isLogined()) {
                NavigationUtils.toLogin(getContext(), false, false);
                return;
            }

            if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                CoreManager.getChannelLinkCore().leaveChannel();
            }
            NavigationUtils.toCameraPerviewActivity(getContext());
        }
    }

    /**
     * A non-blank image URL is stored first, whatever the result. Result 0 while resumed cancels
     * the pending query task and stores both URLs as received. The ILLEGAL, RECORD_ERR and FAILED
     * codes only cancel the task, and any other result leaves it pending.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetReplayInfos(int result, String playurl, String imgurl, int isliving){
        MLog.info(this, "onGetReplayInfos result=" + result + " playUrl=" + playurl + " imgUrl=" + imgurl + " isLiving=" + isliving);
        if(!BlankUtil.isBlank(imgurl)){
            mBgImgUrl = imgurl;
        }
        if (result == 0 && isHidden) {
            getHandler().removeCallbacks(mobileLiveVideoEndQueryReplayVideoUrlTask);

            mPlayUrl = playurl;
            mBgImgUrl = imgurl;
            return;
        } else if (result == MobileLiveProtocol.QueryVideoUrlRsp.ILLEGAL.intValue()||
                result == MobileLiveProtocol.QueryVideoUrlRsp.RECORD_ERR.intValue()||
                result ==MobileLiveProtocol.QueryVideoUrlRsp.FAILED.intValue()){

            getHandler().removeCallbacks(mobileLiveVideoEndQueryReplayVideoUrlTask);
        }
    }

    private String playTime;

    /**
     * Asks the live core once for the replay URLs, and only for a non-empty program id; initData
     * posts it with a 1000 ms delay.
     */
    private Runnable mobileLiveVideoEndQueryReplayVideoUrlTask = new Runnable() {
        @Override
        public void run() {
            if(mProgamId != null && !mProgamId.equals("")) {
                CoreFactory.getCore(IMobileLiveCore.class).getReplayInfos(mProgamId);
            }
        }
    };

    /**
     * Below 10,000 the number prints as is. Otherwise it is shown in units of 10,000, rounded to
     * one decimal, with a W suffix: 12345 gives 1.2345, rounded to 1.2, so 1.2W. 20000 gives 2.0,
     * whose trailing 0 and dot are stripped, so 2W.
     */
    private String wrapShowData(long hotDegree) {
        String resultStr = hotDegree + "";
        double temp = hotDegree / 10000.0;
        if (temp >= 1.0) {
            temp = Math.round(temp * 10) / 10.0;
            resultStr = temp + "";
            if (resultStr.indexOf(".") > 0) {
                resultStr = resultStr.replaceAll("0$", "").replaceAll("[.]$", "");
            }
            resultStr = resultStr + "W";
        }
        return resultStr;
    }

    /**
     * Ignored once the activity is no longer valid. When recording is needed, the delete text and
     * share block show and the plain variant hides; otherwise the reverse. These views exist only
     * in the end-of-live layouts, which are the only path that sends the query.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void isNeedRecordResponse(boolean isneed) {
        if (checkActivityValid()) {
            if (isneed) {
                mUnSaveMobileLiveTv.setVisibility(View.VISIBLE);
                mShareBlock.setVisibility(View.VISIBLE);
                findViewById(R.id.unSaveMobileLiveTv_fornomal).setVisibility(View.INVISIBLE);
            } else {
                mUnSaveMobileLiveTv.setVisibility(View.INVISIBLE);
                mShareBlock.setVisibility(View.INVISIBLE);
                findViewById(R.id.unSaveMobileLiveTv_fornomal).setVisibility(View.VISIBLE);
            }
        }
    }
}

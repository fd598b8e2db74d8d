/*
 * Runs the large-video moment screen: a player with a media controller and a danmaku overlay, a
 * two-page pager with comments and recommended videos, and a comment input bar laid over the
 * window. The navigation param in the launch intent is read by initData; its moment id drives the
 * danmaku manager and comment posting, and its video id drives play statistics and the recommend
 * list. The comment bar with its smile panel and the danmaku bar with its emoticon controller
 * share the keyboard, so the show/hide helpers keep each bar's flag and icon in step. Orientation
 * changes switch between a 16:9 player with content below and a full-screen player, and Back
 * closes these layers before leaving. Playback length and position saved in onPause are reported
 * on a new intent or on destroy.
 */
package com.duowan.lolbox.moment.community;

import MDW.LargeVideoDetail;
import MDW.VideoRecommendRefInfo;
import MDW.VideoStatInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ImRichTextEditFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.danmaku.BoxDanmakuEmoticonController;
import com.duowan.lolbox.danmaku.BoxDanmakuManager;
import com.duowan.lolbox.danmaku.BoxDanmakuPagerAdapter;
import com.duowan.lolbox.danmaku.BoxSurfaceView;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.moment.v350.BoxLargeVideoCommentFragment;
import com.duowan.lolbox.moment.v350.BoxLargeVideoPagerAdapter;
import com.duowan.lolbox.moment.view.BoxMediaController;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProPostComment;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.fragment.BoxLargeVideoListFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * 输入框，表情面板，视频区域，列表都在该Activity中
 */
public class BoxLargeVideoMomentActivity extends BoxBaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, SmilePanel.OnSmileClickListenser,
        BoxLargeVideoListFragment.IBoxLargeVideoListFragment {

    // 常量 //
    public static final String TAG = BoxLargeVideoMomentActivity.class.getSimpleName() + "_";
    /**
     * Intent extra key; initData accepts only a BoxLargeVideoMomentNavigationParam stored under it
     * and finishes the activity otherwise.
     */
    public static final String EXTRA_PARAM = TAG + "Extra_Param";
    public static final String DB_KEY_LAST_VIDEO_POSITION = TAG + "Db_Key_Last_Video_Position_Vid";
    /**
     * Written through the controller's setDefaultDefinition callback and read in initVidUrls as
     * the starting URL slot, with 1 as the default.
     */
    public static final String PREF_KEY_DEFINITION = TAG + "Pref_Key_Definition";
    /**
     * Defaults to true, so the gesture tips show on the first launch only; initView sets it to
     * false once shown, and the controller callback can set it again.
     */
    public static final String PREF_KEY_GESTURE_TIP = TAG + "Pref_Key_Gesture_Tip";

    // Views //
    public FrameLayout mContentLayout;
    private BVideoView mBVideoView;
    public BoxMediaController mMediaController;
    public BoxProgressView mProgressView;

    // 若发布成功，要隐藏下输入框
    public EditText mInputEt;
    public View mInputLayout;
    private TextView mSendTv;
    public SmilePanel mSmilePanel;
    public RichTextWrapper mInputRtw;
    private ViewPager mVp;
    private TextView mCommentTabTv;
    private TextView mRecommendTabTv;
    /**
     * Underline views for the two tabs: index 0 is comments, index 1 is recommendations, matching
     * the pager positions.
     */
    private View[] mTabLineVs;
    // 退出全屏后，重新设置回原来的高度
    private int mContentViewHeightPortrait;
    private LinearLayout mContentView;

    private BoxLargeVideoPagerAdapter mAdapter;
    /**
     * True while the comment bar is in smile-panel mode (keyboard hidden, keyboard icon shown);
     * hideInputMethodComment sets it, showInputMethodComment clears it.
     */
    private boolean mFlagCommentEmojiShow = false;

    /**
     * Reset to false in onNewIntent so the URLs of the new video are set up again; no code shown
     * here sets it to true.
     */
    public boolean mIsVidUrlInited = false;
    /**
     * Marks that onPause has run, so onResume forwards to the controller only after a real pause
     * and not on the first resume after onCreate.
     */
    private boolean mFlagPaused = false;
    // 最外层播放部分容器
    private FrameLayout mAnchor;
    /** 弹幕相关 **/
    private IDanmakuView mDanmakuView;
    private BoxSurfaceView mSurfaceView;
    public BoxDanmakuEmoticonController mDanmaKuController;
    /**
     * Emoji picked in the danmaku emoticon panel; sent with the next danmaku and cleared
     * afterwards.
     */
    private String mCurrentSelectPath; //当前选择的emoji路径
    private LinearLayout mDanmakuLayout;//弹幕发射部分
    private EditText mDanmakuEt;        // 发射弹幕的输入框
    private ImageView mDanmakuSendIv;   // 发射出去按钮
    private ImageView mDanmakuKeyEmojiIv;   // 选择表情
    /**
     * True while the danmaku emoticon panel is the active input instead of the keyboard.
     */
    private boolean mFlagDanmakuEmojiShow = false;  // 表情是否显示
    private BoxDanmakuManager mBoxDanmakuManager;   // 弹幕的管理

    public BoxLargeVideoMomentNavigationParam mParam; // 进入该界面的参数
    /**
     * Both values are taken from the video view in onPause and later passed to uploadPlayInfo.
     */
    public int mVideoDuration;
    public int mVideoPosition;
    public SharedPreferences mSharedPref;

    /**
     * Armed by the first Back press in landscape; the second press while armed returns to
     * portrait.
     */
    public boolean mFlagKeyCodeBackOnce = false;    // 是否按了一次返回键（针对横屏）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while the activity runs; onDestroy clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inflated with a null parent so the reference can be kept; setContentView puts it in the
        // window's FrameLayout, which is why its layout params are later cast to
        // FrameLayout.LayoutParams.
        mContentView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.box_large_video_moment_activity, null);
        setContentView(mContentView);

        BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");

        // App-wide preferences shared by the gesture tip flag, the default definition and the last
        // comment timestamp.
        mSharedPref = LolBoxApplication.getInstance().getSharedPreferences(
                "pref_key_fun_box_moment", MODE_PRIVATE);

        // Order matters: initData needs the views and controller from initView to build the
        // danmaku manager, and initListener needs both.
        initView();
        initData();
        initListener();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs before setIntent and initData replace mParam, so the saved duration and position
        // are reported under the previous video's id.
        uploadPlayInfo(mVideoDuration, mVideoPosition);
        super.onNewIntent(intent);
        BoxLog.d(TAG, "onNewIntent");
        setIntent(intent);
        mIsVidUrlInited = false;
        // initDanmakuManager only builds a manager while none exists, so the one made for the
        // previous moment is released here and a new one is built for the new intent.
        if (mBoxDanmakuManager != null) {
            mBoxDanmakuManager.release();
            mBoxDanmakuManager = null;
        }
        // If the new intent lacks a valid param, initData finishes the activity and leaves mParam
        // as it was.
        initData();

        // Both fragments are looked up by their pager tags and may be null if not yet added; each
        // one reloads its own data for the new param.
        BoxLargeVideoCommentFragment commentFgmt = getCommentFragment();
        if (commentFgmt != null)
            commentFgmt.initData();
        BoxLargeVideoListFragment videoListFragment = getVideoListFragment();
        if (videoListFragment != null)
            videoListFragment.initData();
    }

    @Override
    public void initView() {
        // 弹幕表情控制器
        mDanmaKuController = new BoxDanmakuEmoticonController(this,
                new BoxDanmakuPagerAdapter.ISelectDanmaListener() {
                    @Override
                    public void onClickDanmu(String path) {
                        mCurrentSelectPath = path;
                    }
                }, new View.OnClickListener() {

                    // Landscape hands the emoji view to the controller; portrait closes the
                    // comment bar, brings back the comment fragment's bottom bar and closes the
                    // danmaku emoticon panel with its icon and flag reset.
                    @Override
                    public void onClick(View v) {
                            if (BoxLargeVideoMomentActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                mMediaController.onlyShowEmoji();
                            } else {
                                if (mInputLayout.getVisibility() == View.VISIBLE) {
                                    mInputLayout.setVisibility(View.GONE);
                                    BoxLargeVideoCommentFragment commentFgmt = getCommentFragment();
                                    if (commentFgmt != null)
                                        commentFgmt.mBottomInclude.setVisibility(View.VISIBLE);
                                }
                                mDanmakuKeyEmojiIv.setImageResource(R.drawable.box_danmaku_emoji_icon);
                                mDanmaKuController.dismiss();
                                mFlagDanmakuEmojiShow = false;
                            }
                    }
                });

        /** 控制器 **/
        mAnchor = (FrameLayout) findView(R.id.controller_anchor_layout);
        mDanmakuView = (DanmakuSurfaceView) findViewById(R.id.danmaku_view);
        // Needs the anchor found above; sizes it for the current orientation before the controller
        // is attached to it.
        setAnchorLayoutParams();
        mBVideoView = (BVideoView) findView(R.id.b_video_view);
        mBVideoView.showCacheInfo(false);
        mMediaController = new BoxMediaController(this);
        // A true preference selects mode 1, otherwise mode 0.
        if (PreferenceService.getInstance().getLargeVidDecorderType()) {
            mBVideoView.setDecodeMode(1); // 软解
        } else {
            mBVideoView.setDecodeMode(0); // 硬件解码
        }
        mMediaController.setMediaPlayer(mBVideoView);
        mMediaController.setAnchorView(mAnchor);
        mMediaController.setBoxDanmaKuController(mDanmaKuController);
        mMediaController.setDanmakuView(mDanmakuView);
        mMediaController.setDanmakuSwitch(new BoxMediaController.IDanmakuSwitch() {
            @Override
            public void onDanmakuSwitch(boolean isOn) {
                // The switch only reaches the manager if one was built; with the danmaku off, its
                // message pair is removed, as in onPause.
                if (mBoxDanmakuManager != null) {
                    if (isOn) {
                        mBoxDanmakuManager.sendMsgs(0, 1);
                    } else {
                        mBoxDanmakuManager.removeMsgs(0, 1);
                    }
                }
            }
        });
        if (mSharedPref.getBoolean(PREF_KEY_GESTURE_TIP, true)) {
            mMediaController.setGestureTipsLayoutVisibility(View.VISIBLE);
            // Cleared right after showing so the tips appear only once unless the controller turns
            // the flag back on.
            mSharedPref.edit().putBoolean(PREF_KEY_GESTURE_TIP, false).commit();
        } else {
            mMediaController.setGestureTipsLayoutVisibility(View.GONE);
        }
        // The controller gets events from the default bus until onDestroy unregisters it.
        EventBus.getDefault().register(mMediaController);

        /** 弹幕部分 **/
        mDanmakuLayout = (LinearLayout) findView(R.id.box_danmaku_layout);
        // Below API 14 the danmaku input bar is hidden, and initDanmakuManager never builds a
        // manager either.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 低版本上的弹幕处理
            mDanmakuLayout.setVisibility(View.GONE);
        }
        mDanmakuEt = (EditText) findView(R.id.box_danmaku_et);
        mDanmakuKeyEmojiIv = (ImageView) findView(R.id.box_danmaku_key_emoji_iv);
        mDanmakuSendIv = (ImageView) findView(R.id.box_danmaku_send_iv);
        mSurfaceView = (BoxSurfaceView) findViewById(R.id.special_surfaceview);
        // Puts this surface above the video surface and makes its pixel format transparent so the
        // video stays visible behind what it draws.
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        /** 评论 **/
        mVp = (ViewPager) findView(R.id.box_large_video_vp);
        mAdapter = new BoxLargeVideoPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mAdapter);
        mCommentTabTv = (TextView) findView(R.id.box_large_video_comment_tab_tv);
        mRecommendTabTv = (TextView) findView(R.id.box_large_video_recommend_tab_tv);
        mTabLineVs = new View[2];
        mTabLineVs[0] = findView(R.id.box_large_video_comment_tab_line_v);
        mTabLineVs[1] = findView(R.id.box_large_video_recommend_tab_line_v);

        // 进度窗口，在Activity中显示
        mProgressView = new BoxProgressView(this);

        /** 输入框部分 **/
        mInputLayout = getLayoutInflater().inflate(R.layout.box_mom_input_layout, null);
        // The overlay listens to its own clicks; a tap outside its child views reaches onClick,
        // which closes the keyboard and hides the bar.
        mInputLayout.setOnClickListener(this);
        mInputLayout.setVisibility(View.GONE);
        ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content))
                .addView(mInputLayout);
        mInputEt = (EditText) mInputLayout.findViewById(R.id.input_et);
        mInputRtw = new RichTextWrapper(mInputEt, SmilyFilter.IconSize.Small);
        mInputRtw.setRichTextFilterFactory(ImRichTextEditFactory.getInstance());
        mInputRtw.setFeature(1);
        mSendTv = (TextView) mInputLayout.findViewById(R.id.send_tv);
        mSmilePanel = (SmilePanel) mInputLayout.findViewById(R.id.smile_panel);
    }

    /**
     * 弹幕
     */
    public void initDanmakuManager() {
        // Builds a manager only for a positive moment id, only on API 14 or later, and only while
        // none exists; onNewIntent releases and nulls the old one so a new moment gets a fresh
        // manager.
        if (mParam.mMomId > 0 && mBoxDanmakuManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mBoxDanmakuManager = new BoxDanmakuManager(mParam.mMomId, mDanmakuView, mBVideoView, mSurfaceView);
            mMediaController.setBoxDanmakuManager(mBoxDanmakuManager);
        }
    }

    /**
     * Landscape fills the parent; portrait uses the screen width and a 16:9 height, e.g. width
     * 1080 gives 1080 * 9 / 16f = 607.5, stored as 607.
     */
    private void setAnchorLayoutParams() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAnchor.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mAnchor.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAnchor.getLayoutParams();
            layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (layoutParams.width * 9 / 16f);
            mAnchor.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initData() {
        // Also false when the extra is missing, because instanceof on null is false.
        if (!(getIntent().getSerializableExtra(EXTRA_PARAM) instanceof BoxLargeVideoMomentNavigationParam)) {
            finish();
            return;
        } else {
            mParam = (BoxLargeVideoMomentNavigationParam) getIntent().getSerializableExtra(EXTRA_PARAM);
            initDanmakuManager();
        }
    }

    @Override
    public void initListener() {
        mSendTv.setOnClickListener(this);
        mDanmakuSendIv.setOnClickListener(this);
        mDanmakuKeyEmojiIv.setOnClickListener(this);
        mDanmakuEt.setOnClickListener(this);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Starts drawing danmaku as soon as the view reports it is prepared.
                mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        // Width of the tap zone at the right edge of the comment field where its compound drawable
        // (smile or keyboard icon) sits.
        final int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mMediaController.setOnSendDanmaku(new BoxMediaController.ISendDanmaku() {
            @Override
            public void onSendDanmaku(String danmaText) {
                // Sends only when there is text or a selected emoji, the danmaku setting is on,
                // and both the video view and the manager exist; the emoji choice is cleared after
                // a send.
                if ((!TextUtils.isEmpty(danmaText) || !TextUtils.isEmpty(mCurrentSelectPath))
                        && PreferenceService.getInstance().isDanmakuOn() && mBVideoView != null
                        && mBoxDanmakuManager != null) {
                    mBoxDanmakuManager.sendDanmaku(danmaText, mCurrentSelectPath, mBVideoView.getCurrentPositionInMsec());
                    if (mDanmaKuController != null)
                        mDanmaKuController.clearSelectData();
                    mCurrentSelectPath = null;
                }
            }
        });
        mInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release inside the right 50dp toggles between keyboard and smile panel;
                    // e.g. on a 600px-wide field with dp50 = 150, x > 450 counts as the icon.
                    if (event.getX() > v.getWidth() - dp50) {
                        // 点击表情
                        if (mFlagCommentEmojiShow) {
                            showInputMethodComment();
                        } else {
                            // Closes the keyboard first, then shows the panel 100 ms later if the
                            // flag is still set, so the keyboard and panel don't both appear.
                            hideInputMethodComment();
                            mInputLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFlagCommentEmojiShow) {
                                        mSmilePanel.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        showInputMethodComment();
                    }
                    // Consumes every ACTION_UP so the field handles the release only through this
                    // code; other actions return false and get the default handling.
                    return true;
                }
                return false;
            }
        });
        mSmilePanel.setOnSmileClickListenser(this);

        mCommentTabTv.setOnClickListener(this);
        mRecommendTabTv.setOnClickListener(this);

        mVp.setOnPageChangeListener(this);

        mMediaController.setIBoxMediaController(new BoxMediaController.IBoxMediaController() {

            @Override
            public void setPrefKeyGestureTips(boolean value) {
                // Both callbacks commit right away, so the values are saved on disk before
                // returning.
                mSharedPref.edit().putBoolean(PREF_KEY_GESTURE_TIP, value).commit();
            }

            @Override
            public void setDefaultDefinition(int defaultDefinition) {
                mSharedPref.edit().putInt(PREF_KEY_DEFINITION, defaultDefinition).commit();
            }

        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Pins the content view to its measured portrait height each time the window gains focus
        // in portrait; quitFullScreen restores this value after full screen.
        if (hasFocus && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams contentViewLp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            mContentViewHeightPortrait = mContentView.getHeight();
            contentViewLp.height = mContentViewHeightPortrait;
            mContentView.setLayoutParams(contentViewLp);
        }
    }

    @Override
    protected void onDestroy() {
        BoxLog.d(TAG, "onDestroy");
        if (mDanmakuView != null) {
            // The danmaku view is released and nulled first, so later lifecycle calls skip it
            // through their null checks.
            mDanmakuView.release();
            mDanmakuView = null;
        }
        if (mBoxDanmakuManager != null) {
            mBoxDanmakuManager.release();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reports the values saved in the last onPause; it sends nothing if the duration is not
        // positive.
        uploadPlayInfo(mVideoDuration, mVideoPosition);
        RichTextWrapper.clear(this);
        // Matches the register call in initView.
        EventBus.getDefault().unregister(mMediaController);
        mProgressView.dismiss();
        mMediaController.releaseController();
        if (mBVideoView != null) {
            // Stops playback and drops the reference, which happens after the controller is
            // released.
            mBVideoView.stopPlayback();
            mBVideoView = null;
        }
        super.onDestroy();
    }

    /**
     * Caps the played length at the video length before reporting, e.g. videoLen 120000 and
     * playLen 130000 report 120000; a videoLen of 0 or less sends nothing.
     */
    public void uploadPlayInfo(int videoLen, int playLen) {
        if (videoLen > 0) {
            VideoStatInfo videoStatInfo = new VideoStatInfo();
            videoStatInfo.iPlayDuration = playLen;
            videoStatInfo.iVideoDuration = videoLen;
            videoStatInfo.iPlayDuration = videoStatInfo.iPlayDuration <= videoStatInfo.iVideoDuration ? videoStatInfo.iPlayDuration : videoStatInfo.iVideoDuration;
            ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite(String.valueOf(mParam.mVidId), 1, 13, 1, videoStatInfo);
            RequestManager.postUniPacket(null, CachePolicy.ONLY_NET, proUpdateScoreRankLite);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSendTv) {// 发布评论
            comment();
        } else if (v == mDanmakuEt) {// 显示键盘
            showInputMethodDanmaku();
        } else if (v == mDanmakuKeyEmojiIv) {// 选择表情
            // The flag tells which mode is active: if the emoticon panel is up, it switches back
            // to the keyboard; otherwise it closes the keyboard and shows the panel. Each case
            // first posts a separate stat event.
            if (mFlagDanmakuEmojiShow) {
                ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("hide_emoji_table", 1, 20, 0, null);
                RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                showInputMethodDanmaku();
            } else {
                ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("show_emoji_table", 1, 20, 0, null);
                RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                hideInputMethodDanmaku();
                // The panel opens 200 ms after the keyboard is asked to close, so both don't share
                // the screen.
                LolBoxApplication.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mDanmaKuController.show(mDanmakuLayout);
                    }
                }, 200);
            }
        } else if (v == mDanmakuSendIv) {// 发射
            sendDanmaku();
        } else if (v == mInputLayout) {
            hideInputMethodComment();
            mInputLayout.setVisibility(View.GONE);
        } else if (v == mCommentTabTv) {
            // Tab clicks set the pager page and restyle the tabs directly; the selected tab gets
            // the first color on its text and underline, the other tab gets the second text color
            // and a fully transparent underline. onPageSelected applies the same styling.
            mVp.setCurrentItem(0);
            mCommentTabTv.setTextColor(0xfffbad3e);
            mTabLineVs[0].setBackgroundColor(0xfffbad3e);

            mRecommendTabTv.setTextColor(0xff707070);
            mTabLineVs[1].setBackgroundColor(0x00000000);

        } else if (v == mRecommendTabTv) {
            mVp.setCurrentItem(1);
            mCommentTabTv.setTextColor(0xff707070);
            mTabLineVs[0].setBackgroundColor(0x00000000);
            mRecommendTabTv.setTextColor(0xfffbad3e);
            mTabLineVs[1].setBackgroundColor(0xfffbad3e);
        }
    }

    /**
     * 发送弹幕
     */
    public void sendDanmaku() {
        // Without a login it only opens the login screen and leaves the typed text as it is.
        if (!ImClient.isLogin()) {
            ActivityNavigationUtil.toLogin(this);
            return;
        } else {
            String danmaText = mDanmakuEt.getText().toString().trim();
            // The field is cleared and the keyboard and emoticon panel are closed before the
            // checks, so the input resets even when nothing is sent.
            mDanmakuEt.setText("");
            hideInputMethodDanmaku();
            mDanmakuKeyEmojiIv.setImageResource(R.drawable.box_danmaku_emoji_icon);
            mFlagDanmakuEmojiShow = false;
            mDanmaKuController.dismiss();

            //只有在有文字或者选择了小表情才能发送
            if ((!TextUtils.isEmpty(danmaText) || !TextUtils.isEmpty(mCurrentSelectPath))
                    && PreferenceService.getInstance().isDanmakuOn() && mBoxDanmakuManager != null) {
                // The timestamp is the player's current position in milliseconds, so the danmaku
                // is tied to that point of the video.
                mBoxDanmakuManager.sendDanmaku(danmaText, mCurrentSelectPath, mBVideoView.getCurrentPositionInMsec());
                mDanmaKuController.clearSelectData();
                mCurrentSelectPath = null;
            }
        }

    }

    /**
     * 视频选择拉源
     */
    public static void initVidUrls(LargeVideoDetail param, BoxMediaController mediaController, SharedPreferences sharedPref) {
        // Picks the video source: a finished download of this video id wins and plays at once from
        // slot 0; otherwise the remote URLs keyed "350", "1000" and "1300" go into slots 1, 2 and
        // 3.
        if (param == null || param.lVId <= 0) {
            return;
        }

        SparseArray<String> mVideoUrls = new SparseArray<String>();
        String url = checkDownFile(String.valueOf(param.lVId));
        if (!TextUtils.isEmpty(url)) {
            mVideoUrls.put(0, url);
            // Slot 0 is the only entry here, so it is also the starting index.
            mediaController.initVideoPathAndSetMediaController(mVideoUrls, 0,
                    String.valueOf(param.lVId), param.iAdsTimeLen);
            mediaController.playAction();
        } else {
            // With neither a local file nor remote URLs nothing is set up; only the log line below
            // is written.
            if (param.mVideoUrls != null && !param.mVideoUrls.isEmpty()) {
                if (param.mVideoUrls.containsKey("350")) {
                    mVideoUrls.put(1,
                            param.mVideoUrls.get("350"));
                }
                if (param.mVideoUrls.containsKey("1000")) {
                    mVideoUrls.put(2,
                            param.mVideoUrls.get("1000"));
                }
                if (param.mVideoUrls.containsKey("1300")) {
                    mVideoUrls
                            .put(3,
                                    param.mVideoUrls.get("1300"));
                }
                // Starts at the slot saved under PREF_KEY_DEFINITION, default 1; e.g. with only
                // "1000" present, the map holds slot 2 alone while the default asks for slot 1.
                mediaController.initVideoPathAndSetMediaController(mVideoUrls, sharedPref.getInt(
                        PREF_KEY_DEFINITION, 1), String.valueOf(param.lVId), param.iAdsTimeLen);
                mediaController.mNotUiHandler
                        .sendEmptyMessage(300);
            }

        }
        // Missing slots appear as "null" in the log, since SparseArray.get returns null for absent
        // keys.
        String log = mVideoUrls.get(0) + "|" + mVideoUrls.get(1) + "|" + mVideoUrls.get(2)
                + "|" + mVideoUrls.get(3) + "|" + param.lVId + "|" + param.iAdsTimeLen;
        BoxLog.d(TAG, log);
    }

    /**
     * 显示评论输入法
     */
    public void showInputMethodComment() {
        // Hides the smile panel before the keyboard opens and resets the field icon to the smile
        // face, so the next tap on it opens the panel.
        mSmilePanel.setVisibility(View.GONE);
        showInputMethod(mInputEt);
        mInputLayout.setVisibility(View.VISIBLE);
        mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
        mFlagCommentEmojiShow = false;
    }

    /**
     * 显示弹幕键盘
     */
    public void showInputMethodDanmaku() {
        // Closes the comment overlay first so only one input bar is active at a time.
        if (mInputLayout.getVisibility() == View.VISIBLE) {
            mInputLayout.setVisibility(View.GONE);
        }
        showInputMethod(mDanmakuEt);
        mDanmakuKeyEmojiIv.setImageResource(R.drawable.box_danmaku_emoji_icon);
        mDanmaKuController.dismiss();
        mFlagDanmakuEmojiShow = false;
    }

    private void showInputMethod(final EditText view) {
        // Clears focus on the other field so the keyboard binds to the target; showSoftInput is
        // posted so it runs after requestFocus has taken effect.
        if (view == mInputEt)
            mDanmakuEt.clearFocus();
        if (view == mDanmakuEt)
            mInputEt.clearFocus();
        if (view.requestFocus()) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            view.post(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, 0);
                }
            });
        }
    }

    private void hideInputMethod(final EditText view) {
        // Clears focus on both fields whichever view is passed; the passed view's window token is
        // used only when nothing in the window has focus.
        mDanmakuEt.clearFocus();
        mInputEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // isActive() with no arguments reports whether any view is active in the input method, not
        // whether this field is.
        boolean isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
        if (isOpen) {
            try {
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                else
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethodComment() {
        hideInputMethod(mInputEt);
        // Switches the field icon to the keyboard and sets the flag, so the next tap on the icon
        // reopens the keyboard.
        mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard, 0);
        mFlagCommentEmojiShow = true;
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethodDanmaku() {
        hideInputMethod(mDanmakuEt);
        // Same pattern for the danmaku bar: the keyboard icon shows and the flag marks the
        // emoticon panel as active.
        mDanmakuKeyEmojiIv.setImageResource(R.drawable.box_danmaku_keyboard_icon);
        mFlagDanmakuEmojiShow = true;
    }

    /**
     * 低版本弹幕处理
     */
    public void hideDanmakuFunInLowVersion() {
        // Does nothing on API 14 and later; below it, it hides the danmaku UI, tells the
        // controller, and saves the danmaku setting as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mMediaController != null) {
                mMediaController.hideDanmakuView();
                mMediaController.setHideDanmakuForDownload();
            }
            PreferenceService.getInstance().setIsDanmakuOn(false);
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.GONE);
            }
            mDanmakuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发布评论
     */
    private void comment() {
        if (!ImClient.isLogin()) {
            ActivityNavigationUtil.toLogin(this);
            return;
        }
        // Blocks a new comment within 5 seconds of the saved timestamp; e.g. saved 10,000 and now
        // 14,000 gives 4,000 ≤ 5,000, so the toast shows. Math.abs makes a timestamp in the future
        // block too.
        long lastCommentTime = mSharedPref.getLong("pref_key_comment_timestamp", 0l);
        if (Math.abs(System.currentTimeMillis() - lastCommentTime) <= 1000 * 5) {
            BoxToast.text("评论频率不能太快", Toast.LENGTH_SHORT);
            return;
        }
        Editable content = mInputEt.getText();
        // Empty input and input that is empty after trimming both get the same toast.
        if (TextUtils.isEmpty(content)) {
            BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        String commStr = content.toString().trim();
        if (TextUtils.isEmpty(commStr) || "".equals(commStr)) {
            BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // With no positive moment id the comment is dropped without feedback.
        if (mParam.mMomId > 0) {
            long replyToYyuid = -1, replyToCommentId = -1;
            // A BoxComment in the field's tag makes this a reply to that comment and its author;
            // otherwise both ids stay -1.
            if (mInputEt.getTag() instanceof BoxComment) {// 回复
                replyToYyuid = ((BoxComment) mInputEt.getTag()).mYYuid;
                replyToCommentId = ((BoxComment) mInputEt.getTag()).mComId;
                BoxLog.d(TAG,
                        "yyuid = " + ((BoxComment) mInputEt.getTag()).mYYuid
                                + " comid = " + ((BoxComment) mInputEt.getTag()).mComId
                                + " name = " + ((BoxComment) mInputEt.getTag()).mNickname
                                + " content = " + ((BoxComment) mInputEt.getTag()).mContent);
            }
            ProPostComment proPostComment = new ProPostComment(mParam.mMomId, commStr,
                    replyToYyuid, replyToCommentId);
            // Disables send until the response arrives, so one tap can't post twice.
            mSendTv.setClickable(false);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                @Override
                public void onResponse(final ResponseCode resultData, DataFrom dataFrom,
                        Set<ProtocolWrapper<?>> protocols) {
                    // Any response, even a failure, closes the input bar and re-enables send, but
                    // only while the activity is alive; only a network error shows a toast.
                    if (!isActivityDestroyed()) {
                        hideInputMethodComment();
                        mInputLayout.setVisibility(View.GONE);
                        mSendTv.setClickable(true);
                        if (resultData == ResponseCode.NETWORK_ERROR) {
                            BoxToast.error(R.string.box_net_error);
                        }
                    }
                }

            }, proPostComment);
        }
    }

    // 横竖屏切换后，底部的Content部分
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape closes the comment input and goes full screen; portrait restores the saved
        // height. The controller and danmaku text size are updated in both cases.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideInputMethodComment();
            mInputLayout.setVisibility(View.GONE);
            setFullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitFullScreen();
        }
        if (mMediaController != null) {
            mMediaController.onConfigurationChanged(newConfig);
        }
        if (mBoxDanmakuManager != null) {
            mBoxDanmakuManager.changeDanmakuTextSize(getResources()
                    .getConfiguration().orientation);
        }
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        // The content view is set to the full display height, the danmaku input bar is hidden and
        // the player anchor is made to fill the parent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout.LayoutParams contentViewLp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        contentViewLp.height = this.getResources().getDisplayMetrics().heightPixels;
        mContentView.setLayoutParams(contentViewLp);

        mDanmakuLayout.setVisibility(View.GONE);
        setAnchorLayoutParams();
        mDanmaKuController.dismiss();
    }

    /**
     * 退出全屏
     */
    private void quitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout.LayoutParams contentViewLp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        // Depends on the height captured in onWindowFocusChanged while in portrait.
        contentViewLp.height = mContentViewHeightPortrait;
        mContentView.setLayoutParams(contentViewLp);

        mDanmakuLayout.setVisibility(View.VISIBLE);
        setAnchorLayoutParams();
        mDanmaKuController.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes danmaku drawing only if the view was prepared and then paused, mirroring
        // onPause.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused())
            mDanmakuView.resume();
        if (mBoxDanmakuManager != null) {
            // Re-adds the message pair that onPause removed.
            mBoxDanmakuManager.sendMsgs(0, 1);
        }
        if (mFlagPaused) {
            mMediaController.onResume();
        }
        mFlagPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BoxLog.d(TAG, "onPause");
        mFlagPaused = true;
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        if (mBoxDanmakuManager != null) {
            mBoxDanmakuManager.removeMsgs(0, 1);
        }
        // Saves duration and position now so onNewIntent and onDestroy can report them later.
        mVideoDuration = mBVideoView.getDuration();
        mVideoPosition = mBVideoView.getCurrentPosition();
        mMediaController.onPause();
    }

    /**
     * Returns the absolute path of the downloaded file for this id only when the download record
     * marks it finished and the file exists on disk; otherwise null.
     */
    public static String checkDownFile(String downId){
        String path = null;
        // The file name comes from the id and index 0; the same name is used for both the
        // completion check and the path.
        String fileName = DownloadService.getMd5FileName(downId, 0);
        if(DownloadProvider.checkDlFileDone(fileName)){
            DebugLog.d(TAG, "fileName: " + fileName);
            File lfile = new File(DownloadService.getFilePath(fileName));
            if (lfile.exists()) {
                path = lfile.getAbsolutePath();
            }
        }
        return path;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果为横屏，先关闭
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In portrait Back first closes the comment overlay, then the danmaku emoticon panel;
            // with neither open it falls through to super.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mInputLayout.getVisibility() == View.VISIBLE) {
                    mInputLayout.setVisibility(View.GONE);
                    return handled;
                }
                if (mDanmaKuController.isShow()) {
                    mDanmaKuController.dismiss();
                    return handled;
                }
            } else {// 横屏
                // First press in landscape: only if the comment fragment exists, it arms the flag,
                // queues message 101 on that fragment's handler after 1000 ms and shows a toast.
                // Returning false without calling super keeps this press from leaving the screen.
                if (!mFlagKeyCodeBackOnce) {
                    final BoxLargeVideoCommentFragment commentFgmt = getCommentFragment();
                    if (commentFgmt != null) {
                        commentFgmt.mHandler.removeMessages(101);
                        mFlagKeyCodeBackOnce = true;
                        commentFgmt.mHandler.sendEmptyMessageDelayed(101, 1000);
                        BoxToast.text("再点击一次退出全屏");
                    }
                    return false;
                } else {
                    final BoxLargeVideoCommentFragment commentFgmt = getCommentFragment();
                    if (commentFgmt != null) {
                        // Cancels the pending message from the first press so it can't act after
                        // the switch to portrait.
                        commentFgmt.mHandler.removeMessages(101);
                    }
                    // Only the orientation changes here; the Back event is consumed and does not
                    // reach super.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mFlagKeyCodeBackOnce = false;
                    return handled;
                }
            }
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onClick(SmilesIconSet.SmileItem item) {
        // 点击小表情
        if ("删除".equals(item.mText)) {
            // The delete item sends a DEL key down to the field, so it removes the character (or
            // span) before the cursor as a keyboard would.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            mInputEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        } else {
            // Inserts the smile text at the cursor, re-sets it through the rich text wrapper so it
            // shows as an icon, and moves the cursor past it; e.g. cursor 3 with a 4-character
            // code ends at 7.
            int index = mInputEt.getSelectionStart();
            Editable editable = mInputEt.getText();
            editable.insert(index, item.getText());
            mInputRtw.setText(editable);
            mInputEt.setSelection(index + item.getText().length());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab styling in step when the user swipes the pager instead of tapping a tab.
        if (i == 0) {
            mCommentTabTv.setTextColor(0xfffbad3e);
            mTabLineVs[0].setBackgroundColor(0xfffbad3e);

            mRecommendTabTv.setTextColor(0xff707070);
            mTabLineVs[1].setBackgroundColor(0x00000000);
        } else {
            mCommentTabTv.setTextColor(0xff707070);
            mTabLineVs[0].setBackgroundColor(0x00000000);

            mRecommendTabTv.setTextColor(0xfffbad3e);
            mTabLineVs[1].setBackgroundColor(0xfffbad3e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public BoxLargeVideoCommentFragment getCommentFragment() {
        BoxLargeVideoCommentFragment commentFgmt = null;
        try {
            // FragmentPagerAdapter tags each fragment with a name built from the pager id and item
            // id; its private static makeFragmentName is called by reflection to rebuild the
            // comment page's tag, item 0.
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            commentFgmt = (BoxLargeVideoCommentFragment) getSupportFragmentManager().findFragmentByTag((String) method.invoke(null, R.id.box_large_video_vp, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if reflection fails, nothing has that tag, or the fragment is not added, so
        // callers must null-check.
        if (commentFgmt == null || !commentFgmt.isAdded())
            commentFgmt = null;
        return commentFgmt;
    }

    public BoxLargeVideoListFragment getVideoListFragment() {
        BoxLargeVideoListFragment videoListFgmt = null;
        try {
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            // Same lookup as getCommentFragment, for the recommend page at item 1.
            videoListFgmt = (BoxLargeVideoListFragment) getSupportFragmentManager().findFragmentByTag((String) method.invoke(null, R.id.box_large_video_vp, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoListFgmt == null || !videoListFgmt.isAdded())
            videoListFgmt = null;
        return videoListFgmt;
    }

    @Override
    public BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam getParam() {
        BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam param = new BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam();
        param.mLargeVideoListType = 3;
        param.mLargeVideoRecommendInfo = new VideoRecommendRefInfo();
        param.mLargeVideoRecommendInfo.lVId = mParam.mVidId;
        return param;
    }
}

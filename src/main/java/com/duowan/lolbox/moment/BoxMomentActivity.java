/*
 * Runs a full-screen, swipeable video player with two slide-in panels on top of it: a moment
 * detail panel and an album end page. It also adds a comment input bar to the window's content
 * view. onCreate reads the intent extras that the UiType needs, then calls initView, initListener
 * and initData in that order. initData fills mBoxMoms from the DB cache, from an album request or
 * from a moment request, and adds the fragment that matches the moment. Gestures on the root
 * layout move the detail panel's top margin and the end page's left margin, and mCurrIndex steps
 * through mBoxMoms while further pages load near the end. Shared preferences hold the hint flags,
 * the no-Wi-Fi play choice, the last comment time and the favor animation version.
 */
package com.duowan.lolbox.moment;

import MDW.CommVideoItem;
import MDW.CommVideoListRsp;
import MDW.MomentContentRsp;
import MDW.RecomVideoListRsp;
import MDW.VideoAlbumContentItem;
import MDW.VideoAlbumContentRsp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ImRichTextEditFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.fragment.BoxMomentDetailBaseFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentGalleryFragment;
import com.duowan.lolbox.moment.fragment.BoxMomentOnlyCommentFragment;
import com.duowan.lolbox.moment.fragment.BoxNonVideoMomentDetailFragment;
import com.duowan.lolbox.moment.fragment.BoxVideoAlbumLastPageFragment;
import com.duowan.lolbox.moment.fragment.BoxVideoMomentDetailFragment;
import com.duowan.lolbox.moment.fragment.BoxVideoMomentFullScreenFragment;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetCommVideoList;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProGetRecomVideoList;
import com.duowan.lolbox.protocolwrapper.ProGetVideoAlbumContent;
import com.duowan.lolbox.protocolwrapper.ProPostComment;
import com.duowan.lolbox.protocolwrapper.ProReportAlbumLog;
import com.duowan.lolbox.protocolwrapper.ProReportAlbumVideoViewNum;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.MD5;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxMomentActivity extends BoxBaseFragmentActivity implements View.OnClickListener,
        SmilePanel.OnSmileClickListenser {
    /**
     * Vertical fling speed in pixels per second. A faster upward or downward fling commits the
     * panel move no matter how far it was dragged.
     */
    public static final int Y_CRITICAL_VELOCITY = 1000; // 每秒像素
    /**
     * Horizontal fling speed in pixels per second. A faster left or right fling changes the video
     * even after a short drag.
     */
    public static final int X_CRITICAL_VELOCITY = 500;

    public static final String TAG = "bma";
    public static final String EXTRA_UMGVIDSRC = "extra_umgvidsrc";// 友盟事件的extra
    public static final String EXTRA_BEGINID = "extra_beginid";
    public static final String EXTRA_COUNT = "extra_count";// 批量数
    public static final String EXTRA_YYUID = "extra_yyuid";// uid
    public static final String EXTRA_DBCACHEKEY = "extra_dbcachekey";
    public static final String EXTRA_MOMID = "extra_momid";// 动态id
    /**
     * Read as a Serializable. When it is missing, onCreate falls back to GET_MOMENT_CONTENT.
     */
    public static final String EXTRA_UITYPE = "extra_uitype";// 界面类型(见UiType各种枚举)
    public static final String EXTRA_COMM_VID_TAG = "extra_comm_vid_tag";
    public static final String EXTRA_COMM_VID_TYPE = "extra_comm_vid_type";
    public static final String EXTRA_HONGBAO_KEY = "extra_hongbao_key";
    public static final String EXTRA_HONGBAO_TYPE = "extra_hongbao_type";
    public static final String EXTRA_LOCACOMMID = "extra_locacommid";
    public static final String EXTRA_VIDFROM = "extra_vidfrom";
    public static final String EXTRA_TOCOMM = "extra_tocomm";// 是否透传至评论
    public static final String EXTRA_RECOMVIDFROM = "extra_recomvidfrom";
    public static final String EXTRA_BOXMOM = "extra_boxmom";
    public static final String EXTRA_ALBUMID = "extra_albumid";// 精选集id
    public static final String FRAG_ARG_BOXMOM = "frag_arg_boxmom";
    public static final String EXTRA_VID_ALBUM_NAVI_FROM = "extra_vid_album_navi_from";// 精选集跳转来源
    public static final String EXTRA_TOP_MOMENT_ID = "extra_top_moment_id";
    public static final String EXTRA_MOMENT_LIST_TYPE = "extra_moment_list_type";
    public static final String EXTRA_VID_ALBUM_DOWNLOADED = "extra_vid_album_downloaded";
    
    private LinearLayout actyLayout;
    private FrameLayout vidMomFgmtLayout;
    private LinearLayout vidMomFsHoriLayout;
    private FrameLayout momDetailFgmtLayout;
    private FrameLayout vidAbmLastPageFgmtLayout;
    /**
     * Built in initView and dismissed in onDestroy. Fragments reach it through this public field.
     */
    public BoxProgressView progressView;
    /**
     * Inflated without a parent and attached to the window's android.R.id.content view, so it
     * floats over the whole activity layout. It starts GONE and is shown by showInputMethod.
     */
    public View inputLayout;// 对应box_mom_input_layout
    public EditText inputEt;
    public TextView sendTv;
    public SmilePanel smilePanel;

    /**表情控件*/
    public RichTextWrapper inputRtw;

    /**
     * The fragments are created lazily and at most once each. They stay null until the first code
     * path that needs them, so every use checks for null.
     */
    private BoxVideoMomentFullScreenFragment vidMomFsFgmt;
    private BoxMomentDetailBaseFragment momDetailBaseFgmt;
    private BoxVideoAlbumLastPageFragment vidAbmLastPageFgmt;

    /**
     * Paging cursor. Each paging response replaces it with lNextBeginId. getCommVideoList stops
     * requesting once it is negative, and getRecomVideoList stops at -2.
     */
    private long extraBeginId = 0;
    private BoxMoment extraBoxMom;
    private String extraDbcacheKey;
    private int extraCount;
    private long extraYyuid;
    /**
     * A value above zero makes getMomentContent send request type 2. It also makes a video moment
     * open with the detail panel already pulled up.
     */
    public long extraLocaCommId;
    public long extraMomId;
    public long extraTopMomentId;
    public BoxMomentOuiAdapter.BoxMomentPageType extraMomentListType;
    public int extraVidFrom;
    public boolean extraVidAlbumDownloaded;
    public boolean extraToComm; // 透传至评论
    private String extraCommVidTag;
    private int extraCommVidType;
    private int extraRecomVidFrom;
    private long extraAlbumId;
    public String extraUmgVidSrc;
    private HongbaoType extraHongbaoType;
    private String extraHongbaoKey;
    /**
     * The list the player steps through, indexed by mCurrIndex. Paging callbacks append to it, an
     * album response replaces it, and filterOutRemoved drops null or removed entries.
     */
    public ArrayList<BoxMoment> mBoxMoms = new ArrayList<BoxMoment>();
    public int mCurrIndex;
    /**
     * Always overwritten in onCreate. addFgmtByMomViewType later switches it to
     * GET_RECOM_VIDEO_LIST for video moments.
     */
    public UiType extraUiType = UiType.GET_VIDEO_ALBUM_CONTENT;// 缺省为是精彩集合;

    public boolean hided = false;

    /**
     * Both stay -1 until the first global layout pass measures actyLayout. addFgmtByMomViewType
     * uses -1 as a sign that the layout has not been measured yet.
     */
    private int actyLayoutH = -1;
    private int actyLayoutW = -1;

    /**
     * true means smile-panel mode, where the keyboard is hidden and the right icon shows the
     * keyboard. false means keyboard mode. hideInputMethod sets it and showInputMethod clears it.
     */
    private boolean mFlagInputType = false; // true 表情 false 键盘
    private GestureDetector detector = null;
    private BoxMomFsDetectorListener detectorListener = null;
    /**
     * Set in onPause and cleared in onResume. getPause exposes it to code outside the activity.
     */
    private boolean mPause = false;

    /************************************* moment SP *************************************/
    public SharedPreferences mSharedPref;
    /**
     * Name of the application-level preferences file. The keys below are stored inside it.
     */
    public static final String PREF_KEY_FUN_BOX_MOMENT = "pref_key_fun_box_moment";
    public static final String PREF_KEY_NO_WIFI_PLAY_FLAG = "pref_key_no_wifi_play_flag";
    public static final String PREF_KEY_MOMENT_VIDEOS_SLIDE_LEFT_FLAG = "pref_key_moment_videos_slide_left_flag";
    public static final String PREF_KEY_ALBUM_VIDEOS_SLIDE_LEFT_FLAG = "pref_key_album_videos_slide_left_flag";
    public static final String PREF_KEY_PULL_UP_FLAG = "pref_key_pull_up_flag";
    public static final String PREF_KEY_PULL_DOWN_FLAG = "pref_key_pull_down_flag";
    public static final String PREF_KEY_COMMENT_TIMESTAMP = "pref_key_comment_timestamp";
    public static final String PREF_KEY_FAVOR_ANIM_VERSION = "pref_key_favor_anim_version";

    /************************************* 数据库缓存键 *************************************/
    public static final String DbcacheKeyKKHome = "BoxMomentActivity_KKHome";
    public static final String DbcacheKeyTopic = "BoxMomentActivity_Topic";
    /**关注界面的数据库键*/
    public static final String DbcacheKeyFollow = "BoxMomentActivity_Follow";
    public static final String DbcacheKeyUser = "BoxMomentActivity_User";

    /**
     * Loaded from the animation's cfg.json and divided evenly across its frames. If a later
     * cfg.json has no duration key, the previous value is kept.
     */
    private long mFavorAnimDura; // 点赞动画时间
    /**
     * Created only when album content arrives from the network. While it is null,
     * setAlbumVideoWatched records nothing and onDestroy sends no view report.
     */
    private HashSet<Long> albumVideosWatched;
    private String mAbmName;

    /**
     * Chooses which extras onCreate reads and how initData loads data. Note that
     * GET_RECOM_VIDEO_LIST has no case in onCreate; it is only reached through
     * addFgmtByMomViewType.
     */
    public enum UiType {
        GET_COMM_VIDEO_LIST, // 通用视频列表
        GET_VIDEO_ALBUM_CONTENT, // 精选集
        GET_MOMENT_CONTENT, // 常规播
        GET_RECOM_VIDEO_LIST, // 推荐
        GET_MOMENT_ONLY_COMMENT,// 只有评论
        GET_MOMENT_ALBUM
        // 只有图片
    };

    /**
     * Used by addFgmtByMomViewType for non-video moments. PRIVATE_KEY_HONGBAO opens the input with
     * a hint, and PUBLIC_KEY_HONGBAO opens it with the key already filled in.
     */
    public enum HongbaoType {
        EMPTY_HONGBAO, PRIVATE_KEY_HONGBAO, PUBLIC_KEY_HONGBAO
    };

    /**
     * Each constant carries the source string that reportAlbumNaviFrom compares with
     * extraUmgVidSrc.
     */
    public enum UmengVideoSource {
        QUICKCAM("quickcam"), QUICKCAM_LIST("quickcamlist"), MOMENT("moment"), BAR("bar"), NOTICE("notice"), ALBUM("album"), UNKNOW(
                "unknow");
        public String source;

        private UmengVideoSource(String source) {
            this.source = source;
        }
    };

    public static class HideEvent {
    }

    /***************************** Lifecycle START ******************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive network type changes. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Keeps the screen on while videos play. The flag is cleared again in onDestroy.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSharedPref = LolBoxApplication.getInstance().getSharedPreferences(PREF_KEY_FUN_BOX_MOMENT,
                Context.MODE_PRIVATE);
        // The activity must be started with extras, because they are read here without a null
        // check.
        Bundle extras = getIntent().getExtras();
        Serializable uit = extras.getSerializable(EXTRA_UITYPE);
        extraUiType = uit == null ? UiType.GET_MOMENT_CONTENT : (UiType) uit;
        extraTopMomentId = extras.getLong(EXTRA_TOP_MOMENT_ID, 0);
        extraMomentListType = (BoxMomentOuiAdapter.BoxMomentPageType) extras.getSerializable(EXTRA_MOMENT_LIST_TYPE);
        BoxLog.d(TAG, "extraTopMomentId = "+extraTopMomentId+" extraMomentListType = "+extraMomentListType);
        // Each UiType reads only its own extras. Any type without a case, including
        // GET_RECOM_VIDEO_LIST, finishes the activity before any layout is set.
        switch (extraUiType) {
        case GET_COMM_VIDEO_LIST:
            extraCount = extras.getInt(EXTRA_COUNT, 0);
            extraYyuid = extras.getLong(EXTRA_YYUID, 0);
            extraMomId = extras.getLong(EXTRA_MOMID, 0);
            extraBeginId = extras.getLong(EXTRA_BEGINID, 0);
            extraDbcacheKey = extras.getString(EXTRA_DBCACHEKEY);
            extraCommVidTag = extras.getString(EXTRA_COMM_VID_TAG);
            extraCommVidType = extras.getInt(EXTRA_COMM_VID_TYPE, 0);
            break;
        case GET_VIDEO_ALBUM_CONTENT:
            extraAlbumId = extras.getLong(EXTRA_ALBUMID, 0);
            extraVidAlbumDownloaded = extras.getBoolean(EXTRA_VID_ALBUM_DOWNLOADED, false);
            break;

        case GET_MOMENT_ONLY_COMMENT:
        case GET_MOMENT_ALBUM:
        case GET_MOMENT_CONTENT:
            extraMomId = extras.getLong(EXTRA_MOMID, 0);
            extraLocaCommId = extras.getLong(EXTRA_LOCACOMMID, 0);
            extraHongbaoKey = extras.getString(EXTRA_HONGBAO_KEY);
            extraHongbaoType = (HongbaoType) extras.getSerializable(EXTRA_HONGBAO_TYPE);
            extraBoxMom = (BoxMoment) extras.getSerializable(EXTRA_BOXMOM);
            break;
        default:
            finish();
            return;
        }

        // These extras are read for every accepted UiType.
        extraToComm = extras.getBoolean(EXTRA_TOCOMM, false); // 透传至评论
        extraVidFrom = extras.getInt(EXTRA_VIDFROM, 0);
        extraUmgVidSrc = extras.getString(EXTRA_UMGVIDSRC);
        extraRecomVidFrom = extras.getInt(EXTRA_RECOMVIDFROM, 0);
        // The layout must be set before initView, because findView looks up views in it.
        setContentView(R.layout.box_moment_activity);

        // Order matters: initListener uses views found by initView, and initData may add fragments
        // into the containers and show the input bar.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        actyLayout = (LinearLayout) findView(R.id.box_mom_acty_layout);
        vidMomFgmtLayout = (FrameLayout) findView(R.id.box_vid_mom_fs_fgmt_layout);
        vidMomFsHoriLayout = (LinearLayout) findView(R.id.box_vid_mom_fs_hori_layout);
        momDetailFgmtLayout = (FrameLayout) findView(R.id.box_mom_detail_fgmt_layout);
        vidAbmLastPageFgmtLayout = (FrameLayout) findView(R.id.box_vid_abm_last_page_fgmt_layout);

        // 进度对话框
        progressView = new BoxProgressView(this);

        // 输入框布局
        inputLayout = getLayoutInflater().inflate(R.layout.box_mom_input_layout, null);
        inputLayout.setOnClickListener(this);
        inputLayout.setVisibility(View.GONE);
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        // 输入框
        inputEt = (EditText) inputLayout.findViewById(R.id.input_et);

        // 图文混排
        inputRtw = new RichTextWrapper(inputEt, SmilyFilter.IconSize.Small);// 小的表情
        inputRtw.setRichTextFilterFactory(ImRichTextEditFactory.getInstance());
        inputRtw.setFeature(1);

        // 发送按钮
        sendTv = (TextView) inputLayout.findViewById(R.id.send_tv);

        smilePanel = (SmilePanel) inputLayout.findViewById(R.id.smile_panel);

        rootView.addView(inputLayout);

    }

    @Override
    public void initListener() {
        /********************************** 获取布局大小 START **********************************/
        actyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener-removal method was renamed in API 16, so the old name is used below
                // that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    actyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    actyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                actyLayoutW = actyLayout.getWidth();
                actyLayoutH = actyLayout.getHeight();
                LinearLayout.LayoutParams vidMomFsHoriLayoutParams = (LinearLayout.LayoutParams) vidMomFsHoriLayout
                        .getLayoutParams();
                // The horizontal video row and the detail panel each take the full measured
                // height. This lets a top margin of -actyLayoutH pull the detail panel fully over
                // the video.
                vidMomFsHoriLayoutParams.height = actyLayoutH;
                vidMomFsHoriLayout.setLayoutParams(vidMomFsHoriLayoutParams);
                LinearLayout.LayoutParams vidAbmLastPageFgmtLayoutParams = (LinearLayout.LayoutParams) vidAbmLastPageFgmtLayout
                        .getLayoutParams();
                // The end page takes the full width, so a left margin of -actyLayoutW slides it
                // fully over the video.
                vidAbmLastPageFgmtLayoutParams.width = actyLayoutW;
                vidAbmLastPageFgmtLayout.setLayoutParams(vidAbmLastPageFgmtLayoutParams);
                LinearLayout.LayoutParams momDetailFgmtLayoutParams = (LinearLayout.LayoutParams) momDetailFgmtLayout
                        .getLayoutParams();
                momDetailFgmtLayoutParams.height = actyLayoutH;
                // A top margin of -1 was set by addFgmtByMomViewType before the layout was
                // measured, meaning "open pulled up". It is turned into the real value here; for
                // example, a height of 1920 gives -1920.
                if (momDetailFgmtLayoutParams.topMargin == -1) {
                    momDetailFgmtLayoutParams.topMargin = -actyLayoutH;
                }
                momDetailFgmtLayout.setLayoutParams(momDetailFgmtLayoutParams);

            }
        });

        /********************************** 获取布局大小 END **********************************/
        detectorListener = new BoxMomFsDetectorListener();
        detector = new GestureDetector(BoxMomentActivity.this, detectorListener);
        // Gestures are intercepted only while the full-screen video fragment is visible. Otherwise
        // the event is left unconsumed.
        actyLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean re = false;
                if (vidMomFsFgmt != null && vidMomFsFgmt.isVisible()) {
                    re = detector.onTouchEvent(event);
                    BoxLog.d(TAG, "" + re);
                    // When the detector does not consume ACTION_UP (a drag that ended without a
                    // fling), the panel is settled by distance alone, using the dx and dy totals
                    // and null velocities.
                    if (!re && event.getAction() == MotionEvent.ACTION_UP) {
                        BoxLog.d(TAG, "onTouch ACTION_UP");
                        handleFlingAndTouchUp(detectorListener.dx, detectorListener.dy, null, null);
                        re = true;
                    }
                }

                return re;
            }
        });

        inputEt.setOnClickListener(this);
        // Width of the touch zone at the right edge of the EditText, where the keyboard or smile
        // icon drawable sits.
        final int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics());
        inputEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean re = false;
                // 右边的图标
                if (event.getX() > v.getWidth() - dp50 && event.getAction() == MotionEvent.ACTION_UP) {
                    re = true;
                    if (mFlagInputType) { // 表情改键盘
                        showInputMethod();
                    } else { // 键盘改表情
                        hideInputMethod();
                        // The smile panel appears 100 ms later so the keyboard can close first.
                        // The flag is checked again in case the mode changed back during the
                        // delay.
                        inputLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mFlagInputType) {
                                    smilePanel.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 100);
                    }
                }
                return re;
            }
        });

        sendTv.setOnClickListener(this); // 输入框发送
        smilePanel.setOnSmileClickListenser(this); // adapter点击监听
    }

    /**
     * Settles the detail panel or changes the video after a fling (velocities given) or a plain
     * touch-up (velocities null). The gesture counts as vertical when the drag or the velocity is
     * mostly vertical.
     */
    private void handleFlingAndTouchUp(Float dx, Float dy, Float vx, Float vy) {
        if ((dx != null && dy != null && Math.abs(dx.floatValue()) < Math.abs(dy.floatValue()))
                || (vx != null && vy != null && Math.abs(vx.floatValue()) < Math.abs(vy.floatValue()))) {

            int topMargin = getMomDetailFgmtLayoutTopMargin();
            // An upward fling pulls the panel fully up if it is faster than 1000 px/s or the panel
            // is already at least a third raised. For example, with H=1800 and topMargin -700, 700
            // ≥ 600, so a slow upward fling still commits.
            if (vy != null && vy < 0
                    && (vy < -Y_CRITICAL_VELOCITY || Math.abs(topMargin) >= actyLayoutH / 3)) {
                MobclickAgent.onEvent(this, "video_moment_fullscreen_pull_up_and_down");
                topMargin = -actyLayoutH; // 上滑
            } else if (vy != null && vy > 0
                    && (vy > Y_CRITICAL_VELOCITY || topMargin <= (actyLayoutH / 3 * 2)) ) {
                MobclickAgent.onEvent(this, "video_moment_fullscreen_pull_up_and_down");
                topMargin = 0; // 下滑
            } else if (Math.abs(topMargin) >= actyLayoutH / 2) {
                topMargin = -actyLayoutH;
            } else {
                topMargin = 0;
            }

            setMomDetailFgmtLayoutParams(topMargin); // 回归到动画应该的界面
            // Any raised position pauses the video, so it never plays behind the detail panel.
            if (topMargin < 0 && vidMomFsFgmt != null && vidMomFsFgmt.isVisible()
                    && vidMomFsFgmt.yyPlayer != null && vidMomFsFgmt.yyPlayer.isPlaying()) {
                vidMomFsFgmt.yyPlayer.pausePlay();
            }
            // A full pull-up clears the pull-up hint flag. A full return clears the pull-down hint
            // flag and resumes playback.
            if (topMargin == -actyLayoutH) {
                setPullUpFlag(false);
            } else if (topMargin == 0) {
                setPullDownFlag(false);
                continuePlay();
            }
        } else if (getMomDetailFgmtLayoutTopMargin() < 0) { // 在 向上滑动的动画中
            setMomDetailFgmtLayoutParams(0);
            continuePlay();
        } else if (vx != null && vx < -X_CRITICAL_VELOCITY
                || (dx < 0 && -dx > actyLayoutW / 3)) { // -vx
            // 向左
            disableSlideLeftIcon();
            toNextVideoOrEnd();
        } else if (vx != null && vx > X_CRITICAL_VELOCITY || dx > 0 && dx > actyLayoutW / 3) { // 向右
            toPrevVideoOrRecover();
        }
    }

    /**
     * If the album end page is showing on the last item, slides it away and restarts playback at
     * 0. Otherwise steps back one video. At index 0 with no end page, it does nothing.
     */
    public void toPrevVideoOrRecover() {
        if (extraUiType == UiType.GET_VIDEO_ALBUM_CONTENT && mCurrIndex == mBoxMoms.size() - 1
                && getVidAbmLastPageFgmtLayoutLeftMargin() < 0) { // 结束页
            setVidAbmLastPageFgmtLayoutParams(0);
            if (vidMomFsFgmt != null) {
                vidMomFsFgmt.play(0);
            }
        } else if (mCurrIndex > 0) {
            --mCurrIndex;
            vidMomFsFgmt.update(mBoxMoms.get(mCurrIndex));
        }
    }

    /**
     * On the last album item with the end page hidden, shows the end page instead of advancing.
     * Otherwise advances, and on reaching the last loaded item it requests the next page for the
     * current UiType.
     */
    public void toNextVideoOrEnd() {
        // 最后一个
        if (extraAlbumId > 0 && mCurrIndex == mBoxMoms.size() - 1 && getVidAbmLastPageFgmtLayoutLeftMargin() >= 0) {
            // The end page fragment is built once, from the album id, the album name and the
            // current moment's first picture when it has one.
            if (vidAbmLastPageFgmt == null) {
                BoxMoment boxMom = mBoxMoms.get(mCurrIndex);
                String s = boxMom.pics != null && boxMom.pics.size() > 0 ? boxMom.pics.get(0) : null;
                vidAbmLastPageFgmt = BoxVideoAlbumLastPageFragment.newInstance(extraAlbumId, getAbmName(), s);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.box_vid_abm_last_page_fgmt_layout, vidAbmLastPageFgmt).commitAllowingStateLoss();
            }
            // Slides the end page over the video and pauses playback.
            setVidAbmLastPageFgmtLayoutParams(-actyLayoutW);

            // 视频播放暂停
            if (vidMomFsFgmt != null && vidMomFsFgmt.yyPlayer.isPlaying()) {
                vidMomFsFgmt.yyPlayer.pausePlay();
            }
        } else if (mCurrIndex < mBoxMoms.size() - 1) {
            ++mCurrIndex;
            vidMomFsFgmt.update(mBoxMoms.get(mCurrIndex));
            if (mCurrIndex == mBoxMoms.size() - 1) {
                if (extraUiType == UiType.GET_COMM_VIDEO_LIST) {
                    BoxLog.d(TAG, "通用");
                    getCommVideoList();
                } else if (extraUiType == UiType.GET_RECOM_VIDEO_LIST) {
                    getRecomVideoList();
                }
            }
        }

    }

    /**
     * Resumes or starts the current video, but only when the detail panel is lowered and the end
     * page is hidden (both margins at or above zero).
     */
    public void continuePlay() {
        // 播放视频
        if (vidMomFsFgmt != null && vidMomFsFgmt.isVisible() && vidMomFsFgmt.yyPlayer != null
                && !vidMomFsFgmt.yyPlayer.isPlaying()) {

            String url = vidMomFsFgmt.getMomPlayUrl();
            if (getMomDetailFgmtLayoutTopMargin() >= 0 && getVidAbmLastPageFgmtLayoutLeftMargin() >= 0) {
                // When playStatus is 4 and the network check passes, play() is called. Otherwise
                // the URL is started from the beginning, which is allowed for local paths even
                // without network.
                if (vidMomFsFgmt.playStatus == 4 && vidMomFsFgmt.checkNetwork()) {
                    vidMomFsFgmt.yyPlayer.play();
                } else if (!url.startsWith("http") || vidMomFsFgmt.checkNetwork()) {
                    vidMomFsFgmt.setCacheMode(url);
                    vidMomFsFgmt.yyPlayer.playUrl(url);
                }

            }
        }
    }

    @Override
    public void initData() {
        switch (extraUiType) {
        case GET_COMM_VIDEO_LIST: // 通用视频列表
            // The opening screen passes its list through DBCache under extraDbcacheKey. If the
            // cached object is not a List, nothing is shown.
            Object o = DBCache.getInstance().getObject(extraDbcacheKey);
            if (o instanceof List) {
                @SuppressWarnings("unchecked")
                List<BoxMoment> objs = (List<BoxMoment>) o;
                mBoxMoms.clear();
                mBoxMoms.addAll(objs);
                filterOutRemoved(mBoxMoms);
                // Opens on the moment matching extraMomId, or on index 0 if it is not in the list.
                mCurrIndex = destMomPosi(extraMomId);
                startVideoMoment(mBoxMoms.get(mCurrIndex));
            }
            break;
        case GET_VIDEO_ALBUM_CONTENT: // 精选集
            getVideoAlbumContent();
            // The navigation source is reported when the album is requested, independent of the
            // content response.
            reportAlbumNaviFrom();
            break;
        default: // 有传入的动态就直接显示，否则从网络请求
            if (extraBoxMom != null) {
                addFgmtByMomViewType(extraBoxMom);
            } else {
                getMomentContent();
            }
            break;
        }
    }

    /**
     * Collects distinct moment ids; the HashSet ignores repeats. onDestroy reports their count
     * against the total list size.
     */
    public void setAlbumVideoWatched(BoxMoment bm) {
        if (albumVideosWatched != null && bm != null) {
            albumVideosWatched.add(bm.momId);
        }
    }

    /**
     * Sends naviFrom 1 for a quickcamlist source with extraVidFrom 1, 2 for an album source, and 0
     * otherwise. The request is sent with a null callback.
     */
    private void reportAlbumNaviFrom() {
        if (extraAlbumId != 0) {
            int naviFrom = 0;
            if (extraUmgVidSrc.equals(UmengVideoSource.QUICKCAM_LIST.source) && extraVidFrom == 1) {
                naviFrom = 1;
            } else if (extraUmgVidSrc.equals(UmengVideoSource.ALBUM.source)) {
                naviFrom = 2;
            }
            ProReportAlbumLog reportAlbumLog = new ProReportAlbumLog(extraAlbumId, naviFrom);
            RequestManager.postUniPacket(null, reportAlbumLog);
        }
    }

    /**
     * Only the first call adds the player fragment. Later calls are ignored, and the fragment
     * itself is updated through update().
     */
    private void startVideoMoment(BoxMoment bm) {
        if (vidMomFsFgmt == null) {
            vidMomFsFgmt = BoxVideoMomentFullScreenFragment.newInstance(bm);
            // commitAllowingStateLoss lets network callbacks that arrive after state has been
            // saved still add the fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.box_vid_mom_fs_fgmt_layout, vidMomFsFgmt)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(SmilesIconSet.SmileItem item) {
        // The delete item acts as a backspace key press, so one character or smile span is removed
        // at the cursor.
        if ("删除".equals(item.mText)) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        } else {
            int index = inputEt.getSelectionStart();
            Editable editable = inputEt.getText();
            // Inserts at the cursor, passes the text back through the wrapper to render icons,
            // then puts the cursor after the insert. For example, 4 characters inserted at index 3
            // leave the cursor at 7.
            editable.insert(index, item.getText());
            inputRtw.setText(editable);
            inputEt.setSelection(index + item.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendTv) {
            comment();
        } else if (v == inputLayout) {
            hideInputMethod();
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the input text as a comment on the detail fragment's moment. If the user is not logged
     * in, opens the login screen instead.
     */
    private void comment() {


        if(!ImClient.isLogin()){
            ActivityNavigationUtil.toLogin(this);
        }
        else {

            final long lastCommentTime = mSharedPref.getLong(PREF_KEY_COMMENT_TIMESTAMP, 0);
            // Blocks a new comment within 5 seconds of the stored timestamp. Math.abs also blocks
            // it when the stored time is up to 5 seconds in the future.
            if (Math.abs(System.currentTimeMillis() - lastCommentTime) <= 5 * 1000) {//评论频率不能太快
                BoxToast.text("评论频率不能太快", Toast.LENGTH_SHORT);
            } else {
                Editable content = inputEt.getText();
                if (!TextUtils.isEmpty(content)) {
                    String commStr = content.toString().trim();
                    if (!TextUtils.isEmpty(commStr) && !"".equals(commStr)) {
                        // Nothing is sent if the detail fragment is not attached.
                        if (momDetailBaseFgmt != null && momDetailBaseFgmt.isAdded()) {
                            long yyuid = -1;
                            long commId = -1;
                            // A BoxComment set as the EditText's tag makes this a reply to that
                            // comment and its author. Otherwise both ids stay -1.
                            if (inputEt.getTag() instanceof BoxComment) {
                                yyuid = ((BoxComment) inputEt.getTag()).mYYuid;
                                commId = ((BoxComment) inputEt.getTag()).mComId;
                                BoxLog.d(TAG, "yyuid = " + ((BoxComment) inputEt.getTag()).mYYuid + " comid = "
                                        + ((BoxComment) inputEt.getTag()).mComId + " name = "
                                        + ((BoxComment) inputEt.getTag()).mNickname + " content = "
                                        + ((BoxComment) inputEt.getTag()).mContent);
                            }
                            ProPostComment pro = new ProPostComment(momDetailBaseFgmt.extraBoxMoment.momId, commStr,
                                    yyuid, commId);

                            // The send button stays disabled until the response arrives, which
                            // stops double submission. The callback only re-enables it and reports
                            // network errors.
                            sendTv.setClickable(false);
                            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                                @Override
                                public void onResponse(ResponseCode code, DataFrom dataFrom,
                                                       Set<ProtocolWrapper<?>> protocolWrappers) {
                                    if (!isActivityDestroyed()) {
                                        sendTv.setClickable(true);
                                        if (code == ResponseCode.NETWORK_ERROR) {
                                            BoxToast.error(R.string.box_net_error);
                                        }
                                    }
                                }
                            }, pro);
                        }
                    } else {
                        BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
                    }
                } else {
                    BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Shows the input bar in keyboard mode, with the smile icon on the right, and raises the soft
     * keyboard. It does nothing once the activity is destroyed.
     */
    public void showInputMethod() {
        if (!isActivityDestroyed()) {
            inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);

            smilePanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            // Clearing focus before requesting it forces a fresh focus change. showSoftInput is
            // posted so it runs after the bar has become visible.
            inputEt.clearFocus();
            if (inputEt.requestFocus()) {
                final InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(inputEt, 0);
                    }
                });
                mFlagInputType = false;
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or the EditText's token when
     * nothing has focus. Failures are only logged.
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            try {
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(inputEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The keyboard icon and smile mode are set even if no keyboard was open, so the next tap
        // on the right icon brings the keyboard back.
        inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard, 0);

        mFlagInputType = true;
    }

    /**
     * Linear search for the first non-null moment with this id. It returns 0 when there is no
     * match, so the caller falls back to the first item.
     */
    private int destMomPosi(long momId) {
        int re = 0;
        for (int i = 0; i < mBoxMoms.size(); i++) {
            BoxMoment mom = mBoxMoms.get(i);
            if (mom != null && mom.momId == momId) {
                re = i;
                break;
            }
        }
        return re;
    }

    private void getCommVideoList() {
        // A negative cursor means no further pages, so no request is made.
        if (extraBeginId >= 0) {
            final ProGetCommVideoList pro = new ProGetCommVideoList(extraBeginId, extraCommVidType, extraCount, extraYyuid,
                    extraCommVidTag);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom,
                                       Set<ProtocolWrapper<?>> protocolWrappers) {
                    if (!isActivityDestroyed()) {
                        CommVideoListRsp rsp = pro.getHandleResult(dataFrom);
                        if (code == ResponseCode.SUCCESS && rsp != null) {
                            // The cursor advances even when the page is empty. Only non-removed
                            // moments are appended, and nothing is filtered out of the existing
                            // list.
                            extraBeginId = rsp.lNextBeginId;
                            if (rsp.vItems != null && rsp.vItems.size() != 0) {
                                List<BoxMoment> bmList = new ArrayList<BoxMoment>();
                                for (CommVideoItem ele : rsp.vItems) {
                                    BoxMoment re = MomentModel.momentInf2BoxMoment(ele.tMoment, null);
                                    if (re != null && !re.isRemoved) {
                                        bmList.add(re);
                                    }
                                }
                                mBoxMoms.addAll(bmList);
                            }

                        } else if (code == ResponseCode.NETWORK_ERROR) {
                            BoxToast.error("网络挂了...");
                        }

                    }
                }
            }, true, CachePolicy.ONLY_NET, pro);
        }
    }

    /**
     * Loads the album with CACHE_NET and replaces mBoxMoms with its non-removed videos on every
     * successful response.
     */
    private void getVideoAlbumContent() {
        final ProGetVideoAlbumContent proGetVideoAlbumContent = new ProGetVideoAlbumContent(extraAlbumId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            boolean backedOnce = false;// 缓存和网络都会回调，只启动一次播放

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (!isActivityDestroyed()) {
                    if (code == ResponseCode.SUCCESS) {
                        VideoAlbumContentRsp rsp = proGetVideoAlbumContent.getHandleResult(dataFrom);
                        if (rsp != null && rsp.vItems != null && rsp.vItems.size() != 0) {
                            mAbmName = rsp.sAlbumName;
                            List<BoxMoment> eles = new ArrayList<BoxMoment>();
                            for (VideoAlbumContentItem i : rsp.vItems) {
                                BoxMoment ele = MomentModel.momentInf2BoxMoment(i.tMomentInf, null);
                                if (ele != null && !ele.isRemoved) {
                                    eles.add(ele);
                                }
                            }
                            // A response whose items are all removed closes the activity, whether
                            // it came from cache or network.
                            if (eles.size() == 0) {
                                BoxToast.error("合辑内容为空");
                                finish();
                                return;
                            }
                            mBoxMoms.clear();
                            mBoxMoms.addAll(eles);

                            // Playback starts from mCurrIndex (still 0 here) on the first
                            // response. Later responses only refresh the list.
                            if (!backedOnce) {
                                startVideoMoment(mBoxMoms.get(mCurrIndex));
                                backedOnce = true;
                            }
                            // The watched-set is created, or reset, only for network data. Its
                            // initial capacity is the album size.
                            if (dataFrom == DataFrom.NET) {
                                albumVideosWatched = new HashSet<Long>(mBoxMoms.size());
                            }

                        } else if (dataFrom == DataFrom.NET) {
                            BoxToast.error("合辑内容为空");
                            finish();
                        }
                    } else if (code == ResponseCode.NETWORK_ERROR && !extraVidAlbumDownloaded) { // 非离线播放精选集时报网络错误
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }
        }, true, CachePolicy.CACHE_NET, proGetVideoAlbumContent);
    }

    /**
     * Loads one moment with CACHE_PRIORITY, using request type 2 when a comment id was given and 0
     * otherwise.
     */
    private void getMomentContent() {
        int type = 0;
        if (extraLocaCommId > 0) {
            type = 2;
        }
        final ProGetMomentContent proGetMomentContent = new ProGetMomentContent(extraMomId, 0, 0, type, extraLocaCommId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (!isActivityDestroyed()) {
                    MomentContentRsp rsp = proGetMomentContent.getHandleResult(dataFrom);
                    if (code == ResponseCode.SUCCESS) {
                        if (rsp != null && rsp.tMoment != null && !rsp.tMoment.isRemoved) {
                            BoxMoment boxMom = MomentModel.momentInf2BoxMoment(rsp.tMoment, null);
                            // The moment is added to mBoxMoms only if it is not already there,
                            // then shown by its view type.
                            if (!mBoxMoms.contains(boxMom) && !boxMom.isRemoved) {
                                mBoxMoms.add(boxMom);
                            }
                            addFgmtByMomViewType(boxMom);
                        } else if (dataFrom == DataFrom.NET) {// 仅网络动态删除
                            BoxMomentEvent momentEvent = new BoxMomentEvent();
                            momentEvent.opType = BoxMomentEvent.MomentOpType.DELETE;
                            BoxMoment boxMoment = new BoxMoment();
                            boxMoment.momId = extraMomId;
                            momentEvent.boxMoment = boxMoment;
                            EventBus.getDefault().post(momentEvent);
                            BoxToast.error("动态已删除");
                            finish();
                        }
                    } else if (code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error("网络挂了...");
                    }
                }
            }
        }, true, CachePolicy.CACHE_PRIORITY, proGetMomentContent);
    }

    /**
     * Shows a moment by its view type. Video moments get the full-screen player with recommended
     * videos paged after them. Any other moment gets a detail fragment chosen by UiType, with the
     * panel pulled fully up.
     */
    public void addFgmtByMomViewType(BoxMoment boxMom) {
        if (boxMom.viewType == BoxMoment.BoxMomentViewType.VIDEO) {
            // From here on, paging goes through getRecomVideoList, and getCachePolicy returns
            // CACHE_NET.
            extraUiType = UiType.GET_RECOM_VIDEO_LIST;
            if (vidMomFsFgmt == null) {
                vidMomFsFgmt = BoxVideoMomentFullScreenFragment.newInstance(boxMom);
                getSupportFragmentManager().beginTransaction().add(R.id.box_vid_mom_fs_fgmt_layout, vidMomFsFgmt)
                        .commitAllowingStateLoss();
            }
            if (extraToComm || extraLocaCommId > 0) {
                // When the layout is not yet measured, the -1 marker is stored and the layout
                // listener later turns it into -actyLayoutH.
                setVidMomDetailFgmtLayoutParams(actyLayoutH == -1 ? actyLayoutH : -actyLayoutH);
            }
            if (!mBoxMoms.contains(boxMom)) {
                mBoxMoms.add(boxMom);
            }
            // The first recommendation page is requested as soon as the video is shown.
            getRecomVideoList();
        } else { // imagetext only_comment gallery
            LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) momDetailFgmtLayout.getLayoutParams();
            // Same -1 marker rule as above. The non-video detail panel always opens fully raised
            // over the video area.
            if (actyLayoutH == -1) {
                lllp.topMargin = actyLayoutH;
            } else {
                lllp.topMargin = -actyLayoutH;
            }
            momDetailFgmtLayout.setLayoutParams(lllp);
            if (momDetailBaseFgmt == null) {
                if (extraUiType == UiType.GET_MOMENT_ONLY_COMMENT) {
                    momDetailBaseFgmt = BoxMomentOnlyCommentFragment.newInstance(boxMom);
                } else if (extraUiType == UiType.GET_MOMENT_ALBUM) {
                    momDetailBaseFgmt = BoxMomentGalleryFragment.newInstance(boxMom);
                } else {
                    momDetailBaseFgmt = BoxNonVideoMomentDetailFragment.newInstance(boxMom);
                }

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.box_mom_detail_fgmt_layout, momDetailBaseFgmt).commitAllowingStateLoss();
            }

            // Red-packet handling opens the input bar right away: with a hint for a private key,
            // or with the key filled in and the cursor at its end for a public key.
            if (extraHongbaoType == HongbaoType.PRIVATE_KEY_HONGBAO) {
                showInputMethod();
                inputEt.setHint("请输入红包口令:");
            } else if (extraHongbaoType == HongbaoType.PUBLIC_KEY_HONGBAO) {
                showInputMethod();
                inputEt.setText(extraHongbaoKey);
                inputEt.setSelection(extraHongbaoKey.length());
            }
        }
    }

    public boolean isExtraToComm() {
        return extraToComm;
    }

    /**
     * Creates the video detail fragment on first use. Later calls update it only while it is
     * attached, and assume that any existing detail fragment is a BoxVideoMomentDetailFragment.
     */
    public void setVidMomDetailFgmtView(BoxMoment boxMom) {
        if (momDetailBaseFgmt != null) {
            if (momDetailBaseFgmt.isAdded()) {
                BoxVideoMomentDetailFragment vidMomDetailFgmt = (BoxVideoMomentDetailFragment) momDetailBaseFgmt;
                vidMomDetailFgmt.update(boxMom);
            }
        } else {
            momDetailBaseFgmt = BoxVideoMomentDetailFragment.newInstance(boxMom);
            getSupportFragmentManager().beginTransaction().add(R.id.box_mom_detail_fgmt_layout, momDetailBaseFgmt).commitAllowingStateLoss();
        }
    }

    public void getRecomVideoList() {
        // A cursor of -2 marks the last recommendation page: the user gets a toast and no request
        // is made.
        if (extraBeginId == -2) {
            BoxToast.text("最后一页了");
        } else {
            // Recommendations are requested with the opening moment's id, extraMomId, not the
            // current one.
            final ProGetRecomVideoList pro = new ProGetRecomVideoList(extraBeginId, extraRecomVidFrom, extraMomId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom,
                                       Set<ProtocolWrapper<?>> protocolWrappers) {
                    RecomVideoListRsp rsp = pro.getHandleResult(dataFrom);
                    if (code == ResponseCode.SUCCESS) {
                        if (rsp != null) {
                            extraBeginId = rsp.lNextBeginId;
                            List<BoxMoment> boxMoms = MomentModel.momentInf2boxMomentList(rsp.vMoments, null);
                            if (boxMoms.size() > 0) {
                                mBoxMoms.addAll(boxMoms);
                            }
                            // After appending, the whole list is filtered again, so removed items
                            // anywhere are dropped.
                            filterOutRemoved(mBoxMoms);
                        }
                    } else if (code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }, true, CachePolicy.ONLY_NET, pro);
        }

    }

    /**
     * Removes null or removed moments in place through the iterator, which avoids a
     * ConcurrentModificationException. A null list is ignored.
     */
    private void filterOutRemoved(List<BoxMoment> boxMoms) {
        if (boxMoms != null) {
            Iterator<BoxMoment> iter = boxMoms.iterator();
            while (iter.hasNext()) {
                BoxMoment mom = iter.next();
                if (mom == null || mom.isRemoved) {
                    iter.remove();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the input bar first. Next it finishes for comment-only, album or
        // plain-content screens, or when the panel is lowered. Otherwise it lowers the raised
        // panel and resumes the video.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按返回键
            if (inputLayout.getVisibility() == View.VISIBLE) {
                inputLayout.setVisibility(View.GONE);
                hideInputMethod();
            } else if (extraUiType == UiType.GET_MOMENT_ONLY_COMMENT || extraUiType == UiType.GET_MOMENT_ALBUM) {
                return super.onKeyDown(keyCode, event); // finish
            } else if (extraUiType == UiType.GET_MOMENT_CONTENT || getMomDetailFgmtLayoutTopMargin() >= 0) {
                return super.onKeyDown(keyCode, event); // finish
            } else { // 向下滑动 播放视频
                setMomDetailFgmtLayoutParams(0);
                continuePlay();
            }

            // Returning true consumes the back press so the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
        // Closes the keyboard whenever the activity leaves the foreground.
        hideInputMethod();
    }

    public boolean getPause() {
        return mPause;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // 取消屏幕常亮
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RichTextWrapper.clear(this);
        TaskExecutor.runInPoolThread(new Runnable() {
            @Override
            public void run() {
                // Video cache cleanup runs on a pool thread to keep disk work off the main thread.
                CommonUtil.clearVideoCache(60);
            }
        });

        if (progressView != null) {
            progressView.dismiss();
        }

        FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        // Removing every view of the content frame also detaches the input bar that was added
        // there in initView.
        rootView.removeAllViews();

        // The album view report is sent only when network album data was loaded: the watched count
        // against the total list size.
        if (albumVideosWatched != null) {
            ProReportAlbumVideoViewNum reportAlbumVideoViewNum = new ProReportAlbumVideoViewNum(extraAlbumId,
                    albumVideosWatched.size(), mBoxMoms.size());
            RequestManager.postUniPacket(null, reportAlbumVideoViewNum);
        }

    }

    /***************************** 设置某个界面的露出情况 **********START **************************/
    /*** 设置精彩集合 layout */
    public void setVidAbmLastPageFgmtLayoutParams(int leftMargin) {
        // Sets the end page's left margin: -actyLayoutW shows it over the video, and 0 hides it.
        LinearLayout.LayoutParams vidAbmLastPageFgmtLayoutParams = (LinearLayout.LayoutParams) vidAbmLastPageFgmtLayout
                .getLayoutParams();
        vidAbmLastPageFgmtLayoutParams.leftMargin = leftMargin;
        vidAbmLastPageFgmtLayout.setLayoutParams(vidAbmLastPageFgmtLayoutParams);
    }

    /**
     * Below zero means the end page is at least partly shown. toNextVideoOrEnd,
     * toPrevVideoOrRecover and continuePlay all test this.
     */
    public int getVidAbmLastPageFgmtLayoutLeftMargin() {
        LinearLayout.LayoutParams vidAbmLastPageFgmtLayoutParams = (LinearLayout.LayoutParams) vidAbmLastPageFgmtLayout
                .getLayoutParams();
        return vidAbmLastPageFgmtLayoutParams.leftMargin;
    }

    /*** 设置详情 layout */
    public void setMomDetailFgmtLayoutParams(int topMargin) {
        // Sets the detail panel's top margin: -actyLayoutH is fully raised, 0 is lowered, and
        // values between follow a drag.
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) momDetailFgmtLayout.getLayoutParams();
        lllp.topMargin = topMargin;
        momDetailFgmtLayout.setLayoutParams(lllp);
    }

    /**
     * A negative value means the panel is at least partly raised, which blocks playback in
     * continuePlay.
     */
    public int getMomDetailFgmtLayoutTopMargin() {
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) momDetailFgmtLayout.getLayoutParams();
        return lllp.topMargin;
    }

    /****************************** 设置某个界面的露出情况 **********END **************************/

    private boolean isDetailFgt9Show = false;

    public boolean isFrgtShow() {
        return isDetailFgt9Show;
    }

    /**
     * @param favorAnimIv 用帧动画显示图像
     */
    public void showFavorAnim(final ImageView favorAnimIv) {

        String url = null;
        if (UserClient.getInitializeData() != null)
            url = UserClient.getInitializeData().sDoFavorFlashUrl;
        if (!TextUtils.isEmpty(url)) {
            // The MD5 of the animation URL acts as its version. A match with the stored value
            // means the zip at localPath belongs to the current URL.
            final String favorAnimVersion = getFavorAnimVersion();
            final String md5 = MD5.getInstance().encode(url);
            final String localPath = LolboxFileCacheUtil.getInstance().getGiftAnimationFile() + File.separator + "FavorAnim";
            if (md5.equals(favorAnimVersion)) {
                final File animFile = new File(localPath);
                if (animFile != null && animFile.exists()) {
                    try {
                        final ZipFile zipFile = new ZipFile(animFile, ZipFile.OPEN_READ);
                        InputStream json = zipFile.getInputStream(zipFile.getEntry("cfg.json"));
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(json));
                        List<String> order = new ArrayList<String>();
                        char[] buffer = new char[128];
                        StringBuilder sb = new StringBuilder("");
                        int len;
                        // Reads all of cfg.json, 128 characters at a time, into one string.
                        while ((len = reader.read(buffer)) != -1) {
                            sb.append(buffer, 0, len);
                        }
                        String jsonStr = sb.toString();
                        final JSONObject jsonObj = new JSONObject(jsonStr);
                        // cfg.json provides the total duration and an "order" array of zip entry
                        // names, one per frame.
                        if (jsonObj.has("duration"))
                            mFavorAnimDura = jsonObj.getLong("duration");
                        if (jsonObj.has("order")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("order");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                order.add(jsonArray.getString(i));
                            }
                        }

                        // Each frame's share of the duration; for example, 1000 ms over 10 frames
                        // gives 100 ms. If the order list is empty, the division throws, and the
                        // catch below deletes the file.
                        final int durationForEach = (int) (mFavorAnimDura / order.size());
                        final Iterator<String> iterator = order.iterator();
                        final ZipFile finalZipFile = zipFile;
                        final BufferedReader finalReader = reader;
                        final InputStream finalJson = json;
                        // The runnable shows one frame per run and reposts itself until the
                        // iterator is exhausted. The zip stays open across runs until then.
                        LolBoxApplication.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (!isActivityDestroyed()) {
                                    Bitmap b = null;
                                    if (favorAnimIv.getDrawable() != null)
                                        b = ((BitmapDrawable) favorAnimIv.getDrawable()).getBitmap();
                                    if (iterator.hasNext()) {
                                        String s = iterator.next();
                                        // Clearing the image first makes each frame redraw even
                                        // when two frames decode to the same image. The previous
                                        // bitmap is recycled only after it has been detached.
                                        favorAnimIv.setImageBitmap(null); // 避免因为图片相同没有重新显示
                                        if (b != null) {
                                            b.recycle();
                                            b = null;
                                        }
                                        try {
                                            b = BitmapFactory.decodeStream(finalZipFile.getInputStream(finalZipFile
                                                    .getEntry(s)));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        favorAnimIv.setVisibility(View.VISIBLE);
                                        favorAnimIv.setImageBitmap(b);
                                        // The next frame is scheduled after half its share. For
                                        // example, 100 ms per frame gives a 50 ms step.
                                        LolBoxApplication.getHandler().postDelayed(this, durationForEach / 2);
                                    } else {
                                        // After the last frame, closes the reader, the JSON stream
                                        // and the zip, then hides the view and recycles the final
                                        // bitmap.
                                        try {
                                            if (finalReader != null)
                                                finalReader.close();
                                            if (finalJson != null)
                                                finalJson.close();
                                            if (finalZipFile != null)
                                                finalZipFile.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        favorAnimIv.setImageBitmap(null); // 避免因为图片相同没有重新显示
                                        favorAnimIv.setVisibility(View.GONE);

                                        if (b != null) {
                                            b.recycle();
                                        }
                                    }
                                }
                            }
                        });

                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Only Exceptions delete the cached zip; Errors are only logged.
                        if (e instanceof Exception) {
                            animFile.delete();
                        }
                    }
                }
            } else {
                FileDownloader.getInstance().downloadFile(url, localPath, new FileDownloadingListener() {

                    @Override
                    public void onLoadingStarted(String uri) {
                    }

                    @Override
                    public void onLoadingProgressUpdate(String uri, int progress) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, String failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String uri, String localPath) {
                        // The version is saved only once the download completes, so a failed
                        // download leaves the old version, and the next call tries again.
                        setFavorAnimVersion(md5);
                    }
                });
            }

        }
    }

    /**
     * Never returns null; an empty string stands in until an album response sets the name.
     */
    public String getAbmName() {
        return TextUtils.isEmpty(mAbmName) ? "" : mAbmName;
    }

    /************************ 监听SP START *********************************/
    public boolean getNoWifiPlayFlag() {
        // Defaults to false. onEventMainThread resets it when the network changes from Wi-Fi to
        // mobile.
        return mSharedPref.getBoolean(PREF_KEY_NO_WIFI_PLAY_FLAG, false);
    }

    public void setNoWifiPlayFlag(boolean play) {
        // commit writes synchronously, so the value is on disk before the call returns.
        mSharedPref.edit().putBoolean(PREF_KEY_NO_WIFI_PLAY_FLAG, play).commit();
    }

    public UiType getExtraUiType() {
        return extraUiType;
    }

    public int getCurrIndex() {
        return mCurrIndex;
    }

    public CachePolicy getCachePolicy(long momId) {
        // GET_MOMENT_CONTENT gives ONLY_CACHE. Every other UiType gives CACHE_NET.
        CachePolicy re = CachePolicy.CACHE_NET;

        if (extraUiType == UiType.GET_COMM_VIDEO_LIST) {
            re = CachePolicy.CACHE_NET;
        } else if (extraUiType == UiType.GET_MOMENT_CONTENT) {
            re = CachePolicy.ONLY_CACHE;
        } else if (extraUiType == UiType.GET_RECOM_VIDEO_LIST) {
            re = CachePolicy.CACHE_NET;
        } else if (extraUiType == UiType.GET_VIDEO_ALBUM_CONTENT) {
            re = CachePolicy.CACHE_NET;
        }

        return re;
    }

    public void setVidMomDetailFgmtLayoutParams(int topMargin) {
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) momDetailFgmtLayout.getLayoutParams();
        lllp.topMargin = topMargin;
        momDetailFgmtLayout.setLayoutParams(lllp);
    }

    public void onEventMainThread(NetworkTypeChangeEvent event) {
        if (!isActivityDestroyed()) {
            // Moving from Wi-Fi to mobile clears the stored no-Wi-Fi play choice.
            if (event.isWifi2Mobile()) { // 从wifi切换到移动网络
                setNoWifiPlayFlag(false);
            }
        }
    }

    /**
     * Stores the pull-up hint flag. Clearing it also hides the video fragment's pull-up hint while
     * the fragment is visible.
     */
    public void setPullUpFlag(boolean flag) {
        mSharedPref.edit().putBoolean(PREF_KEY_PULL_UP_FLAG, flag).commit();
        if (!flag && vidMomFsFgmt != null && vidMomFsFgmt.isVisible()) {
            vidMomFsFgmt.pullUpTv.setVisibility(View.GONE);
        }
    }

    public boolean getPullUpFlag() {
        // Defaults to true, so the hint shows until the first full pull-up in
        // handleFlingAndTouchUp clears it.
        return mSharedPref.getBoolean(PREF_KEY_PULL_UP_FLAG, true);
    }

    /**
     * 全屏视频的手势处理
     */
    public class BoxMomFsDetectorListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Total drag since the last down event, in pixels. Positive dx means right and positive dy
         * means down.
         */
        float dx;
        float dy;

        @Override
        public boolean onDown(MotionEvent e) {
            // Totals reset on each new touch, and returning true lets the detector track the rest
            // of the gesture.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                dx = 0;
                dy = 0;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // The scroll distances are previous minus current, so subtracting adds the finger's
            // movement. For example, a 30 px move to the right gives distanceX -30 and dx +30.
            dx -= distanceX;
            dy -= distanceY;

            if (inputLayout.getVisibility() == View.VISIBLE) {//滑动的时候隐藏输入条
                inputLayout.setVisibility(View.GONE);
                hideInputMethod();
            }
            // A mostly vertical scroll moves the panel with the finger, clamped to [-actyLayoutH,
            // 0]. For example, with H=1800, margin -100 and distanceY 50 give -150.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                int topMargin = getMomDetailFgmtLayoutTopMargin();

                topMargin = (int) (topMargin - distanceY);
                if (topMargin <= -actyLayoutH) {
                    topMargin = -actyLayoutH;
                } else if (topMargin >= 0) {
                    topMargin = 0;
                }
                setMomDetailFgmtLayoutParams(topMargin);
            }
            // Returning false leaves a drag that ended without a fling unconsumed, so the touch
            // listener settles the panel on ACTION_UP.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Passes both the drag totals and the velocities, so the fling rules in
            // handleFlingAndTouchUp apply.
            handleFlingAndTouchUp(dx, dy, velocityX, velocityY);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击点赞
            BoxLog.d(TAG, "onDoubleTap");
            // Double-tap favors only while the detail panel is lowered. Users who are not logged
            // in are sent to login.
            if (getMomDetailFgmtLayoutTopMargin() >= 0) {
                if (ImClient.isLogin()) {
                    MobclickAgent.onEvent(BoxMomentActivity.this, "video_moment_fullscreen_favor_click");

                    if (vidMomFsFgmt != null && vidMomFsFgmt.isVisible()) {
                        // 赞
                        if (vidMomFsFgmt.boxMom != null && !vidMomFsFgmt.boxMom.isFavored && mCurrIndex >= 0 && mCurrIndex < mBoxMoms.size()) {
                            AppModel.getInstance().getMomentModel().favor(BoxMomentActivity.this, null, mBoxMoms.get(mCurrIndex));
                        }
                        showFavorAnim(vidMomFsFgmt.favorAnimIv);
                    }
                } else {
                    ActivityNavigationUtil.toLogin(BoxMomentActivity.this);
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            BoxLog.d(TAG, "onDoubleTapEvent");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            BoxLog.d(TAG, "onSingleTapConfirmed");
            // A confirmed single tap hides the input bar, as a scroll does.
            if (inputLayout.getVisibility() == View.VISIBLE) {//点击的时候隐藏输入条
                inputLayout.setVisibility(View.GONE);
                hideInputMethod();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            BoxLog.d(TAG, "onSingleTapUp");
            // Returning true means a tap's ACTION_UP counts as consumed, so the touch listener
            // does not treat it as a drag to settle.
            return true;
        }
    }

    public void setPullDownFlag(boolean flag) {
        // Clearing the flag on a visible video detail fragment shows its play icon and hides the
        // pull-down hint.
        mSharedPref.edit().putBoolean(PREF_KEY_PULL_DOWN_FLAG, flag).commit();
        if (!flag && momDetailBaseFgmt instanceof BoxVideoMomentDetailFragment && momDetailBaseFgmt.isVisible()) {
            ((BoxVideoMomentDetailFragment) momDetailBaseFgmt).playIv.setVisibility(View.VISIBLE);
            ((BoxVideoMomentDetailFragment) momDetailBaseFgmt).pullDownTv.setVisibility(View.GONE);
        }
    }

    private void disableSlideLeftIcon() {
        // With one video there is nothing to slide to, so the hint flag is kept. Albums and moment
        // lists keep separate flags.
        if (mBoxMoms.size() > 1) {
            final String s = extraAlbumId > 0 ? PREF_KEY_ALBUM_VIDEOS_SLIDE_LEFT_FLAG
                    : PREF_KEY_MOMENT_VIDEOS_SLIDE_LEFT_FLAG;
            mSharedPref.edit().putBoolean(s, false).commit();
            if (vidMomFsFgmt != null && vidMomFsFgmt.isVisible()) {
                vidMomFsFgmt.slideLeftTv.setVisibility(View.GONE);
            }
        }
    }

    public boolean shouldShowSlideLeftIcon() {
        // The hint is shown only with more than one video and only until its flag, album or
        // moment, has been cleared. For example, an album of 3 with the default flag returns true.
        return mBoxMoms.size() > 1
                && ((extraAlbumId <= 0 && mSharedPref.getBoolean(
                PREF_KEY_MOMENT_VIDEOS_SLIDE_LEFT_FLAG, true)) || (extraAlbumId > 0 && mSharedPref.getBoolean(
                PREF_KEY_ALBUM_VIDEOS_SLIDE_LEFT_FLAG, true)));
    }

    public boolean getPullDownFlag() {
        return mSharedPref.getBoolean(PREF_KEY_PULL_DOWN_FLAG, true);
    }

    public String getFavorAnimVersion() {
        // Defaults to null, so the first showFavorAnim call on a device always downloads.
        return mSharedPref.getString(PREF_KEY_FAVOR_ANIM_VERSION, null);
    }

    public void setFavorAnimVersion(String ver) {
        mSharedPref.edit().putString(PREF_KEY_FAVOR_ANIM_VERSION, ver).commit();
    }

    /**
     * Forwards a new comment to whichever of the two fragments is attached; both can receive it.
     */
    public void insertCommentView(BoxComment boxComment) {
        if (momDetailBaseFgmt != null && momDetailBaseFgmt.isAdded()) {
            momDetailBaseFgmt.insertCommentView(boxComment);
        }
        if (vidMomFsFgmt != null && vidMomFsFgmt.isAdded()) {
            vidMomFsFgmt.insertCommentView(boxComment);
        }
    }

    /************************ 监听SP END **********************************/
}

/*
 * Overlays a Baidu BVideoView with playback controls and drives playback from them: top and bottom
 * bars, touch gestures for brightness, volume and seeking, a definition picker popup, buffering
 * and error text, a prompt to resume from the last position, and a danmaku input bar. Each player
 * callback is turned into a Message for the main-thread BoxMediaControllerHandler, which performs
 * all view updates and the mCurrentState changes. A second handler on a background HandlerThread
 * waits for the player to become idle before replaying, and times DNS lookup and TCP connect to
 * the video host. The expected call order is construction, setMediaPlayer, then
 * initVideoPathAndSetMediaController; playAction does nothing until mFlagVideoUrlInited is true.
 * Timing and speed statistics gathered in mReq and mNetSpeeds are posted to the server on error or
 * completion, and the last position of each vid is kept in DBCache.
 */
package com.duowan.lolbox.moment.view;

import MDW.DownloadSpeed;
import MDW.NetLatencyStat;
import MDW.ReportVideoInfoReq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxVideoSettingActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.danmaku.BoxDanmakuEmoticonController;
import com.duowan.lolbox.danmaku.BoxDanmakuManager;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProReportVideoInfo;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.LocationUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import master.flame.danmaku.controller.IDanmakuView;

/**
 *
 * <p>描述: 视频播放的控制器类</p>
 */
public class BoxMediaController extends FrameLayout implements View.OnClickListener, BVideoView.OnPreparedListener, BVideoView.OnNetworkSpeedListener,
		BVideoView.OnPlayingBufferCacheListener, BVideoView.OnInfoListener, BVideoView.OnSeekCompleteListener, BVideoView.OnErrorListener, BVideoView.OnCompletionListener, PopupWindow.OnDismissListener {

	private static final String TAG = BoxMediaController.class.getSimpleName() + "_";

	/**
	 * Default auto-hide delay in milliseconds. show() passes it as arg1 of
	 * MSG_WHAT_CONTROLLER_SHOW, and the handler then schedules the hide message that far ahead.
	 */
	private static final int DEFAULT_MILLI_SECOND_SHOW = 5000;

    /** 每秒滑动的像素点 */
    private static final int TOUCH_SEEK_UNIT_VERTICAL = 1;
    /**
     * Pixels of horizontal drag per second of seek. A 200 px drag to the right gives an offset of
     * 200 / 20 = 10 s in both the preview text and the final seekTo.
     */
    private static final int TOUCH_SEEK_UNIT_HORIZONTAL = 20;

	/**
	 * Codes in the 100 range drive UI state (show/hide, resume prompt, progress polling,
	 * connecting animation). All of them are handled by BoxMediaControllerHandler on the main
	 * looper.
	 */
	private static final int MSG_WHAT_CONTROLLER_SHOW = 100;
	private static final int MSG_WHAT_CONTROLLER_HIDE = 101;
    private static final int MSG_WHAT_LAST_VIDEO_POSITION_SHOW = 104;
    private static final int MSG_WHAT_LAST_VIDEO_POSITION_HIDE = 105;
	private static final int MSG_WHAT_UPDATE_PROGRESS = 106;
	private static final int MSG_WHAT_CONNECTING = 107;

	/**
	 * Codes in the 200 range carry player callbacks. The listener methods only post these, so
	 * every view change caused by the player runs inside handleMessage.
	 */
	private static final int MSG_WHAT_PLAYER_PREPARED = 200;
	private static final int MSG_WHAT_PLAYER_INFO = 201;
	private static final int MSG_WHAT_PLAYER_NETWORK_SPEED = 202;
	private static final int MSG_WHAT_PLAYER_PLAYING_BUFFER_CACHE = 203;
	private static final int MSG_WHAT_PLAYER_ERROR = 204;
	private static final int MSG_WHAT_PLAYER_COMPLETION = 205;
	private static final int MSG_WHAT_PLAYER_SEEK_COMPLETION = 206;
	/**
	 * Sent first to mNotUiHandler, which may block until the player is idle, and then re-sent with
	 * the same what to mHandler, where it calls playAction.
	 */
	public static final int MSG_WHAT_PLAY = 300;

	/**
	 * Handled only by BoxMediaControllerNotUIHandler. msg.obj carries the video URL whose host is
	 * resolved and connected to for latency statistics.
	 */
	private static final int MSG_WHAT_HOSTNAME_IP = 301;

	private BoxMediaControllerHandler mHandler;

	/**
	 * STATE_IDLE is set initially and again after an error, a completion or releaseController.
	 * checkCurrentStateAndPlay treats STATE_PREPARING and STATE_PREPARED the same way, by resuming
	 * rather than restarting.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;

	private int mCurrentState = STATE_IDLE; // 当前播放器的状态

	private Context mContext;
	private BVideoView mBVideoView; // 播放器

	private LinearLayout mTopLayout;
	private LinearLayout mBottomLayout;

	private TextView mTitleTv;
	private ImageView mReturnIv;

	private TextView mDefinitionTv;
    private TextView mDuraTv;
	private TextView mCurrPosiTv;
	private SeekBar mSeekBar;
	private ImageView mFullScreenIv;
	private TextView mVideoSettingTv;

	private TextView mTimeOffsetTv;
	private LinearLayout mGestureTipsLayout;

	private ImageView mPlayIv;

	private LinearLayout mBrightnessLayout;
	private ProgressBar mBrightnessPb;

	private LinearLayout mVolumeLayout;
	private ProgressBar mVolumePb;

	/**
	 * mH is the vertical gesture range in pixels and serves as the max of both side progress bars,
	 * so one pixel of vertical drag moves one progress unit. mW13 is a third of the screen width
	 * and marks the brightness (left) and volume (right) zones.
	 */
	private int mW, mH;
	private int mW13;

	/**
	 * Written only by the handler's show and hide cases. A single tap reads it to decide which of
	 * the two to request.
	 */
	private boolean mFlagShow = false; // 标记是否显示
	/**
	 * Kept true while the seek bar thumb is held, so that setProgress and the 300 ms polling loop
	 * do not move the thumb under the user's finger.
	 */
	private boolean mFlagDrag = false; // 标记是否拖动
    /**
     * Makes sure the resume-position prompt appears at most once per source.
     * initVideoPathAndSetMediaController resets it.
     */
    private boolean mFlagLastVideoPositionShowed = false;

	/**
	 * Accumulates the drag since the last ACTION_DOWN. mXSum grows for rightward movement because
	 * it subtracts GestureDetector's distanceX, while mYSum adds distanceY.
	 */
	private float mXSum; // 记录移动总数
	private float mYSum;
	/**
	 * Player position in seconds captured at ACTION_DOWN. It is the base for the seek preview and
	 * for the final seekTo on ACTION_UP.
	 */
	private int mVideoPositionActionDown; // 记录每次移动手指按下时的视频位置
	/**
	 * Holds " / <duration>" and is filled on the first prepared message only. Until then, seek
	 * hints show only the position part.
	 */
	private String mTimeOffsetFixedPart; // 时间改变提示文字里固定不变的部分

	private AudioManager mAudioManager;

	/**
	 * Shown when playAction meets network type 2. Its OK button sets mFlag3GPlay, so later plays
	 * skip the dialog.
	 */
	private BoxAlertDialog mAlertDialog; // 切换到2g或3g时的提示框

	/**
	 * Keyed by definition index: 0 is a local file, and 1, 2 and 3 are the sources labelled 标清, 高清
	 * and 超清 by updateDefinition.
	 */
	private SparseArray<String> mVideoUrls;

    private ImageView mVideoCoverIv; // 视频封面

	private ImageView mBigPlayIv; // 播放按钮

	private PopupWindow mPopupWindow; // 标清、高清、超清的PopupWindow
	private LinearLayout mDefinitionLayout;
	private TextView mNormalDefinitionTv;
	private TextView mHighDefinitionTv;
	private TextView mSuperDefinitionTv;

	private LinearLayout mBufferLayout;
	private TextView mBufferTv;
	private TextView mBufferSpeedTv;

	private LinearLayout mLastVideoPositionLayout;
	private TextView mLastVideoPositionTipTv; // 提示跳转至上次播放位置的文字
	private TextView mGotoLastVideoPositionTv; // 跳转至上次播放位置
	private ImageView mCloseLastVidePositionIv; // 关闭跳转至上次播放位置的提示框

	private String mVid; // 视频的vid

	private BoxDanmakuManager mBoxDanmakuManager;

    private LinearLayout mDanmakuLayout; // 发送弹幕的布局
    private ImageView mDanmakuCloseEditLayoutIv; // 关闭弹幕编辑框
    public EditText mDanmakuEt; // 弹幕文本框
    private ImageView mDanmakuSendIv; // 发送弹幕
    private ImageView mDanmakuKeyEmojiIv; // 弹幕表情／键盘切换

    private BoxDanmakuEmoticonController boxDanmaKuController; // 表情布局
    private IDanmakuView mDanmakuView;
    private TextView mDanmakuOnOffTv;
    private TextView mDanmakuGotoEditTv;

    private LinearLayout mDanmakuTipsLayout;

    public HandlerThread mNotUiHandlerThread;
    public BoxMediaControllerNotUIHandler mNotUiHandler;

    /**
     * One report object reused for every play. The background handler fills in IP, APN, network
     * type, DNS and connect times, the main handler adds prepare time, location and speeds, and
     * the error and completion cases post it.
     */
    private final ReportVideoInfoReq mReq = new ReportVideoInfoReq();
    /**
     * Kept in ascending order by the insertion in the network speed case. The report reads the
     * minimum from the first element, the maximum from the last and the middle element as the
     * average.
     */
    private List<Integer> mNetSpeeds = new LinkedList<Integer>();
    /**
     * Set true only after the background DNS lookup and connect both succeed, and set false when a
     * new source starts or a report is sent. This limits reporting to one report per successful
     * probe.
     */
    private volatile AtomicBoolean mHasVideoUrlInfoCollected = new AtomicBoolean(false);

	public BoxMediaController(Context context) {
		super(context);
		// initController has to run first because initListener and
		// updateBrightnessAndVolumeProgress use the views and the AudioManager it creates.
		initController(context);
		initListener(context);
		updateBrightnessAndVolumeProgress();
	}

	public BoxMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initController(context);
		initListener(context);
		updateBrightnessAndVolumeProgress();
	}

	public BoxMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initController(context);
		initListener(context);
		updateBrightnessAndVolumeProgress();
	}

	public void setBoxDanmakuManager(BoxDanmakuManager boxDanmakuManager) {
		this.mBoxDanmakuManager = boxDanmakuManager;
	}

	// 资源加载完成后回调的接口
	public interface IPreparedDanmaku {
		public void OnGetDanmakuData(long msec);
	}

	public void setDanmakuSwitch(IDanmakuSwitch iDanmakuSwitch) {
		this.mIDanmakuSwitch = iDanmakuSwitch;
	}

	/**
	 * When true, onConfigurationChanged does not reveal the danmaku edit entry in landscape.
	 */
	private boolean mHideDanmakuForDownload = false;

	public void setHideDanmakuForDownload() {
		this.mHideDanmakuForDownload = true;
	}

	private IDanmakuSwitch mIDanmakuSwitch;

	public interface IDanmakuSwitch {
		public void onDanmakuSwitch(boolean danmakuOn);
	}

	public void setBoxDanmaKuController(
			BoxDanmakuEmoticonController boxDanmaKuController) {
		this.boxDanmaKuController = boxDanmaKuController;
	}

	// 发送弹幕的接口
	public interface ISendDanmaku {
		public void onSendDanmaku(String content);
	}

	private ISendDanmaku iSendDanmaku;

	public void setOnSendDanmaku(ISendDanmaku iSendDanmaku) {
		this.iSendDanmaku = iSendDanmaku;
	}

	public void setDanmakuView(IDanmakuView mDanmakuView) {
		this.mDanmakuView = mDanmakuView;
	}

	/**
	 * Hides only the two danmaku buttons in the top bar; the danmaku view itself is left as it is.
	 */
	public void hideDanmakuView() {
		mDanmakuOnOffTv.setVisibility(View.GONE);
		mDanmakuGotoEditTv.setVisibility(View.GONE);
	}

	@SuppressLint("InlinedApi")
    private void initController(Context context) {
		mContext = context;
		setBackgroundColor(Color.TRANSPARENT);
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		mHandler = new BoxMediaControllerHandler(this);

		// The context is cast to Activity here and in the gesture, brightness, orientation and
		// keyboard code, so the controller has to be created with an Activity context.
		mAlertDialog = new BoxAlertDialog((Activity) mContext);
		mAlertDialog.setTitle("没有wifi,还要播放吗");
		mAlertDialog.setMessage("确定播放后当前页面不再提示");
		mAlertDialog.setOkBtnText("仍然播放");
		mAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// For button index 0, mFlag3GPlay is set before playAction so that the
				// network-type-2 check passes at once instead of reopening this dialog.
				switch (arg1) {
				case 1: // 取消播放
					break;
				case 0: // 继续播放
					mFlag3GPlay = true;
					playAction();
					break;

				default:
					break;
				}
			}
		});

		LayoutInflater inflate = LayoutInflater.from(context);

		// 上部布局
		mTopLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_top_layout, null);
		mTitleTv = (TextView) mTopLayout
				.findViewById(R.id.box_media_controller_title_tv);
		mReturnIv = (ImageView) mTopLayout
				.findViewById(R.id.box_media_controller_return_iv);
		mDefinitionTv = (TextView) mTopLayout
				.findViewById(R.id.box_media_controller_definition_tv);

		mVideoSettingTv = (TextView) mTopLayout
				.findViewById(R.id.box_media_controller_video_setting_tv);

        mDanmakuOnOffTv = (TextView) mTopLayout.findViewById(R.id.box_media_controller_danmaku_on_off_tv);

        mDanmakuGotoEditTv = (TextView) mTopLayout.findViewById(R.id.box_media_controller_danmaku_goto_edit_tv);

        // The label names the action a tap will perform, so a stored "on" preference shows the
        // turn-off text.
        if (PreferenceService.getInstance().isDanmakuOn()) {
            mDanmakuOnOffTv.setText("关弹幕");
        } else {
            mDanmakuOnOffTv.setText("开弹幕");
        }

		// 标清、高清、超清的PopupWindow
		mDefinitionLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_definition_layout, null);
		mHighDefinitionTv = (TextView) mDefinitionLayout
				.findViewById(R.id.high_definition_tv);
		mSuperDefinitionTv = (TextView) mDefinitionLayout
				.findViewById(R.id.super_definition_tv);
		mNormalDefinitionTv = (TextView) mDefinitionLayout
				.findViewById(R.id.normal_definition_tv);
		// The popup is focusable and touchable outside so that a tap elsewhere dismisses it and
		// triggers onDismiss, which restores the down-arrow icon. A transparent background
		// drawable is set because PopupWindow needs a background before outside touches dismiss it
		// on older platforms.
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setContentView(mDefinitionLayout);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 底部布局
		mBottomLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_bottom_layout, null);
		mPlayIv = (ImageView) mBottomLayout
				.findViewById(R.id.box_media_controller_play_iv);
		mCurrPosiTv = (TextView) mBottomLayout
				.findViewById(R.id.box_media_controller_curr_time_tv);
		mSeekBar = (SeekBar) mBottomLayout
				.findViewById(R.id.box_media_controller_seek_bar);
		// Stays disabled until the prepared message sets the seek bar max to the real duration and
		// enables it, which prevents seeks against an unknown range.
		mSeekBar.setEnabled(false);
		mDuraTv = (TextView) mBottomLayout
				.findViewById(R.id.box_media_controller_total_length_tv);
		mFullScreenIv = (ImageView) mBottomLayout
				.findViewById(R.id.box_media_controller_full_screen_iv);

		// 中间布局，调节亮度的布局
		mBrightnessLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_brightness_layout, null);
		mBrightnessPb = (ProgressBar) mBrightnessLayout
				.findViewById(R.id.box_controller_brightness_pb);
		mBrightnessLayout.setClickable(false);

		// 中间布局，调节音量
		mVolumeLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_volume_layout, null);
		mVolumePb = (ProgressBar) mVolumeLayout
				.findViewById(R.id.box_controller_volume_pb);
		mVolumeLayout.setClickable(false);

		mTimeOffsetTv = new TextView(context);
		mTimeOffsetTv.setTextColor(Color.WHITE);
        mTimeOffsetTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // 5 dp converted to pixels. Besides padding the seek hint, it sizes the brightness and
        // volume panels at 16 × padding, which is 80 dp wide.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		mTimeOffsetTv.setPadding(padding , padding , padding , padding );
		mTimeOffsetTv.setBackgroundColor(0xcc000000);
		mTimeOffsetTv.setGravity(Gravity.CENTER);
		mTimeOffsetTv.setCompoundDrawablePadding(padding / 2);
		mTimeOffsetTv.setVisibility(View.GONE);

		// 缓冲界面信息的布局
		mBufferLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_buffer_info_layout, null);
		mBufferLayout.setVisibility(View.GONE);
		mBufferTv = (TextView) mBufferLayout
				.findViewById(R.id.box_media_controller_buffer_percent_tv);
		mBufferSpeedTv = (TextView) mBufferLayout
				.findViewById(R.id.box_media_controller_buffer_speed_tv);


		// 跳转到上次播放位置布局
		mLastVideoPositionLayout = (LinearLayout) inflate.inflate(
				R.layout.box_media_controller_last_video_position_layout, null);
		mLastVideoPositionTipTv = (TextView) mLastVideoPositionLayout
				.findViewById(R.id.box_media_controller_last_video_position_tv);
		mCloseLastVidePositionIv = (ImageView) mLastVideoPositionLayout
				.findViewById(R.id.box_media_controller_close_last_video_position_iv);
		mGotoLastVideoPositionTv = (TextView) mLastVideoPositionLayout
				.findViewById(R.id.box_media_controller_goto_last_video_position_tv);
		mLastVideoPositionLayout.setVisibility(View.GONE);

		mVideoCoverIv = new ImageView(mContext);
		mVideoCoverIv.setVisibility(View.GONE);
		// 中间播放按钮布局
		mBigPlayIv = new ImageView(mContext);
		mBigPlayIv.setImageResource(R.drawable.box_media_controller_big_play_icon);

		mGestureTipsLayout = (LinearLayout) inflate.inflate(R.layout.box_media_controller_tips_layout, null);

        // 底部弹出的弹幕布局
        mDanmakuLayout = (LinearLayout) inflate.inflate(R.layout.box_danmaku_layout, null);
        mDanmakuCloseEditLayoutIv = (ImageView) mDanmakuLayout.findViewById(R.id.box_media_controller_danmaku_close_edit_layout_iv);
        mDanmakuEt = (EditText) mDanmakuLayout.findViewById(R.id.box_media_controller_danmaku_et);
		// Prevents the full-screen extract editor in landscape and shows a Done action on the
		// keyboard.
		mDanmakuEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        mDanmakuKeyEmojiIv = (ImageView) mDanmakuLayout.findViewById(R.id.box_media_controller_danmaku_key_emoji_iv);
        mDanmakuSendIv = (ImageView) mDanmakuLayout.findViewById(R.id.box_media_controller_danmaku_send_iv);

        mDanmakuTipsLayout = (LinearLayout) inflate.inflate(R.layout.box_media_controller_danmaku_tips_layout, null);
        mDanmakuTipsLayout.setVisibility(View.GONE);

        // 加入父容器
		@SuppressWarnings("deprecation")
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.BOTTOM;
		// FrameLayout draws later children on top, so the order of addView calls is the z-order:
		// the bars sit at the bottom of the stack, the cover image lies beneath the big play icon,
		// and the resume-position prompt is added last so it is topmost.
		this.addView(mBottomLayout, lp1);

		@SuppressWarnings("deprecation")
		LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.TOP;
		this.addView(mTopLayout, lp2);

		FrameLayout.LayoutParams wParams2 = new FrameLayout.LayoutParams(
                padding * 16, ViewGroup.LayoutParams.WRAP_CONTENT);
		wParams2.gravity = Gravity.CENTER;
		this.addView(mBrightnessLayout, wParams2);

		FrameLayout.LayoutParams wParams3 = new FrameLayout.LayoutParams(
                padding * 16, ViewGroup.LayoutParams.WRAP_CONTENT);
		wParams3.gravity = Gravity.CENTER;
		this.addView(mVolumeLayout, wParams3);

		FrameLayout.LayoutParams wParamsTimeoffset = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wParamsTimeoffset.gravity = Gravity.CENTER;
		this.addView(mTimeOffsetTv, wParamsTimeoffset);

		FrameLayout.LayoutParams wParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		wParams.gravity = Gravity.CENTER;
		this.addView(mBufferLayout, wParams);

		FrameLayout.LayoutParams wParamsCoverIv = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(mVideoCoverIv, wParamsCoverIv);

		FrameLayout.LayoutParams wParams5 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		wParams5.gravity = Gravity.CENTER;
		this.addView(mBigPlayIv, wParams5);

		this.addView(mGestureTipsLayout);
        this.addView(mDanmakuTipsLayout);

        FrameLayout.LayoutParams wParams6 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wParams6.gravity = Gravity.TOP;
        this.addView(mDanmakuLayout, wParams6);

		FrameLayout.LayoutParams wParmas7 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		wParmas7.gravity = Gravity.CENTER_VERTICAL;
		this.addView(mLastVideoPositionLayout, wParmas7);


        // A background thread for blocking work: waiting on SYNC_Playing in MSG_WHAT_PLAY and the
        // DNS and HTTP probe. releaseController quits it.
        mNotUiHandlerThread = new HandlerThread("event handler thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        mNotUiHandlerThread.start();
        mNotUiHandler = new BoxMediaControllerNotUIHandler(mNotUiHandlerThread.getLooper(), this);
	}

	/**
	 *
	 * <p>描述: 根据音量或屏幕亮度初始化调节音量或亮度的ProgressBar</p>
	 */
	private void updateBrightnessAndVolumeProgress() {
		DisplayMetrics disMet = mContext.getResources().getDisplayMetrics();
		// The gesture range depends on orientation. In landscape it is the full screen height; in
		// portrait it is the 16:9 video height, so a width of 1080 gives mH = 607 and mW13 = 360.
		mW = disMet.widthPixels;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mH = disMet.heightPixels;
		} else {
			mH = mW * 9 / 16;
		}
		mW13 = mW / 3;
		mH *= 1;

		mVolumePb.setMax(mH);
		mBrightnessPb.setMax(mH);

		// 初始化音量
		int currVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Maps the stream volume onto 0..mH. With volume 7 of 15 and mH 607, progress becomes
		// (int)(7 / 15 × 607) = 283.
		mVolumePb.setProgress((int) ((float) currVolume / max * mH));

		// 初始化亮度
		int curBrightnessValue = 0;
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		// A negative window brightness means the window follows the system setting. That setting
		// is read on a 0–255 scale, so 128 with mH 607 gives progress 304; otherwise the window's
		// 0–1 value is scaled directly.
		if (lp.screenBrightness < 0) {
			try {
				curBrightnessValue = android.provider.Settings.System.getInt(
						mContext.getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS);
				mBrightnessPb.setProgress((int) (curBrightnessValue / 255f * mH));
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			mBrightnessPb.setProgress((int) (lp.screenBrightness * mH));
		}
	}

	private void initListener(Context context) {
		GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// The sums and the base position are reset only on a real ACTION_DOWN, so every
				// gesture measures from where it started.
				if (mBVideoView != null) {
                    if(e.getAction() == MotionEvent.ACTION_DOWN){
                        mXSum = 0;
                        mYSum = 0;
                        mVideoPositionActionDown = mBVideoView.getCurrentPosition();
                    }
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Takes the vertical branch when the accumulated and the current step movement are
				// both at least as vertical as horizontal, and not both exactly tied. The
				// horizontal branch needs both to be at least as horizontal; a mixed step does
				// nothing.
				if ((Math.abs(mXSum) < Math.abs(mYSum)
						|| Math.abs(distanceX) < Math.abs(distanceY))
						&& Math.abs(mXSum) <= Math.abs(mYSum)
						&& Math.abs(distanceX) <= Math.abs(distanceY)) {
                    mYSum += distanceY;
                    if (e1.getX() <= mW13) {// 左侧，调节亮度
                        mBrightnessLayout.setVisibility(View.VISIBLE);
                        // distanceY is the previous minus the current Y, so dragging up makes it
                        // positive and raises the value. The result is clamped to 0..max before it
                        // is stored.
                        int curProgressValue = (int) (mBrightnessPb.getProgress()+distanceY);
                        if(curProgressValue >= mBrightnessPb.getMax()){
                            curProgressValue = mBrightnessPb.getMax();
                        }else if(curProgressValue <= 0){
                            curProgressValue = 0;
                        }
                        mBrightnessPb.setProgress(curProgressValue);
                        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                                .getAttributes();
                        // Window brightness is progress / mH, clamped to 0.2–1.0. With mH 607,
                        // progress 60 gives about 0.099, which is raised to 0.2, so the screen
                        // cannot be dragged completely dark.
                        lp.screenBrightness = (float) curProgressValue / mH;
                        if (lp.screenBrightness >= 1f) {
                            lp.screenBrightness = 1f;
                        } else if (lp.screenBrightness <= 0.2f) {
                            lp.screenBrightness = 0.2f;
                        }
                        ((Activity) mContext).getWindow().setAttributes(lp);
                    } else if (e1.getX() >= mW - mW13) {// 右侧,调节音量
                        mVolumeLayout.setVisibility(View.VISIBLE);
                        int curProgressValue = (int) (mVolumePb.getProgress()+distanceY);
                        if(curProgressValue >= mVolumePb.getMax()){
                            curProgressValue = mVolumePb.getMax();
                        }else if(curProgressValue <= 0){
                            curProgressValue = 0;
                        }
                        mVolumePb.setProgress(curProgressValue);
                        mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        int max = mAudioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Converts progress back to a volume step with truncation: progress 304 of
                        // 607 with max 15 gives 7.51, so 7. The flags value 0 changes the volume
                        // without showing the system volume UI.
                        int curVolume = (int) ((float) curProgressValue / mVolumePb.getMax() * max);
                        if(curVolume >= max){
                            curVolume = max;
                        }else if(curVolume <= 0){
                            curVolume = 0;
                        }
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                curVolume, 0);
                    }
				} else if (Math.abs(mXSum) >= Math.abs(mYSum)
						&& Math.abs(distanceX) >= Math.abs(distanceY)) {// 快进或快退
					// Seeking by drag is ignored until the player has reported prepared, because
					// the seek text and target need a valid duration and base position.
					if (mCurrentState != STATE_PREPARED) {
						return super.onScroll(e1, e2, distanceX, distanceY);
					}
					mXSum -= distanceX;
					mTimeOffsetTv.setVisibility(View.VISIBLE);
					// Offset in whole seconds, truncated toward zero. After 130 px to the right,
					// mXSum = 130 and offset = 6; after 130 px to the left it is -6, shown as 快退
					// 6秒.
					int offset = (int) (mXSum / TOUCH_SEEK_UNIT_HORIZONTAL);
                    StringBuilder sb = new StringBuilder();
					// The icon follows the direction of this step, while the 快进/快退 text follows
					// the sign of the whole drag, so the two can differ after a reversal.
					if (distanceX >= 0) {
						mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_backward_icon, 0, 0);
                    } else {
						mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_forward_icon, 0, 0);
					}
					if (mXSum >= 0) {
						sb.append(formatVideoDuration(
								mVideoPositionActionDown + offset, false))
								.append(mTimeOffsetFixedPart).append("\n快进 ")
								.append(offset).append("秒");
						mTimeOffsetTv.setText(sb.toString());
					} else {
						sb.append(
								formatVideoDuration(mVideoPositionActionDown
										+ offset, false))
								.append(mTimeOffsetFixedPart).append("\n快退 ")
								.append(-offset).append("秒");
						mTimeOffsetTv.setText(sb.toString());
					}
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mFlagShow) {
					hide();
				} else {
					show();
					// Showing also restarts the 300 ms progress polling, which stops on its own
					// while paused or dragging.
					mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
				}
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles play and pause using the player's own state, so mBVideoView
				// has to be set before the first touch.
				if (mBVideoView.isPlaying()) {
					pauseAction();
				} else {
					playAction();
				}
				return super.onDoubleTap(e);
			}

		};

		final GestureDetector gestureDetector = new GestureDetector(context, simpleOnGestureListener);
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Releasing the finger commits a horizontal seek. The target is the ACTION_DOWN
				// position plus mXSum / 20 in float, truncated: 50 s + 130 / 20 = 56.5, giving 56
				// s. The danmaku are moved to the same point in milliseconds.
				if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();

					mTimeOffsetTv.setVisibility(View.GONE);
					mVolumeLayout.setVisibility(View.GONE);
					mBrightnessLayout.setVisibility(View.GONE);

					// mXSum changes only in the horizontal branch, so vertical brightness or
					// volume drags and plain taps never trigger a seek here.
					if (mBVideoView != null && mXSum != 0) {
						int cp = (int) (mVideoPositionActionDown + mXSum
								/ TOUCH_SEEK_UNIT_HORIZONTAL);
                        mBVideoView.seekTo(cp);
                        getDanmakuByHandle(cp * 1000);
					}
				}
				// The detector is fed after the ACTION_UP handling, and returning true keeps the
				// stream of events coming to this view.
				gestureDetector.onTouchEvent(event);
				return true;
			}

		};
		setOnTouchListener(onTouchListener);

		mSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Thumb position when dragging started, used to show the offset from there
					// instead of from the live position.
					int mBeginPosi;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mFlagDrag = false;
						mTimeOffsetTv.setVisibility(View.GONE);
						// The seek bar range is in seconds, so progress is passed to seekTo
						// directly and multiplied by 1000 for the danmaku timeline.
						if (mFlagVideoUrlInited) {
							int progress = seekBar.getProgress();
							mBVideoView.seekTo(progress);
                            getDanmakuByHandle(progress * 1000);
						}
						show();
						mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mFlagDrag = true;
						mTimeOffsetTv.setVisibility(View.VISIBLE);
						mBeginPosi = seekBar.getProgress();
						// Stops the polling loop while dragging; onStopTrackingTouch restarts it
						// with MSG_WHAT_UPDATE_PROGRESS.
						removeMessages(mHandler,
								MSG_WHAT_UPDATE_PROGRESS);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user drags update the text. Programmatic setProgress calls from the
						// polling loop must not show the seek hint.
						if (fromUser) {
							show();
							StringBuilder sb = new StringBuilder();
                            String currPositionStr = formatVideoDuration(progress, false);
							mCurrPosiTv.setText(currPositionStr);
							if (progress - mBeginPosi >= 0) {
								mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_forward_icon, 0, 0);
								sb.append(currPositionStr).append(mTimeOffsetFixedPart).append("\n快进 ")
										.append(progress - mBeginPosi).append("秒");
								mTimeOffsetTv.setText(sb.toString());
							} else {
								mTimeOffsetTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_media_controller_backward_icon, 0, 0);
								sb.append(currPositionStr).append(mTimeOffsetFixedPart).append("\n快退 ")
										.append(mBeginPosi - progress).append("秒");
								mTimeOffsetTv.setText(sb.toString());
							}
						}
					}
				});

		mPlayIv.setOnClickListener(this);
		mReturnIv.setOnClickListener(this);
		mDanmakuEt.setOnClickListener(this);
		mBigPlayIv.setOnClickListener(this);
		mFullScreenIv.setOnClickListener(this);
		mDefinitionTv.setOnClickListener(this);
		mVideoSettingTv.setOnClickListener(this);
		mHighDefinitionTv.setOnClickListener(this);
		mGestureTipsLayout.setOnClickListener(this);
		mSuperDefinitionTv.setOnClickListener(this);
		mDanmakuTipsLayout.setOnClickListener(this);
		mNormalDefinitionTv.setOnClickListener(this);
		mCloseLastVidePositionIv.setOnClickListener(this);
		mGotoLastVideoPositionTv.setOnClickListener(this);
		mDanmakuSendIv.setOnClickListener(this);
		mDanmakuOnOffTv.setOnClickListener(this);
		mDanmakuKeyEmojiIv.setOnClickListener(this);
		mDanmakuGotoEditTv.setOnClickListener(this);
		mDanmakuCloseEditLayoutIv.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        if(v == mReturnIv){
            // In landscape with full screen enabled, Back rotates to portrait; in every other case
            // it finishes the hosting Activity.
            if((mFlagFullScreenEnable && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                show();
            } else {
                ((Activity) mContext).finish();
            }
        } else if(v == mPlayIv){
            if(mBVideoView.isPlaying()){
                pauseAction();
            } else {
                playAction();
            }
        } else if(v == mFullScreenIv){
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // Posts a "fullscreen" usage event through RequestManager with no response
                // callback.
                ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("fullscreen" , 1 , 20 , 0, null);
                RequestManager.postUniPacket(null, proUpdateScoreRankLite);
            } else {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            show();
        } else if(v == mDefinitionTv){
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(mDefinitionTv);
                setRightIcon(R.drawable.box_media_controller_definition_triangle_up_icon, mDefinitionTv);
            }
            show();
        } else if(v == mNormalDefinitionTv){
            // setDefinitionAndPlay sets mCurrUrlIndex before updateDefinition reads it, so the
            // label and highlight follow the option that was tapped.
            setDefinitionAndPlay(1);
            updateDefinition();
            mPopupWindow.dismiss();
            show();

            ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("normal_definition" , 1 , 20 , 0, null);
            RequestManager.postUniPacket(null, proUpdateScoreRankLite);
        } else if(v == mHighDefinitionTv){
            setDefinitionAndPlay(2);
            updateDefinition();
            mPopupWindow.dismiss();
            show();

            ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("high_definition" , 1 , 20 , 0, null);
            RequestManager.postUniPacket(null, proUpdateScoreRankLite);
        } else if(v == mSuperDefinitionTv){
            setDefinitionAndPlay(3);
            updateDefinition();
            mPopupWindow.dismiss();
            show();

            ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("ultra_definition" , 1 , 20 , 0, null);
            RequestManager.postUniPacket(null, proUpdateScoreRankLite);
        } else if(v == mGotoLastVideoPositionTv){ //　跳到上次播放的位置
            if(mFlagVideoUrlInited){
                // The saved position is raised to the end of the opening ads when it falls within
                // them. A record of 20 s with 45 s of ads seeks to 45 s and logs the ad-skip event
                // because 20 < 45; a record of 300 s seeks to 300 s.
                int toPosition = getLastVideoPositionRecord();
                if(toPosition < mAdsDuration){
                    MobclickAgent.onEvent(mContext, "large_video_skip_ads");
                }
                toPosition = toPosition <= mAdsDuration ? mAdsDuration : toPosition;
                mBVideoView.seekTo(toPosition);
                getDanmakuByHandle(toPosition * 1000);
                // Pending show/hide messages for the prompt are removed so that its 10 s auto-hide
                // cannot reopen it; the hide message then closes it immediately.
                mHandler.removeMessages(MSG_WHAT_LAST_VIDEO_POSITION_SHOW);
                mHandler.removeMessages(MSG_WHAT_LAST_VIDEO_POSITION_HIDE);
                mHandler.sendEmptyMessage(MSG_WHAT_LAST_VIDEO_POSITION_HIDE);
            }
        } else if(v == mCloseLastVidePositionIv){ // 关闭跳到上次播放的位置提示框
			removeMessages(mHandler, MSG_WHAT_CONTROLLER_HIDE);
            mLastVideoPositionLayout.setVisibility(View.GONE);
        } else if(v == mGestureTipsLayout){ // 隐藏手势提示
			setGestureTipsLayoutVisibility(View.GONE);
			mIBoxMediaController.setPrefKeyGestureTips(false);
            // Once the gesture tips are dismissed, the danmaku tip is shown a single time, only on
            // API 14+ and only when the danmaku toggle is visible. The preference is stored so it
            // never appears again.
            if(!PreferenceService.getInstance().isDanmakuTipsShowed()){ // 弹幕没有提示过
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    if(mDanmakuOnOffTv != null && mDanmakuOnOffTv.getVisibility() == View.VISIBLE){ // 有发送弹幕
                        mDanmakuTipsLayout.setVisibility(View.VISIBLE);
                        PreferenceService.getInstance().setDanmakuTipsShowed(true);
                    }
                }
            }
        } else if(v == mDanmakuTipsLayout){
            mDanmakuTipsLayout.setVisibility(View.GONE);
        } else if(v == mBigPlayIv){
            playAction();
        } else if(v == mVideoSettingTv){
            Intent i = new Intent(mContext, BoxVideoSettingActivity.class);
            mContext.startActivity(i);
        } else if(v == mGestureTipsLayout){
			setGestureTipsLayoutVisibility(View.GONE);
			mIBoxMediaController.setPrefKeyGestureTips(false);
        } else if(v == mDanmakuOnOffTv){
            // The branch depends on whether the danmaku view is currently shown. Before showing,
            // danmaku are requested and seeked to the player's current millisecond so they line up
            // with the video.
            if(mDanmakuView.isShown()){ // 关闭弹幕
                ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("hide_barrage" , 1 , 20 , 0, null);
                RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                mDanmakuView.hide();
                mDanmakuOnOffTv.setText("开弹幕");
                PreferenceService.getInstance().setIsDanmakuOn(false);
            } else { // 打开弹幕
                ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("show_barrage" , 1 , 20 , 0, null);
                RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                mDanmakuOnOffTv.setText("关弹幕");
                PreferenceService.getInstance().setIsDanmakuOn(true);
                getDanmakuByHandle(mBVideoView.getCurrentPositionInMsec());
                mDanmakuView.show();
            }
			// Notifies the host of the new stored on/off preference after either branch.
			if (mIDanmakuSwitch != null) {
				mIDanmakuSwitch.onDanmakuSwitch(PreferenceService
						.getInstance().isDanmakuOn());
			}
        } else if(v == mDanmakuGotoEditTv){
            // Opening the input bar hides the controls and pauses the video; mNeedPlayAgain
            // remembers whether playback was running so close or send can resume it.
            hide();
            mDanmakuLayout.setVisibility(View.VISIBLE);
            showInputMethod();
            if(mBVideoView.isPlaying()){
                pauseAction();
                mNeedPlayAgain = true;
            } else {
                mNeedPlayAgain = false;
            }
        } else if(v == mDanmakuCloseEditLayoutIv){
            // Closing the input bar also dismisses the emoji panel and keyboard and resets the
            // toggle to emoji mode before any resume.
            boxDanmaKuController.dismiss();
			hideInputMethod();
			mDanmakuLayout.setVisibility(View.GONE);
			mFlagDanmakuEmoji = false;
			mDanmakuKeyEmojiIv
					.setImageResource(R.drawable.box_danmaku_emoji_icon);
			if (mNeedPlayAgain) {
				playAction();
			}

		} else if(v == mDanmakuEt){
			boxDanmaKuController.dismiss();
			mDanmakuKeyEmojiIv
					.setImageResource(R.drawable.box_danmaku_emoji_icon);
			showInputMethod();
			mFlagDanmakuEmoji = false;
		} else if(v == mDanmakuKeyEmojiIv){
            if(boxDanmaKuController != null){
                // mFlagDanmakuEmoji records which input is up. Showing emoji hides the keyboard
                // first and showing the keyboard dismisses the panel first, so the two are never
                // open together.
                if(mFlagDanmakuEmoji){ // 显示了表情,显示键盘
                    ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("hide_emoji_table" , 1 , 20 , 0, null);
                    RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                    boxDanmaKuController.dismiss();
					showInputMethod();
                } else {
                    ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("show_emoji_table" , 1 , 20 , 0, null);
                    RequestManager.postUniPacket(null, proUpdateScoreRankLite);
                    hideInputMethod();
                    boxDanmaKuController.show(mDanmakuLayout);

                    mFlagDanmakuEmoji = true;
                }
            }
        } else if(v == mDanmakuSendIv){
            // If not logged in, the login screen is opened, and the rest of the branch still runs:
            // the text is cleared and passed to iSendDanmaku.
            if(!ImClient.isLogin()){
                ActivityNavigationUtil.toLogin(mContext);
            }
            hideInputMethod();
            boxDanmaKuController.dismiss();
            mDanmakuLayout.setVisibility(View.GONE);
            String content = mDanmakuEt.getText().toString();
            mDanmakuEt.setText("");
            // Inverts mFlagDanmakuEmoji, while the icon below is always reset to the emoji image.
            mFlagDanmakuEmoji = mFlagDanmakuEmoji ? false : true;
            mDanmakuKeyEmojiIv.setImageResource(R.drawable.box_danmaku_emoji_icon);
            if(iSendDanmaku != null){
                iSendDanmaku.onSendDanmaku(content);
            }
            if(mNeedPlayAgain){
                playAction();
            }
            // Restarts danmaku drawing at the player's current millisecond, but only once the
            // danmaku view reports it is prepared.
            if(mDanmakuView != null && mDanmakuView.isPrepared()){
                mDanmakuView.showAndResumeDrawTask((long) mBVideoView.getCurrentPositionInMsec());
            }
        }
	}

    private void setRightIcon(int resId, TextView view) {
        // A non-positive resource id, a null view or a failed decode leaves the view unchanged.
        // The bounds are set to the bitmap size because setCompoundDrawables draws nothing without
        // bounds.
        if (resId <= 0 || view == null)
                return;
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
        if (bm == null) {
            return;
        }

        Drawable drawable = new BitmapDrawable(getResources(), bm);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
	public void onPrepared() {
        BoxLog.d(TAG, "onPrepared");
		mHandler.sendMessage(getCyberPlayerMessage(MSG_WHAT_PLAYER_PREPARED));

        if(onPreparedListener != null){
            onPreparedListener.onPrepared();
        }
        onPreparedListener = null;
	}

	@Override
	public void onPlayingBufferCache(int arg0) {
		mHandler.sendMessage(getCyberPlayerMessage(
				MSG_WHAT_PLAYER_PLAYING_BUFFER_CACHE, arg0));
	}

	@Override
	public void onNetworkSpeedUpdate(int arg0) {
		mHandler.sendMessage(getCyberPlayerMessage(
				MSG_WHAT_PLAYER_NETWORK_SPEED, arg0));
	}

	@Override
	public boolean onInfo(int arg0, int arg1) {
        BoxLog.d(TAG, "onInfo, arg0 = " + arg0 + ", arg1 = " + arg1);
		mHandler.sendMessage(getCyberPlayerMessage(MSG_WHAT_PLAYER_INFO, arg0,
				arg1));
		return true;
	}

	@Override
	public void onSeekComplete() {
        // Dropping any queued seek-completion message means rapid seeks produce a single progress
        // refresh.
        removeMessages(mHandler, MSG_WHAT_PLAYER_SEEK_COMPLETION);
		mHandler.sendMessage(getCyberPlayerMessage(
				MSG_WHAT_PLAYER_SEEK_COMPLETION, (int[]) null));
	}

	@Override
	public void onCompletion() {
		mHandler.sendMessage(getCyberPlayerMessage(MSG_WHAT_PLAYER_COMPLETION));
	}

	@Override
	public boolean onError(int arg0, int arg1) {
		mHandler.sendMessage(getCyberPlayerMessage(MSG_WHAT_PLAYER_ERROR, arg0,
				arg1));
		return true;
	}

	/**
	 * CyberPlayer Callback Messages
	 *
	 * @param what 消息类型
	 * @param params 依次放入arg1、arg2的参数
	 */
	private Message getCyberPlayerMessage(int what, int... params) {
		Message msg = mHandler.obtainMessage(what);
		if (params != null) {
			switch (params.length) {
			case 0: // null
				break;
			case 1:
				msg.arg1 = params[0];
				break;
			case 2:
				msg.arg1 = params[0];
				msg.arg2 = params[1];
				break;
			default:
				break;
			}
		}
		return msg;
	}

	private boolean mFlag3GPlay = false;

    /**
     * Seconds; positions before this are treated as ad time by the resume prompt and the
     * jump-to-last-position click.
     */
    private int mAdsDuration; // 片头广告的长度单位秒
	private int mVideoPositionLast; // 只有在切换画质或关闭视频时会记录最新的视频播放点
	/**
	 * True means the next start from idle must call setVideoPath. checkCurrentStateAndPlay clears
	 * it after starting, and a new source or a definition change sets it again.
	 */
	private boolean mNeedResetVideoUrl = true;
	/**
	 * -1 means no usable source; 0 is the local file; 1–3 are the selectable definitions.
	 */
	private int mCurrUrlIndex = -1;
	private boolean mFlagVideoUrlInited = false;

	/**
	 * 设置视频数据，和UI上的"标清","高清","超清"text.
	 *
	 * @param urls
	 *            视频数据
	 * @param defaultDefinition
	 *            默认使用的清晰度
	 * @param vid
	 *            视频的vid
	 * @param adsDura
	 *            片头广告的长度
	 */
	public void initVideoPathAndSetMediaController(SparseArray<String> urls, int defaultDefinition, String vid, int adsDura) {
        BoxLog.d(TAG, "urls number = " + (urls == null ? 0 : urls.size()));
        if(urls == null){
            BoxToast.error("获取不到视频入口");
            mFlagVideoUrlInited = false;
            return;
        }
        if(urls.size() <= 0){
            BoxToast.error("获取不到视频入口");
            mFlagVideoUrlInited = false;
            return;
        }

		mVid = vid;
		mVideoUrls = urls;
        mAdsDuration = adsDura;

        // A non-empty key 0 takes priority over everything: the local file is played and the
        // definition picker is hidden.
        if(!TextUtils.isEmpty(urls.get(0))){ // 本地视频
            mDefinitionTv.setText("内存卡");
            mDefinitionLayout.setVisibility(View.GONE);
            mCurrUrlIndex = 0;
        } else {
            // 设置默认清晰度
            mCurrUrlIndex = -1;
            // A valid non-empty defaultDefinition wins; otherwise the checks for 3, then 2, then 1
            // pick the highest available. With URLs only at 2 and 3 and a default of 1, index 3 is
            // chosen; with a default of 2, index 2 is kept.
            if(defaultDefinition >= 1
                    && !TextUtils.isEmpty(urls.get(defaultDefinition))){
                mCurrUrlIndex = defaultDefinition;
            }
            if(!TextUtils.isEmpty(urls.get(3))){ // 超清存在
                mSuperDefinitionTv.setVisibility(View.VISIBLE);
                if(mCurrUrlIndex < 1){ // 还没设置过默认清晰度
                    mCurrUrlIndex = 3;
                }
            } else {
                mSuperDefinitionTv.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(urls.get(2))){ // 高清还在
                mHighDefinitionTv.setVisibility(View.VISIBLE);
                if(mCurrUrlIndex < 1){ // 还没设置过默认清晰度
                    mCurrUrlIndex = 2;
                }
            } else {
                mHighDefinitionTv.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(urls.get(1))){ // 标清还在
                mNormalDefinitionTv.setVisibility(View.VISIBLE);
                if(mCurrUrlIndex < 1){
                    mCurrUrlIndex = 1;
                }
            } else {
                mNormalDefinitionTv.setVisibility(View.GONE);
            }
        }

		// mCurrUrlIndex is -1 here only when the new URL list has no usable entry.
		if(mCurrUrlIndex != -1){
			mFlagVideoUrlInited = true;
		} else {
			mFlagVideoUrlInited = false;
			return;
		}

		// A new source clears the pending resume point and re-arms the resume prompt. stopPlayback
		// makes the next playAction start this source from scratch.
		mNeedResetVideoUrl = true;
		mFlagLastVideoPositionShowed = false;
		mVideoPositionLast = 0;

        show();

		updateDefinition();

		mBVideoView.stopPlayback();
	}

	/**
	 * Highlights the chosen option in orange and resets the others to white. Index 0 changes only
	 * the label, and -1 changes nothing.
	 */
	private void updateDefinition() {
		switch (mCurrUrlIndex) {
		case 0:
			mDefinitionTv.setText("本地");
			break;
		case 1:
			mDefinitionTv.setText("标清");
			mNormalDefinitionTv.setTextColor(0xfffbad3e);
			mHighDefinitionTv.setTextColor(0xffffffff);
			mSuperDefinitionTv.setTextColor(0xffffffff);
			break;
		case 2:
			mDefinitionTv.setText("高清");
			mNormalDefinitionTv.setTextColor(0xffffffff);
			mHighDefinitionTv.setTextColor(0xfffbad3e);
			mSuperDefinitionTv.setTextColor(0xffffffff);
			break;
		case 3:
			mDefinitionTv.setText("超清");
			mNormalDefinitionTv.setTextColor(0xffffffff);
			mHighDefinitionTv.setTextColor(0xffffffff);
			mSuperDefinitionTv.setTextColor(0xfffbad3e);
			break;

		default:
			break;
		}
	}

    /**
     *
     * <p>描述: 设置清晰度并播放相应清晰度的视频</p>
     */
	public boolean setDefinitionAndPlay(int index) {
		if(mBVideoView == null){
			return false;
		}

		// Choosing the current definition is a no-op that returns false.
		if(mCurrUrlIndex == index){
			return false;
		}
		mCurrUrlIndex = index;

		if(mFlagVideoUrlInited && !TextUtils.isEmpty(mVideoUrls.get(index))){
			// The position is saved so that, once the player is idle again,
			// checkCurrentStateAndPlay seeks to it and setProgress shows it instead of the reset
			// player position.
			mVideoPositionLast = mBVideoView.getCurrentPosition();
			mBVideoView.stopPlayback();
			// Any earlier pending play is replaced. The background handler waits until the player
			// is idle before forwarding to playAction, and the choice is persisted through the
			// host callback.
			if(mNotUiHandler.hasMessages(MSG_WHAT_PLAY)){
				mNotUiHandler.removeMessages(MSG_WHAT_PLAY);
			}
			mNotUiHandler.sendEmptyMessage(MSG_WHAT_PLAY);
			mNeedResetVideoUrl = true;
			if(mIBoxMediaController != null){
				mIBoxMediaController.setDefaultDefinition(index);
			}
			return true;
		} else {
			BoxToast.error("视频入口为空");
			return false;
		}
	}

    /**
     *
     * <p>描述: 格式化视频时长</p>
     * @param duration 秒数
     * @param flagPrefix 是否前缀一个"-"或"+"号
     */
    public static String formatVideoDuration(int duration, boolean flagPrefix) {
        StringBuilder sb = new StringBuilder();
        if (duration > 0) {
			if (flagPrefix) {
				sb.append("+");
			}
        } else {
			if (flagPrefix) {
				sb.append("-");
			}
            duration = -duration;
        }
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;

        return hours >= 100 ? String.format(Locale.US, "%d:%02d:%02d", hours,
                minutes, seconds) : hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d",
                hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d",
                minutes, seconds);
    }

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void hide() {
		// Pending show and hide messages are removed first so that a delayed auto-hide or show
		// cannot run after this hide.
		mHandler.removeMessages(MSG_WHAT_CONTROLLER_HIDE);
        mHandler.removeMessages(MSG_WHAT_CONTROLLER_SHOW);
		mHandler.sendEmptyMessage(MSG_WHAT_CONTROLLER_HIDE);
	}

	public void setAnchorView(View view) {
		// Attaches this controller to fill the given FrameLayout, but only while it has no parent
		// yet, so a repeated call does not add it twice.
		if(view instanceof FrameLayout && getParent() == null && !(getParent() instanceof FrameLayout)){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            ((FrameLayout) view).addView(this, layoutParams);
        }
	}

	public void setMediaPlayer(BVideoView player) {
		// The controller registers itself for every player callback, so this must run before any
		// play, pause or gesture that uses mBVideoView.
		mBVideoView = player;
		mBVideoView.setOnInfoListener(this);
		mBVideoView.setOnErrorListener(this);
		mBVideoView.setOnPreparedListener(this);
		mBVideoView.setOnCompletionListener(this);
		mBVideoView.setOnSeekCompleteListener(this);
		mBVideoView.setOnNetworkSpeedListener(this);
		mBVideoView.setOnPlayingBufferCacheListener(this);
	}

    public void setOnPreparedListener(BVideoView.OnPreparedListener linstener) {
        onPreparedListener = linstener;
    }

	public void show(int firstShowDurationMilli) {
        // Removing the pending hide restarts the countdown on each show. arg1 is the hide delay,
        // and 0 keeps the bars visible until hide() is called.
        removeMessages(mHandler, MSG_WHAT_CONTROLLER_HIDE,
                MSG_WHAT_CONTROLLER_SHOW);
		// 通过handler消息来更新
		Message message = mHandler.obtainMessage(MSG_WHAT_CONTROLLER_SHOW,
				firstShowDurationMilli, 0);
		mHandler.sendMessage(message);
	}

	public void show() {
		show(DEFAULT_MILLI_SECOND_SHOW);
	}

	private void setProgress() {
		// The seek bar runs from 0 to the duration in seconds. Nothing is updated while the
		// duration is not positive or while the user is dragging.
		int duration = mBVideoView.getDuration();
		if (mBVideoView != null && !mFlagDrag && duration > 0) {
			mSeekBar.setMax(duration);
            mDuraTv.setText(formatVideoDuration(duration, false));
			int position = mBVideoView.getCurrentPosition();
			// While idle after a definition switch, the remembered position is shown so that the
			// bar does not jump to 0 before the replay seeks back.
			if(mCurrentState == STATE_IDLE){
				if(mVideoPositionLast > 0){
					position = mVideoPositionLast;
				}
			}
			if (mSeekBar != null) {
				mSeekBar.setProgress(position);
			}
			if (mCurrPosiTv != null) {
                mCurrPosiTv.setText(formatVideoDuration(position, false));
			}
		}
	}

	/**
	 * Playing shows the pause icon and hides the big centre button; not playing switches only the
	 * small icon and leaves the big button as it was.
	 */
	private void updatePausePlay() {
		if (mBVideoView != null) {
			if (mBVideoView.isPlaying()) {
				mPlayIv.setImageResource(R.drawable.box_media_controller_pause_icon);
				mBigPlayIv.setVisibility(View.GONE);
			} else {
				mPlayIv.setImageResource(R.drawable.box_media_controller_play_icon);
			}
		}
	}

	public void playAction() {
		if(mBVideoView != null && mFlagVideoUrlInited){
			// Index 0 is a local file, so it plays without any network check.
			if(mCurrUrlIndex == 0){ // 本地视频
				checkCurrentStateAndPlay();
			} else {
				// Type 1 plays directly, type 2 plays only after the user has agreed in
				// mAlertDialog, and type 0 or any other value does nothing.
				if (HttpCore.getInstance().getNetworkType() == 1) { // wifi网络直接播放
					checkCurrentStateAndPlay();
				} else if (HttpCore.getInstance().getNetworkType() == 2) {
					if (mFlag3GPlay) {
						checkCurrentStateAndPlay();
					} else {
						mAlertDialog.show();
					}
				} else if (HttpCore.getInstance().getNetworkType() == 0) { // 网络断开,不处理
				}
			}
			updatePausePlay();
		}
	}

	private void checkCurrentStateAndPlay(){
		switch (mCurrentState) {
		// Starting from idle: set the path if the source changed, time the prepare, start the
		// background host probe, restore any saved position (or reset danmaku to 0), start the
		// player and begin the connecting animation.
		case STATE_IDLE:
			if(mNeedResetVideoUrl){
                mBVideoView.setVideoPath(mVideoUrls.get(mCurrUrlIndex));
				if(mReq.tNetLatency == null){
					mReq.tNetLatency = new NetLatencyStat();
				}
				// Holds the start timestamp for now; the prepared case replaces it with the
				// elapsed milliseconds. It relies on tNetLatency having been created just above.
				mReq.tNetLatency.iPrepareTime = System.currentTimeMillis();
				mHasVideoUrlInfoCollected.set(false);
				Message msg = mNotUiHandler.obtainMessage();
				msg.obj = mVideoUrls.get(mCurrUrlIndex);
				msg.what = MSG_WHAT_HOSTNAME_IP;
				mNotUiHandler.sendMessage(msg);
			}
			if(mVideoPositionLast > 0){
				mBVideoView.seekTo(mVideoPositionLast);
				mVideoPositionLast = 0;
			} else {
                danmaKuSeekTo(0);
			}
			mBVideoView.start();
			// The connecting dots repeat every 800 ms until an info message arrives while playing,
			// or an error, removes MSG_WHAT_CONNECTING.
			mHandler.sendEmptyMessage(MSG_WHAT_CONNECTING);
			mNeedResetVideoUrl = false;
			mBigPlayIv.setVisibility(View.GONE);
			break;
		case STATE_PREPARING:
		// Once prepared, the player is resumed in place, and paused danmaku resume only when the
		// danmaku preference is on.
		case STATE_PREPARED:
			mBVideoView.resume();
			if(mDanmakuView != null && PreferenceService.getInstance().isDanmakuOn()){
                if(mDanmakuView.isPaused()) {
                    mDanmakuView.resume();
                }
			}
			break;
		default:
			break;
		}
	}

	public void pauseAction() {
		mBVideoView.pause();
		updatePausePlay();
		// The play icon is forced when the player reports it has stopped, in case updatePausePlay
		// ran before the pause took effect.
		if(!mBVideoView.isPlaying()){
			mPlayIv.setImageResource(R.drawable.box_media_controller_play_icon);
		}
        if(mDanmakuView != null){
            mDanmakuView.pause();
        }
	}

	public void onResume() {
		setProgress();
		playAction();
	}

	public void onPause() {
		// The position is kept for a restart only when prepared. The per-vid DB record is written
		// in every state and filtered by updateLastVideoPositionRecord itself.
		if(mCurrentState == STATE_PREPARED){
			mVideoPositionLast = mBVideoView.getCurrentPosition();
		}
        updateLastVideoPositionRecord(mBVideoView.getCurrentPosition(), mBVideoView.getDuration());
		pauseAction();
	}

    private boolean mFlagFullScreenEnable = true;

	/**
	 * 设置全屏功能是否可用,并隐藏全屏图标
	 *
	 */
	public void setFullScreenEnable(boolean flag){
		// The full-screen icon is hidden whatever the flag is. The flag only decides whether Back
		// rotates to portrait before finishing.
		mFlagFullScreenEnable = flag;
		mFullScreenIv.setVisibility(View.GONE);
	}

	/**
	 * 设置视频标题
	 */
	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The gesture range and progress bar maxima are recalculated because mH depends on the new
		// orientation.
		updateBrightnessAndVolumeProgress();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mTitleTv.setVisibility(View.VISIBLE);
			if(!mHideDanmakuForDownload){
                mDanmakuGotoEditTv.setVisibility(View.VISIBLE);
            }
		} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			mTitleTv.setVisibility(View.GONE);
			mDanmakuGotoEditTv.setVisibility(View.GONE);
            mDanmakuLayout.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(NetworkTypeChangeEvent ev) {
		if (mFlagVideoUrlInited) {
			// Type 0 only shows a toast. Type 2 either starts an idle player the user already
			// allowed, or pauses a playing one and asks; type 1 starts an idle player. Nothing
			// happens before a source is set.
			if (ev.getCurrentType() == 0) {
				BoxToast.error(R.string.box_net_error);
			} else if (ev.getCurrentType() == 2) {
				if (mFlag3GPlay) {
					if (mFlagVideoUrlInited && mBVideoView != null && mCurrentState == STATE_IDLE) {
						checkCurrentStateAndPlay();
					}
				} else {
					if (mBVideoView.isPlaying()) {
                        pauseAction();
						mAlertDialog.show();
					}
				}
			} else if (ev.getCurrentType() == 1) {
				if (mFlagVideoUrlInited && mBVideoView != null && mCurrentState == STATE_IDLE) {
					checkCurrentStateAndPlay();
				}
            }
        }
	}

	public void onEventMainThread(BoxVideoSettingActivity.BoxVideoSettingChangeEvent ev) {
		// The decode mode is changed only while idle, and the path is set again so the new mode
		// takes effect on the next start. A stored true maps to mode 1, false to 0.
		if (ev.mType == 1) { // 硬解软解切换
			if (mBVideoView != null && mCurrentState == STATE_IDLE) {
				mBVideoView.setDecodeMode(PreferenceService.getInstance().getLargeVidDecorderType() == true ? 1 : 0);
				if(mFlagVideoUrlInited){
					mBVideoView.setVideoPath(mVideoUrls.get(mCurrUrlIndex));
				}
			}
		}
	}

	public void removeMessages(Handler handler, int... msgs) {
		// A null handler or array is ignored; each listed what is removed from that handler's
		// queue.
		if (handler != null && msgs != null) {
			for (int msg : msgs) {
				handler.removeMessages(msg);
			}
		}
	}

	/**
	 * Static with a WeakReference so that delayed messages such as the 10 s prompt hide or the 800
	 * ms connecting loop do not keep a detached controller alive. Each case returns early if it
	 * has been collected.
	 */
	public static class BoxMediaControllerHandler extends Handler {

		private final WeakReference<BoxMediaController> mMediaController;
		/**
		 * Cycles the connecting text: 0, 1, 2, 3 … map to one, two, three, one … dots through
		 * index % 3.
		 */
		private int index = 0;

		public BoxMediaControllerHandler(BoxMediaController mediaController) {
			mMediaController = new WeakReference<BoxMediaController>(mediaController);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mMediaController.get() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_CONTROLLER_SHOW:
				mMediaController.get().mTopLayout.setVisibility(View.VISIBLE);
				mMediaController.get().mBottomLayout.setVisibility(View.VISIBLE);
				mMediaController.get().updatePausePlay();
				// Schedules the auto-hide only for a non-zero delay, so show(0) keeps the bars
				// until hide() is called.
				if (msg.arg1 != 0) {
					mMediaController.get().mHandler
							.sendEmptyMessageDelayed(
									MSG_WHAT_CONTROLLER_HIDE, msg.arg1);
				}
				mMediaController.get().mFlagShow = true;
				break;
			case MSG_WHAT_CONTROLLER_HIDE:
				mMediaController.get().mTopLayout.setVisibility(View.GONE);
				mMediaController.get().mBottomLayout.setVisibility(View.GONE);
				mMediaController.get().mPopupWindow.dismiss();
				mMediaController.get().mFlagShow = false;
                mMediaController.get().setRightIcon(R.drawable.box_media_controller_definition_triangle_down_icon, mMediaController.get().mDefinitionTv);
				break;
			case MSG_WHAT_PLAYER_PREPARED:
                // Changes the stored start timestamp into elapsed prepare time in milliseconds for
                // the report.
                mMediaController.get().mReq.tNetLatency.iPrepareTime = System.currentTimeMillis() - mMediaController.get().mReq.tNetLatency.iPrepareTime;
				mMediaController.get().mCurrentState = STATE_PREPARED;

                String duraStr = formatVideoDuration(mMediaController.get().mBVideoView.getDuration(), false);
                mMediaController.get().mSeekBar.setMax(mMediaController.get().mBVideoView.getDuration());
                mMediaController.get().mDuraTv.setText(duraStr);
				if(TextUtils.isEmpty(mMediaController.get().mTimeOffsetFixedPart)){
					mMediaController.get().mTimeOffsetFixedPart = " / " + duraStr;
				}
				mMediaController.get().mSeekBar.setEnabled(true);

				// The prompt is set up once per source. A record of 300 s with 30 s of ads says it
				// remembers 05:00; a record of 0 with 30 s of ads shows the ad length; with both
				// at 0 no prompt appears.
				if(!mMediaController.get().mFlagLastVideoPositionShowed){
					mMediaController.get().mFlagLastVideoPositionShowed = true;
					int videoDura = mMediaController.get().getLastVideoPositionRecord();
					if(videoDura > 0 || mMediaController.get().mAdsDuration > 0){
                        String posiTip;
						if(videoDura > mMediaController.get().mAdsDuration){
							posiTip = "记忆您上次播放到 " + BoxMediaController.formatVideoDuration(videoDura, false);
						} else { // 记录点在广告播放的时间内
							posiTip = "视频片头长度" + BoxMediaController.formatVideoDuration(mMediaController.get().mAdsDuration, false);
						}
                        mMediaController.get().mLastVideoPositionTipTv.setText(posiTip);

                        removeMessages(MSG_WHAT_LAST_VIDEO_POSITION_SHOW);
                        removeMessages(MSG_WHAT_LAST_VIDEO_POSITION_HIDE);
                        sendEmptyMessage(MSG_WHAT_LAST_VIDEO_POSITION_SHOW);
					}
				}
				mMediaController.get().updatePausePlay();
				mMediaController.get().mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
				break;
			case MSG_WHAT_PLAYER_SEEK_COMPLETION:
				if (mMediaController.get().mFlagVideoUrlInited && mMediaController.get()!= null && mMediaController.get().mBVideoView != null) {
					mMediaController.get().setProgress();
				}
				break;
			case MSG_WHAT_PLAYER_INFO:
				mMediaController.get().updatePausePlay();
				// Codes 701 and 702 switch the buffering panel on and off. Any other code that
				// arrives while playing removes the connecting animation and, the first time only,
				// loads danmaku from 0 and shows the danmaku view.
				if (msg.arg1 == 701) { // 开始缓冲
					mMediaController.get().mBufferTv.setText("");
					mMediaController.get().mBufferSpeedTv.setText("");
					mMediaController.get().mBufferLayout.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == 702) { // 缓冲结束
					mMediaController.get().mBufferLayout.setVisibility(View.GONE);
					mMediaController.get().mBufferTv.setText("正在缓冲 0%");
                } else {
					if (mMediaController.get().mBVideoView.isPlaying()) { // 当前正在播放
						removeMessages(MSG_WHAT_CONNECTING);
						mMediaController.get().mBufferLayout.setVisibility(View.GONE);
						if(!mMediaController.get().isBegin){
                            mMediaController.get().isBegin = true;
							if(mMediaController.get().mBoxDanmakuManager != null){
                                mMediaController.get().getDanmakuByHandle(0);
                                if (mMediaController.get().mDanmakuView != null) {
                                    mMediaController.get().mDanmakuView.show();
                                }
							}
						}
					}
				}
				break;
            case MSG_WHAT_PLAYER_NETWORK_SPEED:
                if (mMediaController.get().mBufferLayout.getVisibility() == View.VISIBLE) {
                    // Integer division by 1024 before display, so 5000 becomes "4Kb/s".
                    mMediaController.get().mBufferSpeedTv.setText(msg.arg1 / 1024 + "Kb/s");
                }

                // Insertion into the sorted list goes before the first element that is greater
                // than or equal to the new value: [100, 300] plus 200 gives [100, 200, 300], and a
                // value larger than all is appended.
                if(mMediaController.get().mNetSpeeds.size() > 0){
                    boolean inserted = false;
                    for(int i = 0 ; i < mMediaController.get().mNetSpeeds.size() ; i++){
                        if(mMediaController.get().mNetSpeeds.get(i) >= msg.arg1){
                            mMediaController.get().mNetSpeeds.add(i, msg.arg1);
                            inserted = true;
                            break;
                        }
                    }
                    if(!inserted){
                        mMediaController.get().mNetSpeeds.add(msg.arg1);
                    }
                } else {
                    mMediaController.get().mNetSpeeds.add(msg.arg1);
                }
				break;
			case MSG_WHAT_PLAYER_PLAYING_BUFFER_CACHE:
				if (mMediaController.get().mBufferLayout.getVisibility() == View.VISIBLE) {
                    mMediaController.get().mBufferTv.setText("正在缓冲 " + msg.arg1 + "%");
                }
				break;
			case MSG_WHAT_PLAYER_ERROR:
                // Wakes the background thread if it is blocked in MSG_WHAT_PLAY waiting for
                // playback to end, so a queued replay can continue.
                synchronized (mMediaController.get().SYNC_Playing) {
                    mMediaController.get().SYNC_Playing.notify();
                }

                mMediaController.get().mCurrentState = STATE_IDLE;
                mMediaController.get().removeMessages(this, MSG_WHAT_CONNECTING, MSG_WHAT_UPDATE_PROGRESS);
				mMediaController.get().mBufferTv.setText("无法正常播放,错误信息："
								+ msg.arg1 + "," + msg.arg2);
				mMediaController.get().mBufferSpeedTv.setText("");
				mMediaController.get().mBufferLayout.setVisibility(View.VISIBLE);

                // 上报给服务器
                if(mMediaController.get().mHasVideoUrlInfoCollected.get()){
                    BDLocation location = LocationUtil.getInstance().getLocFromCache();
                    if(location != null){
                        mMediaController.get().mReq.dLat = location.getLatitude();
                        mMediaController.get().mReq.dLng = location.getLongitude();
                    }
                    mMediaController.get().mReq.sVideoUrl = mMediaController.get().mVideoUrls.get(mMediaController.get().mCurrUrlIndex);
                    DownloadSpeed downloadSpeed = new DownloadSpeed();
                    List<Integer> speeds = mMediaController.get().mNetSpeeds;
                    if(speeds.size() > 0){
                        downloadSpeed.iMinSpeed = speeds.get(0);
                        downloadSpeed.iMaxSpeed = speeds.get(speeds.size() - 1);
                        // The middle element serves as the average: size 4 uses index 2, size 5
                        // uses index 2, and size 1 uses index 0.
                        int index = speeds.size() > 1 ? speeds.size() / 2 : 0;
                        downloadSpeed.iAvgSpeed = speeds.get(index);
                    }
                    mMediaController.get().mReq.tDownloadSpeed = downloadSpeed;
                    // mCurrentState was set to STATE_IDLE above, so this case always reports 0 as
                    // the play state.
                    mMediaController.get().mReq.iPlayState = mMediaController.get().mCurrentState;
					mMediaController.get().mReq.iErrCode = msg.arg1;
                    ProReportVideoInfo proReportVideoInfo = new ProReportVideoInfo(mMediaController.get().mReq);
                    RequestManager.postUniPacket(null, proReportVideoInfo);

                    mMediaController.get().mHasVideoUrlInfoCollected.set(false);
                }

				break;
			case MSG_WHAT_PLAYER_COMPLETION:
				mMediaController.get().mBufferLayout.setVisibility(View.GONE);

                // 上报服务器播放完成
                if(mMediaController.get().mHasVideoUrlInfoCollected.get()){
                    BDLocation location = LocationUtil.getInstance().getLocFromCache();
                    if(location != null){
                        mMediaController.get().mReq.dLat = location.getLatitude();
                        mMediaController.get().mReq.dLng = location.getLongitude();
                    }
                    mMediaController.get().mReq.sVideoUrl = mMediaController.get().mVideoUrls.get(mMediaController.get().mCurrUrlIndex);
                    DownloadSpeed downloadSpeed = new DownloadSpeed();
                    List<Integer> speeds = mMediaController.get().mNetSpeeds;
                    if(speeds.size() > 0){
                        downloadSpeed.iMinSpeed = speeds.get(0);
                        downloadSpeed.iMaxSpeed = speeds.get(speeds.size() - 1);
                        int index = speeds.size() > 1 ? speeds.size() / 2 : 0;
                        downloadSpeed.iAvgSpeed = speeds.get(index);
                    }
                    mMediaController.get().mReq.tDownloadSpeed = downloadSpeed;
                    // Read before the state is reset below, so the completion report carries the
                    // state the player was in when it finished.
                    mMediaController.get().mReq.iPlayState = mMediaController.get().mCurrentState;
                    ProReportVideoInfo proReportVideoInfo = new ProReportVideoInfo(mMediaController.get().mReq);
                    RequestManager.postUniPacket(null, proReportVideoInfo);

                    mMediaController.get().mHasVideoUrlInfoCollected.set(false);
                }

                // As in the error case, releases any replay waiting on SYNC_Playing, then marks
                // the player idle and shows the controls.
                synchronized (mMediaController.get().SYNC_Playing) {
                    mMediaController.get().SYNC_Playing.notify();
                }
				mMediaController.get().mCurrentState = STATE_IDLE;
                mMediaController.get().show();
				break;
            case MSG_WHAT_UPDATE_PROGRESS:
				if (mMediaController.get().mBVideoView != null) {
					mMediaController.get().setProgress();

					// Polls every 300 ms while playing and not dragging. The loop stops on pause
					// or drag and is restarted by taps, seek bar release and prepare.
					if (!mMediaController.get().mFlagDrag && mMediaController.get().mBVideoView.isPlaying()) {
						sendEmptyMessageDelayed(MSG_WHAT_UPDATE_PROGRESS, 300);
					}
				}
				break;
            case MSG_WHAT_CONNECTING:
                mMediaController.get().mBufferTv.setText(CONNECTING_STRS[index++ % 3]);
                mMediaController.get().mBufferSpeedTv.setText("");
                mMediaController.get().mBufferLayout.setVisibility(View.VISIBLE);

                sendEmptyMessageDelayed(MSG_WHAT_CONNECTING,
                        800);
                break;
            case MSG_WHAT_LAST_VIDEO_POSITION_SHOW:
                mMediaController.get().mLastVideoPositionLayout.setVisibility(View.VISIBLE);
                // The resume prompt hides itself after 10 s unless the jump or close button acts
                // first.
                sendEmptyMessageDelayed(MSG_WHAT_LAST_VIDEO_POSITION_HIDE, 10000);
                break;
            case MSG_WHAT_LAST_VIDEO_POSITION_HIDE:
                mMediaController.get().mLastVideoPositionLayout.setVisibility(View.GONE);
                break;
			case MSG_WHAT_PLAY:
				// Arrives here from the background handler after the idle wait, so playAction runs
				// on the main looper.
				mMediaController.get().playAction();
				break;
			default:
				break;
			}
		}
	}

	public void setIBoxMediaController(IBoxMediaController iBoxMediaController) {
		this.mIBoxMediaController = iBoxMediaController;
	}

	private IBoxMediaController mIBoxMediaController;

	public interface IBoxMediaController {
		public void setPrefKeyGestureTips(boolean show);
		public void setDefaultDefinition(int index);
	}

    private static final String[] CONNECTING_STRS = {"正在缓冲.", "正在缓冲..", "正在缓冲..."};

	public void setGestureTipsLayoutVisibility(int visibility) {
		if(mGestureTipsLayout != null){
			mGestureTipsLayout.setVisibility(visibility);
		}
	}

	public void releaseController() {
        // Drops any queued replay on the background thread, then removes pending main-thread
        // messages. MSG_WHAT_CONNECTING is not in the list.
        removeMessages(mNotUiHandler, MSG_WHAT_PLAY);

		removeMessages(mHandler, MSG_WHAT_CONTROLLER_SHOW,
                MSG_WHAT_CONTROLLER_HIDE, MSG_WHAT_LAST_VIDEO_POSITION_SHOW,
                MSG_WHAT_LAST_VIDEO_POSITION_HIDE, MSG_WHAT_UPDATE_PROGRESS,
                MSG_WHAT_PLAYER_INFO, MSG_WHAT_PLAYER_ERROR,
                MSG_WHAT_PLAYER_PREPARED, MSG_WHAT_PLAYER_COMPLETION,
                MSG_WHAT_PLAYER_NETWORK_SPEED, MSG_WHAT_PLAYER_PLAYING_BUFFER_CACHE,
                MSG_WHAT_PLAY);

        if (mNotUiHandlerThread != null) {
            // quit() ends the background looper, so later sends to mNotUiHandler are not
            // processed.
            mNotUiHandlerThread.quit();
        }

		mCurrentState = STATE_IDLE;
		// Clearing the flag makes playAction, the seek paths and the network event handler do
		// nothing until a new source is set.
		mFlagVideoUrlInited = false;
	}

	/**
	 * 标志着是否处于表情状态，默认是键盘状态
	 */
	private boolean mFlagDanmakuEmoji = false;

    /**
     * 从播放状态跳到评论状态，需要弹出评论布局成功，是否需要继续播放
     */
    private boolean mNeedPlayAgain = false;

    public void showInputMethod() {
        mDanmakuKeyEmojiIv
                .setImageResource(R.drawable.box_danmaku_emoji_icon);
        // The keyboard is requested only if the EditText actually took focus. showSoftInput is
        // posted so it runs after the focus change has settled.
        if (mDanmakuEt.requestFocus()) {
            BoxLog.d(TAG, "request focus true");
            final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mDanmakuEt.post(new Runnable() {
                @Override
                public void run() {
                    boolean isShow = imm.showSoftInput(mDanmakuEt, 0);
                    BoxLog.d(TAG, "show input = " + isShow);
                }
            });
            mFlagDanmakuEmoji = false;
        }
    }
    public void onlyShowEmoji() {
        mDanmakuKeyEmojiIv.setImageResource(R.drawable.box_danmaku_emoji_icon);
        mFlagDanmakuEmoji = false;
    }

    public void hideInputMethod() {
        mDanmakuEt.clearFocus();

        // Focus moves to the send button so the EditText loses it. The toggle then shows the
        // keyboard icon, meaning the next tap brings the keyboard back.
        mDanmakuSendIv.requestFocus();
        // 表情/键盘切换按钮显示为键盘图标
        mDanmakuKeyEmojiIv
                .setImageResource(R.drawable.box_danmaku_keyboard_icon);

        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            try {
                // The soft keyboard is hidden using the window token of the current focus if there
                // is one, otherwise that of the EditText; exceptions are printed and ignored.
                if (((Activity) mContext).getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(((Activity) mContext)
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                } else {
                    imm.hideSoftInputFromWindow(
                            mDanmakuEt.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void danmaKuSeekTo(long timeMs) {
        if (mDanmakuView != null) {
            mDanmakuView.seekTo(timeMs);
        }
    }

    public void getDanmakuByHandle(long cuProgress) {
        // Does nothing unless both a danmaku manager and a view are set. cuProgress is in
        // milliseconds, so callers multiply seconds by 1000.
        if (mBoxDanmakuManager != null && mDanmakuView != null) {
            mBoxDanmakuManager.sendMsgs(0, 1);
            danmaKuSeekTo(cuProgress);
        }
    }

    /**
     * Runs on mNotUiHandlerThread, so it may block. It writes into mReq from this thread, while
     * the main handler writes and reads the same object.
     */
    public class BoxMediaControllerNotUIHandler extends Handler {

		private final WeakReference<BoxMediaController> mMediaController;
		public BoxMediaControllerNotUIHandler(Looper looper, BoxMediaController mediaController) {
			super(looper);
			mMediaController = new WeakReference<BoxMediaController>(mediaController);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mMediaController.get() == null) {
				return;
			}
            switch (msg.what) {
			case MSG_WHAT_PLAY:
				// Waits only when the player is not idle, for up to 10 s or until an error or
				// completion notifies SYNC_Playing. An exception during the wait skips the forward
				// to mHandler.
				if (mMediaController.get().mCurrentState != STATE_IDLE) {
					synchronized (SYNC_Playing) {
						try {
							SYNC_Playing.wait(10000);
						} catch (Exception e) {
							e.printStackTrace();
                            break;
						}
					}
				}
				mMediaController.get().mHandler.sendEmptyMessage(msg.what);
				break;
			case MSG_WHAT_HOSTNAME_IP:
			    HttpURLConnection urlConnection = null;
				try {
			        String hostname = (String) msg.obj;

			        String[] hostnames = hostname.split("/");
			        for (String token : hostnames) {
			            if (token != null && token.contains(".com")) {
			                hostname = token;
			                break;
			            }
			        }

			        long t1 = System.currentTimeMillis();
			        // The DNS time is the wall-clock time around getByName, in milliseconds,
			        // stored in iDnsTime.
			        InetAddress inetAddr = InetAddress.getByName(hostname);
			        String ip = inetAddr.getHostAddress();
			        inetAddr.getHostName();

			        long t2 = System.currentTimeMillis();

			        mMediaController.get().mReq.sVideoIp = ip;
					mMediaController.get().mReq.sClientIp = CommonUtil
							.getIPAddress(true);
					mMediaController.get().mReq.sAPN = CommonUtils.getCurrAPN();
					mMediaController.get().mReq.sNetType = CommonUtils
							.getCurrNetTypeName();
			        mMediaController.get().mReq.tNetLatency.iDnsTime = (int) (t2 - t1);

			        mMediaController.get().mReq.tNetLatency.iConnectTime = System.currentTimeMillis();
			        // The connect time is a plain HTTP connect to the resolved IP on the default
			        // port. The collected flag is set only if every step up to here succeeded; any
			        // exception leaves it false, so no report is sent.
			        urlConnection = (HttpURLConnection) new URL("http://" + ip).openConnection();
			        urlConnection.connect();
			        mMediaController.get().mReq.tNetLatency.iConnectTime = System.currentTimeMillis() - mMediaController.get().mReq.tNetLatency.iConnectTime;

			        mMediaController.get().mHasVideoUrlInfoCollected.set(true);
		        } catch (Exception e) {
		            e.printStackTrace();
			    } finally {
			        if (urlConnection != null) {
			            urlConnection.disconnect();
			        }
			    }
				break;
			default:
				break;
			}
		}

	}
    /**
     * One-shot listener called once from onPrepared and then cleared there.
     */
    BVideoView.OnPreparedListener onPreparedListener = null;
    /**
     * Monitor shared by both handlers: MSG_WHAT_PLAY waits on it in the background and the error
     * or completion cases notify it on the main thread.
     */
    private final Object SYNC_Playing = new Object();

    @Override
    public void onDismiss() {
        // Restores the down arrow whenever the definition popup closes, including by an outside
        // tap.
        setRightIcon(R.drawable.box_media_controller_definition_triangle_down_icon, mDefinitionTv);
    }

    /**
     * Makes sure the first-playback danmaku load in the info case happens once per controller.
     */
    private boolean isBegin = false;
    private void updateLastVideoPositionRecord(int mVideoPosition, int mVideoDuration){
        // Saves only positions more than 60 s from both the start and the end: for a 600 s video,
        // 61–539 is saved and 30 or 570 is not. A vid is required.
        if(!TextUtils.isEmpty(mVid) && mVideoPosition > 60 && mVideoPosition < mVideoDuration - 60){
            if(DBCache.getInstance().getObject(BoxLargeVideoMomentActivity.DB_KEY_LAST_VIDEO_POSITION) == null){
                ArrayList<String[]> initVideoPosis = new ArrayList<String[]>();
                String[] vidAndposition = {mVid, mVideoPosition + ""};
                initVideoPosis.add(vidAndposition);
                DBCache.getInstance().add(BoxLargeVideoMomentActivity.DB_KEY_LAST_VIDEO_POSITION, initVideoPosis);
                BoxLog.d(TAG, "null add " + vidAndposition[0]);
            } else {
                ArrayList<String[]> posis = (ArrayList<String[]>) DBCache.getInstance().getObject(BoxLargeVideoMomentActivity.DB_KEY_LAST_VIDEO_POSITION);
                Iterator<String[]> ite = posis.iterator();
                // Every entry for this vid is removed first, so each vid appears once and the
                // newest entry goes to the end.
                while (ite.hasNext()) {
                    String[] vidAndposition = ite.next();
                    if (mVid.equals(vidAndposition[0])) {
                        BoxLog.d(TAG, "update " + vidAndposition[0]);
                        ite.remove();
                    }
                }
                String[] vidAndposition = {mVid, mVideoPosition + ""};
                BoxLog.d(TAG, "add " + vidAndposition[0]);
                // Holds at most 10 entries: at 10, the oldest (index 0) is removed before
                // appending the new one.
                if (posis.size() >= 10) {
                    posis.remove(0);
                    BoxLog.d(TAG, "more than 10");
                }
                posis.add(vidAndposition);
                DBCache.getInstance().set(BoxLargeVideoMomentActivity.DB_KEY_LAST_VIDEO_POSITION, posis);
            }
        }
    }

    /**
     * Returns the saved seconds for mVid from the first matching entry, or 0 when there is no vid,
     * no list or no match.
     */
    private int getLastVideoPositionRecord(){
        int videoDura = 0;
        if(!TextUtils.isEmpty(mVid)) {
            if(DBCache.getInstance().getObject(BoxLargeVideoMomentActivity.DB_KEY_LAST_VIDEO_POSITION) != null ){
                ArrayList<String[]> posis = (ArrayList<String[]>) DBCache.getInstance().getObject(BoxLargeVideoMomentActivity.DB_KEY_LAST_VIDEO_POSITION);
                Iterator<String[]> ite = posis.iterator();
                while (ite.hasNext()) {
                    String[] vidAndposition = ite.next();
					if (!TextUtils.isEmpty(mVid)
							&& mVid.equals(vidAndposition[0])) {
                        BoxLog.d(TAG, mVid + " " + vidAndposition[1]);
                        videoDura = Integer.valueOf(vidAndposition[1]);
                        break;
                    }
                }
            }
        }
        return videoDura;
    }
}

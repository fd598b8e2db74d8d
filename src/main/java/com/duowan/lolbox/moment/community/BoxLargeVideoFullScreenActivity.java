/*
 * Plays a large video in a landscape, full-screen window with a danmaku overlay. onCreate sets the
 * window flags and then calls initView, initListener and initData in that order. The media
 * controller built in initView must exist before listeners are attached to it and before initData
 * gives it a title and URLs. A vid extra starts a network lookup whose reply creates the danmaku
 * manager and hands the clarity URLs to the controller; a bare URL extra plays that one URL with
 * danmaku hidden; with neither extra the activity finishes. A back press in landscape only exits
 * if it is repeated within one second.
 */
package com.duowan.lolbox.moment.community;

import MDW.MomentContentRsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.cyberplayer.core.BVideoView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.danmaku.BoxDanmakuEmoticonController;
import com.duowan.lolbox.danmaku.BoxDanmakuManager;
import com.duowan.lolbox.danmaku.BoxDanmakuPagerAdapter;
import com.duowan.lolbox.danmaku.BoxSurfaceView;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.view.BoxMediaController;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetLargeVideoDetail;
import com.duowan.lolbox.service.PreferenceService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class BoxLargeVideoFullScreenActivity extends BoxBaseActivity {

	/**
	 * Each extra key is prefixed with this tag, e.g. EXTRA_VID becomes
	 * "BoxLargeVideoFullScreenActivity_Extra_Vid".
	 */
	public static final String TAG = BoxLargeVideoFullScreenActivity.class.getSimpleName()+"_";

	public static final String EXTRA_VID = TAG + "Extra_Vid";

	public static final String EXTRA_URL = TAG + "Extra_Url";

	public static final String EXTRA_TITLE = TAG + "Extra_Title";

	public static final String IP = "/apiVideoesNormalDuowan.php?action=f&vid=";

	private BVideoView mBVideoView;

	private BoxMediaController mMediaController;

	private BoxMediaController.IBoxMediaController mIBoxMediaController;// 回调clarity点击后的结果

	private BoxDanmakuEmoticonController danMuKuController;

	/**
	 * Released and set to null in onDestroy, so every other use checks it for null first.
	 */
	private IDanmakuView mDanmakuView;

	private BoxSurfaceView mSurfaceView;

	/**
	 * Stays null unless a vid lookup returns a positive moment id on API 14 or later; every use
	 * checks it for null.
	 */
	private BoxDanmakuManager mBoxDanmakuManager;// 弹幕管理类

	private LargeVideoFullScreenUiHandler mHandler;

	/**
	 * Set in onPause, so onResume only resumes the controller after a real pause and not on the
	 * first start.
	 */
	private boolean mFlagPaused = false;

	/**
	 * True from the first back press until the second press or until message 101 arrives one
	 * second later.
	 */
	private boolean mFlagKeyCodeBackOnce = false;

	/**
	 * Keyed by clarity index; filled only on the URL path, with its single entry at key 0.
	 */
	private SparseArray<String> mVideoUrls = null;

	/**
	 * Last emoticon path picked in the danmaku panel; it is assigned only by the picker callback
	 * and is sent together with the typed text.
	 */
	private String currentSelectPath;

	private SharedPreferences mSharedPref;

	private String mVid;

	private String mUrl;

	private String mTitle;

	private View mAnchor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int FLAG_FULLSCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
		// Keeps the screen on during playback; onDestroy clears this flag.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Starts locked to landscape; the onPrepared callback below may lift the lock later.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.box_large_video_full_screen_activity);
		BVideoView.setAKSK("YOUR_BAIDU_ACCESS_KEY", "YOUR_BAIDU_SECRET_KEY");// 百度播放器sdk所需
		mHandler = new LargeVideoFullScreenUiHandler(this);
		// Uses preference keys declared on BoxLargeVideoMomentActivity for the gesture tip and
		// default definition.
		mSharedPref = LolBoxApplication.getInstance().getSharedPreferences("pref_key_fun_box_moment", Context.MODE_PRIVATE);
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		mAnchor = findView(R.id.controller_anchor_layout);
		mBVideoView = (BVideoView) findView(R.id.b_video_view);
		mDanmakuView = (DanmakuSurfaceView) findViewById(R.id.danmaku_view);
		mSurfaceView = (BoxSurfaceView) findViewById(R.id.special_surfaceview);
		// 透明的SurfaceView叠加在视频之上
		mSurfaceView.setZOrderMediaOverlay(true);
		mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		mBVideoView.showCacheInfo(false);
		// A true preference selects decode mode 1 (software); false selects mode 0 (hardware).
		if (PreferenceService.getInstance().getLargeVidDecorderType()) {
			mBVideoView.setDecodeMode(1);// 软解
		} else {
			mBVideoView.setDecodeMode(0);// 硬解
		}
		mMediaController = new BoxMediaController(this);
		mMediaController.setOnPreparedListener(new BVideoView.OnPreparedListener() {

			@Override
			public void onPrepared() {
				// Three seconds after the video is prepared, the orientation lock is lifted only
				// if the activity is still alive and system auto-rotate reads 1. isDestroyed
				// exists only from API 17, so older devices rely on isFinishing alone.
				mBVideoView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())
								&& Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)
								== 1) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						}
						
					}
				}, 3000);
			}
		});
		mMediaController.setMediaPlayer(mBVideoView);
		mMediaController.setAnchorView(mAnchor);// 设置锚点View
		mMediaController.setFullScreenEnable(false);//全屏界面
		// 第一次播放时提示手势条
		if (mSharedPref.getBoolean(BoxLargeVideoMomentActivity.PREF_KEY_GESTURE_TIP, true)) {
			mMediaController.setGestureTipsLayoutVisibility(View.VISIBLE);
			mSharedPref.edit().putBoolean(BoxLargeVideoMomentActivity.PREF_KEY_GESTURE_TIP, false).commit();
		} else {
			mMediaController.setGestureTipsLayoutVisibility(View.GONE);
		}
		// Must stay paired with the unregister call in onDestroy.
		EventBus.getDefault().register(mMediaController);// 事件注册

		// The first callback stores the chosen emoticon path; the click listener switches the
		// controller to emoji-only input.
		danMuKuController = new BoxDanmakuEmoticonController(this, new BoxDanmakuPagerAdapter.ISelectDanmaListener() {
			@Override
			public void onClickDanmu(String path) {
				currentSelectPath = path;
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaController.onlyShowEmoji();
			}
		});
		mMediaController.setBoxDanmaKuController(danMuKuController);
		mMediaController.setDanmakuView(mDanmakuView);
		// The toggle uses the same sendMsgs(0, 1) and removeMsgs(0, 1) pair as onResume and
		// onPause. It does nothing until the manager exists.
		mMediaController.setDanmakuSwitch(new BoxMediaController.IDanmakuSwitch() {// 弹幕开关回调

			@Override
			public void onDanmakuSwitch(boolean isOn) {
				if (mBoxDanmakuManager != null) {
					if (isOn) {
						mBoxDanmakuManager.sendMsgs(0, 1);
					} else {
						mBoxDanmakuManager.removeMsgs(0, 1);
					}
				}
			}
		});
		
	}

	@Override
	protected void initListener() {
		/** 保存清晰度和手势提示设置的回调 */
		mIBoxMediaController = new BoxMediaController.IBoxMediaController() {
			@Override
			public void setDefaultDefinition(int defaultDefinition) {
				// commit writes synchronously, so the choice is stored before the call returns.
				mSharedPref.edit().putInt(BoxLargeVideoMomentActivity.PREF_KEY_DEFINITION, defaultDefinition).commit();
			}

			@Override
			public void setPrefKeyGestureTips(boolean value) {
				mSharedPref.edit().putBoolean(BoxLargeVideoMomentActivity.PREF_KEY_GESTURE_TIP, value).commit();
			}
		};
		mMediaController.setIBoxMediaController(mIBoxMediaController);
		mMediaController.setOnSendDanmaku(new BoxMediaController.ISendDanmaku() {
			
			@Override
			public void onSendDanmaku(String msg) {
				// A danmaku is sent only if it has text or a picked emoticon, danmaku is enabled
				// in preferences, and the manager exists. It is stamped with the current playback
				// position in milliseconds.
				if ((!TextUtils.isEmpty(msg) || !TextUtils.isEmpty(currentSelectPath)) 
						&& PreferenceService.getInstance().isDanmakuOn()
						&& mBVideoView != null && mBoxDanmakuManager != null) {// 弹幕发送
					mBoxDanmakuManager.sendDanmaku(msg, currentSelectPath, mBVideoView.getCurrentPositionInMsec());
				}
			}
		});
	}
	
	@Override
	public void initData() {
		// 从Intent中获取VideoPath数据地址
		mVid = getIntent().getStringExtra(EXTRA_VID);
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		mTitle = getIntent().getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(mTitle)) {
			mMediaController.setTitle(mTitle);
		}
		// A vid takes priority over a URL; only the vid path gets danmaku, because it yields a
		// moment id.
		if (!TextUtils.isEmpty(mVid)) {
			getMomId(mVid);// 获取视频的momid和不同清晰度的url
		} else if (!TextUtils.isEmpty(mUrl)) {
			hideDanmakuFun();// 直接传入url，则不需要弹幕功能
			mVideoUrls = new SparseArray<String>();
			mVideoUrls.put(0, mUrl);
			// Selects index 0, the only entry; mVid is empty on this path.
			mMediaController.initVideoPathAndSetMediaController(mVideoUrls, 0, mVid, 0);
			mMediaController.playAction();
		} else {
			finish();
		}
	}
	
	/**
	 * Hides both the controller's danmaku UI and the overlay views, used when no moment id is
	 * available.
	 */
	public void hideDanmakuFun() {
		mMediaController.hideDanmakuView();
		mMediaController.setHideDanmakuForDownload();
		mDanmakuView.hide();
		mSurfaceView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mFlagPaused){
			mMediaController.onResume();
		}
		if (mBoxDanmakuManager != null) {
			mBoxDanmakuManager.release();
		}
		mFlagPaused = false;
		// Resumes the danmaku view only if it is prepared and paused, which is the state onPause
		// leaves it in.
		if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
			mDanmakuView.resume();
		}
		if (mBoxDanmakuManager != null) {
			mBoxDanmakuManager.sendMsgs(0, 1);
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the controller can lay out again once the lock is lifted and the device
		// rotates.
		mMediaController.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mFlagPaused = true;
		mMediaController.onPause();
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.pause();
		}
		if (mBoxDanmakuManager != null) {
			mBoxDanmakuManager.removeMsgs(0, 1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only landscape is handled here; in portrait the key falls through to the default
		// handling. The first press arms the flag, schedules reset message 101 after 1000 ms,
		// shows a toast and returns false without calling super. A second press within that second
		// cancels the reset and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 全屏界面只需要处理横屏状态下点击退出
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!mFlagKeyCodeBackOnce) {
					mHandler.removeMessages(101);
					mFlagKeyCodeBackOnce = true;
					mHandler.sendEmptyMessageDelayed(101, 1000);
					BoxToast.text("再点击一次退出全屏");
					return false;
				} else {
					mHandler.removeMessages(101);
					mFlagKeyCodeBackOnce = false;
					finish();
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps the download id to its hashed file name at index 0. It returns the absolute path only
	 * if the provider marks the download done and the file exists; otherwise it returns null.
	 */
	public String checkDownFile(String downId) {
		String fileName = DownloadService.getMd5FileName(downId, 0);
		String path = null;
		if (DownloadProvider.checkDlFileDone(fileName)) {
			DebugLog.d(TAG, "fileName: " + fileName);
			File lfile = new File(DownloadService.getFilePath(fileName));
			if (lfile.exists()) {
				path = lfile.getAbsolutePath();
			}
		}
		return path;
	}
	
	@Override
	protected void onDestroy() {
		// The danmaku view and manager are released before the controller is unregistered and
		// released.
		if (mDanmakuView != null) {
			mDanmakuView.release();
			mDanmakuView = null;
		}
		if (mBoxDanmakuManager != null) {// 退出的时候把信息清空
			mBoxDanmakuManager.release();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		EventBus.getDefault().unregister(mMediaController);// 事件注销
		mMediaController.releaseController();
		super.onDestroy();
	}
	
	private void getMomId(String vid) {
		try {
			// A non-numeric vid makes parseLong throw; the catch below shows an error toast and
			// finishes. A reply that arrives after destruction, or with a code other than SUCCESS,
			// is ignored.
			final ProGetLargeVideoDetail proGetLargeVideoDetail = new ProGetLargeVideoDetail(Long.parseLong(vid));
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
					if (isActivityDestroyed()) {
						return;
					}
					if (code != ResponseCode.SUCCESS) {
						return;
					} else {
						MomentContentRsp result = proGetLargeVideoDetail.getHandleResult(dataFrom);
						if (result != null && result.tMoment != null) {
							// The danmaku manager is created before the URLs are passed to the
							// controller.
							initDanmakuManager(result.tMoment.lMomId);
							BoxLargeVideoMomentActivity.initVidUrls(result.tMoment.tLargeVideoDetail, mMediaController, mSharedPref);
						} 
					}
				}
			}, CachePolicy.ONLY_NET, proGetLargeVideoDetail);
		} catch (Exception e) {
			e.printStackTrace();
			BoxToast.error("改视频不能播放");
			finish();
		}
	}
	
	private void initDanmakuManager(long momId) {
		// The manager is created at most once, only for a positive moment id on API 14 or later.
		if (momId > 0 && mBoxDanmakuManager == null && Build.VERSION.SDK_INT >= 14) {// 初始化弹幕manager
			mBoxDanmakuManager = new BoxDanmakuManager(momId, mDanmakuView, mBVideoView, mSurfaceView);
			mMediaController.setBoxDanmakuManager(mBoxDanmakuManager);
		}
	}
	
	/**
	 * 重置返回键双击标记的Handler;静态内部类持有外部类的弱引用
	 */
	public static class LargeVideoFullScreenUiHandler extends Handler {
		/**
		 * A weak reference, so a pending message 101 does not keep a finished activity reachable.
		 */
		final private WeakReference<BoxLargeVideoFullScreenActivity> mContext;

		public LargeVideoFullScreenUiHandler(BoxLargeVideoFullScreenActivity activity) {
			mContext = new WeakReference<BoxLargeVideoFullScreenActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BoxLargeVideoFullScreenActivity activity = mContext.get();
			if (activity != null && !activity.isActivityDestroyed()) {
				switch (msg.what) {
				// Clears the double-back flag one second after the first press.
				case 101:
					activity.mFlagKeyCodeBackOnce = false;
					break;
				default:
					break;
				}
			}
		}
	}
}

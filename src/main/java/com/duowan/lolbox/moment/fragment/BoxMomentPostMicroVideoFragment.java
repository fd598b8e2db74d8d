/*
 * Shows a looping preview of a local video for a moment post, lets the user open it full screen,
 * and uploads it with the typed text. onCreateView runs initView, initData and initListener in
 * that order. initView finds the views and creates the screen observer, initData sizes and starts
 * the preview and prepares the data-usage tip, and initListener wires the preview tap and
 * screen-off handling. The full-screen player is a window-level layout created on the first tap
 * and reused after that. Posting asks for confirmation on a non-wifi network only when the video
 * was recorded locally.
 */
package com.duowan.lolbox.moment.fragment;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.microvideo.ScreenStateChangeObserver;
import com.duowan.lolbox.utils.NetUtils;
import com.duowan.lolbox.view.DuowanVideoView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 发布 视频动态fragment
 */
public class BoxMomentPostMicroVideoFragment extends BoxMomentPostBaseFragment {

	/**
	 * Created in initView and released in onDestroy; initListener uses it, so initView must run
	 * before initListener.
	 */
	private ScreenStateChangeObserver mScreenObserver;
	/** 是否是本地拍摄视频上传 */
	public static final String EXTRA_IS_LOCAL_VIDEO_UPLOAD = "extra_is_local_video_upload";
	/**
	 * Read from the activity intent in initData; when false, postMoment uploads straight away
	 * without the data-usage dialog.
	 */
	private boolean isLocalVideoUpload = false;
	private DuowanVideoView videoView;
	private LinearLayout videoViewLayout;
	/**
	 * Null until the first full-screen request; onResume, onScreenOff and onDestroy check it for
	 * null before touching it or fullVideoView.
	 */
	private RelativeLayout fullVideoViewLayout;
	private VideoView fullVideoView;
	private TextView netTipTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", "VideoRecord");
		// Sends an analytics event tagging the shortcut source as video recording, once per
		// fragment creation.
		MobclickAgent.onEvent(getActivity(), "main_tab_shortcut_source_click", map);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_moment_post_video_fragment, container, false);
		
		initView(view);
		// initData reads views found by initView, and initListener overrides a listener set in
		// initData, so this order matters.
		initData();
		initListener();
		
		return view;
	}
	
	@Override
	public void initData() {
		super.initData();
		actionBar.setTitle("发布动态");
		isLocalVideoUpload = getActivity().getIntent().getBooleanExtra(EXTRA_IS_LOCAL_VIDEO_UPLOAD, false);
		
		// 120 dp in pixels; on a screen with density 2.0 this gives 240.
		int dpVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		float width;
		float height;
		// videoWidth and videoHeight come from the base class; -1 for either one sends the size to
		// the default landscape box.
		if (videoWidth != -1 && videoHeight != -1 && videoHeight > videoWidth) {
			// 竖屏视频：高度固定，宽度按比例缩放
			height = dpVal;
			// Example: a 540x960 video with dpVal 240 gives a width of 540*240/960 = 135, so the
			// box is 135x240.
			width = videoWidth * dpVal / videoHeight;
		} else {
			// 其余情况使用默认的横屏尺寸
			width = dpVal;
			// Integer math: 240*3/5 = 144, so the default box is 240x144.
			height = dpVal * 3/5;
		}
		LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
		rlp.width = (int)width;
		rlp.height = (int)height;
		videoView.setLayoutParams(rlp);
		
		videoView.setVideoPath(localPath);
		videoView.setSoundEffectsEnabled(false);
		videoViewLayout.requestFocus();
		videoViewLayout.setClickable(true);
		// initListener runs after this and sets a new click listener on the same layout, which
		// replaces this one.
		videoViewLayout.setOnClickListener(this);
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting on completion makes the preview loop endlessly.
				videoView.start();
			}
		});
		
		videoView.start();
		
		// 显示文件大小
		File vid = new File(localPath);
		long vidSize = vid.length();
		// Bytes to megabytes. Example: 1,572,864 bytes give 1.5, printed as "1.5"; the #.##
		// pattern drops trailing zeros, so 3.0 prints as "3".
		double sizeInM = vidSize/1024.0/1024.0;
		DecimalFormat df = new DecimalFormat("#.##");
		netTipTv.setText("没有wifi,上传视频约需" + df.format(sizeInM) + "M流量");
		// The text is always filled in so that a later NetworkTypeChangeEvent can show a complete
		// tip; this line only turns it on and never hides it.
		if (HttpCore.getInstance().getNetworkType() != ConnectivityManager.TYPE_WIFI) {
			netTipTv.setVisibility(View.VISIBLE);
		}
		
		contentEditText.setHint("告诉玩家你的动态吧,限40个字之内");
		// The length filter enforces the 40-character limit that the hint text only announces.
		contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
	}
	
	/** 监听网络改变 */
	public void onEventMainThread(NetworkTypeChangeEvent event) {
		// 假如wifi状态
		if (event.getCurrentType() == ConnectivityManager.TYPE_WIFI) {
			// Keeps the tip in step with network changes after initView's first check: hidden on
			// wifi, shown on any other type.
			netTipTv.setVisibility(View.GONE);
		} else {
			netTipTv.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	public void initListener() {
		super.initListener();
		videoViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full screen starts first, then the small preview stops, so only one player runs
				// at a time.
				showVideoViewFull(localPath);
				videoView.stopPlayback();
			}
		});
		
		
		// Only the screen-off event acts. It hides the full-screen player and restarts the small
		// preview, as a tap on the overlay does.
		mScreenObserver.requestScreenStateUpdate(new ScreenStateChangeObserver.ScreenStateChangeListener() {
			
			@Override
			public void onScreenOn() {
				//noop 
				
			}
			
			@Override
			public void onScreenOff() {
				if (fullVideoViewLayout != null) {
					fullVideoViewLayout.setVisibility(View.GONE);
					fullVideoView.stopPlayback();
					
					videoView.setVideoPath(localPath);
					videoView.setSoundEffectsEnabled(false);
					videoView.start();
				}
				
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment hides any full-screen player and reloads the preview with
		// setVideoPath, so it plays from the start.
		if (fullVideoViewLayout != null) {
			fullVideoViewLayout.setVisibility(View.GONE);
			fullVideoView.stopPlayback();
		}
		videoView.setVideoPath(localPath);
		videoView.setSoundEffectsEnabled(false);
		videoView.start();
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		videoView = (DuowanVideoView) view.findViewById(R.id.moment_post_videoview);
		videoViewLayout = (LinearLayout) view.findViewById(R.id.moment_post_videoview_layout);
		netTipTv = (TextView) view.findViewById(R.id.moment_post_net_tip_tv);
		
		mScreenObserver = new ScreenStateChangeObserver(getActivity());
		
		if (NetUtils.getMyNetworkType(getActivity()) != ConnectivityManager.TYPE_WIFI) {
			netTipTv.setVisibility(View.VISIBLE);
		} else {
			netTipTv.setVisibility(View.GONE);
		}
	}
	
	public void showVideoViewFull(final String localPath) {
		 
		if (fullVideoViewLayout == null) {
			// The back key hides the overlay, and the event is still passed on to super.
			fullVideoViewLayout = new RelativeLayout(getActivity()) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
						fullVideoViewLayout.setVisibility(View.GONE);
					}
					return super.dispatchKeyEvent(event);
				}
			};
			WindowManager winMgr = getActivity().getWindowManager();
			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(); 
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
			fullVideoViewLayout.setBackgroundColor(getResources().getColor(R.color.black));
			// Added to the activity's window manager once and removed only in onDestroy; later
			// calls only toggle visibility.
			winMgr.addView(fullVideoViewLayout, wlp);
			
			fullVideoView = new VideoView(getActivity());
			fullVideoView.setBackgroundColor(getResources().getColor(R.color.lolbox_videoview_background));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			fullVideoViewLayout.addView(fullVideoView, rlp);
			
			fullVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					fullVideoView.start();
				}
			});
			
			// Tapping the overlay closes full screen and reloads the small preview with its sound
			// effects off.
			fullVideoViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fullVideoViewLayout.setVisibility(View.GONE);
					fullVideoView.stopPlayback();
					
					videoView.setVideoPath(localPath);
					videoView.setSoundEffectsEnabled(false);
					videoView.start();
					
				}
			});
			
			fullVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					BoxToast.error("视频播放失败！");
					// Returning false lets VideoView go on with its own error handling after the
					// toast.
					return false;
				}
			});
		}
		
		fullVideoViewLayout.setVisibility(View.VISIBLE);
		videoView.setSoundEffectsEnabled(false);
		// The path is set on every show, so full-screen playback restarts from the beginning each
		// time.
		fullVideoView.setVideoPath(localPath);
		fullVideoView.requestFocus();
		fullVideoView.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fullVideoViewLayout != null) {
			WindowManager winMgr = getActivity().getWindowManager();
			// The overlay was added to the window manager, so it is removed here and the field is
			// nulled.
			winMgr.removeView(fullVideoViewLayout);
			fullVideoViewLayout = null;
		}
		
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The action bar's right view is the post button.
		if (v == actionBar.getRightView()) {
			postMoment();
		}
	}
	
	/** 判断当前网络是不是wifi状态还是未识别/未知状态 */
	public boolean isWifiStateOrUnknowState() {
		int mobileStatus = NetUtils.getMyNetworkType(getActivity());
		// True on wifi or when the network helper reports 5; any other value makes postMoment ask
		// before uploading a locally recorded video.
		return mobileStatus ==  ConnectivityManager.TYPE_WIFI || mobileStatus == 5;
	}
	
	/** 显示提示用户耗费流量的对话框 */
	public void showTipDialog() {
		BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
		dialog.setMessage("当前网络可能消耗流量，确定要上传？");
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Button 0 confirms and uploads with the current text. Any other button hides the
				// loading view and re-enables the post button so the user can try again.
				if (which == 0) {
					dialog.dismiss();
					String sContent = contentEditText.getText().toString();
					uploadVideoAudioAndPostMoment(sContent, localPath, eFilterCond);
				} else {
					loadingView.setVisibility(View.GONE);
					actionBar.getRightView().setEnabled(true);
				}
				
			}
		});
		dialog.show();
	}
	
	@Override
	public void postMoment() {
		// 发表动态
		if (canPostMoment(4)) {
			// 检查当前网络状态
			if (!isWifiStateOrUnknowState() && isLocalVideoUpload) { // 假如不是wifi状态，弹出提示框告诉相关用户
				showTipDialog();
			} else {
				String sContent = contentEditText.getText().toString();
				uploadVideoAudioAndPostMoment(sContent, localPath, eFilterCond);
			}
			
		}
	}

}

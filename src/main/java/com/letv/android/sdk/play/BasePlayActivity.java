/*
 * Hosts the player screen, with an upper area for the video and a lower area that only portrait
 * mode shows. onCreate inflates the layout, stores the application context in SdkContext, reads
 * the launch mode from the intent, finds the containers, play fragment and gesture layout, then
 * builds a controller and applies the layout for the current orientation. Launch modes 1, 2, 3 and
 * 5 each create a DefaultPlayController with play type 0, 1, 2 and 3, register it as the
 * fragment's player listener and call init on it. onNewIntent stops the current video, resets the
 * old controller and repeats the mode, controller and layout steps. Key presses go to the
 * controller first.
 */
package com.letv.android.sdk.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.android.sdk.data.R;
import com.letv.android.sdk.play.controller.DefaultPlayController;
import com.letv.android.sdk.play.controller.PlayController;
import com.letv.android.sdk.play.utils.LetvPlayGestureLayout;
import com.letv.android.sdk.play.utils.PlayStatusManager;
import com.letv.android.sdk.play.utils.PlayUIUtils;

import java.util.HashMap;

/**
 * 提供播放宿主的相关Activity;
 * 
 * 
 */
public class BasePlayActivity extends LetvBaseActivity{
	/**
	 * Registered in onResume and unregistered in onPause, so it gets connectivity, time-tick and
	 * battery broadcasts only while the activity is in the foreground.
	 */
	private BroadcastReceiver statusReceiver = new PlayStatusReceiver(this);
	/**
	 * 保存视频信息：video_1, video_2, ap, 频道 ch, 视频id vid, 视频名称 videoName
	 * 
	 * @param map
	 */
	public static void saveVideoInfo(HashMap map) {
		// Each key is cast to String, so a value of another type throws ClassCastException; a
		// missing key passes null to its setter.
		com.letv.android.sdk.bean.PlayVideoInfo.getInstance().setVideo1((String) map.get("video_1"));
		com.letv.android.sdk.bean.PlayVideoInfo.getInstance().setVideo2((String) map.get("video_2"));
		com.letv.android.sdk.bean.PlayVideoInfo.getInstance().setAp((String) map.get("ap"));
		com.letv.android.sdk.bean.PlayVideoInfo.getInstance().setCh((String) map.get("ch"));
		com.letv.android.sdk.bean.PlayVideoInfo.getInstance().setVid((String) map.get("vid"));
		com.letv.android.sdk.bean.PlayVideoInfo.getInstance().setVideoName((String) map.get("videoName"));
	}
	/** 上层容器layout */
	protected FrameLayout upperLayout;
	/** 上层容器 */
	protected FrameLayout upperContainer;

	/** 下层容器layout */
	protected RelativeLayout lowerLayout;

	/** 播放器手势控制布局 */
	protected LetvPlayGestureLayout gestureLayout;

	/**
	 * Stays null until initController meets launch mode 1, 2, 3 or 5, so every use checks for null
	 * first.
	 */
	public PlayController controller;

	protected BasePlayFragment playFragment;
	/**
	 * Points to the same object as controller and is assigned next to it in initController.
	 */
	PlayControllerBase playerController;


	/**
	 * 启动播放器
	 * 
	 * @param context
	 * @param videoPath
	 */
	public static void launch(Context context,String videoPath) {
		Intent i = new Intent(context, BasePlayActivity.class);
		// Launch mode 1 makes initController build a controller with play type 0.
		i.putExtra("launchMode", 1);
		i.putExtra("uri", videoPath);
		i.putExtra("playMode", 1);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
		// is not an Activity, such as a service or the application context.
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	/**
	 * Taken from the "launchMode" extra and 0 when the extra is absent; 0 matches no branch in
	 * initController.
	 */
	private int launchMode;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that readLaunchMode reads the new extras and not the ones
		// the activity was created with.
		setIntent(intent);
		// Pauses and stops the video that is playing before a new controller takes over the
		// fragment.
		playFragment.pausePlayback();
		playFragment.stopPlayback();
		if (controller != null) {
			// The old controller is reset but not destroyed; if the new mode matches no branch, it
			// stays as the controller.
			controller.reset();
		}
		readLaunchMode();
		initController();
		updateLayoutForOrientation();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letv_pl_activity_play);


		// Stores the application context rather than the activity, so the static field does not
		// hold this activity after it is destroyed.
		com.letv.android.sdk.core.SdkContext.appContext = this.getApplicationContext();

		// Must run before initController, which branches on launchMode.
		readLaunchMode();

		upperLayout = (FrameLayout) findViewById(R.id.play_upper_layout);
		upperContainer = (FrameLayout) findViewById(R.id.play_upper);
		lowerLayout = (RelativeLayout) findViewById(R.id.play_lower);
		// Found after setContentView has inflated the layout; initController needs this fragment,
		// because it calls setPlayerListener and clearSeekFlag on it.
		playFragment = (BasePlayFragment) getSupportFragmentManager()
				.findFragmentById(R.id.play_fragment);
		gestureLayout = (LetvPlayGestureLayout) findViewById(R.id.play_gestrue);
		initController();
		// Runs after initController so that the new controller also gets onScreenChanged for the
		// starting orientation.
		updateLayoutForOrientation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			IntentFilter filter = new IntentFilter();
			// Listens for network connectivity changes, the once-a-minute time tick and battery
			// state changes.
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction("android.intent.action.TIME_TICK");
			filter.addAction("android.intent.action.BATTERY_CHANGED");
			this.registerReceiver(statusReceiver, filter);
		} catch (Exception e) {
			// A failed registration is only printed, so resuming goes on and PlayStatusManager is
			// still told about it.
			e.printStackTrace();
		}
		PlayStatusManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, for example when registration in onResume failed; the catch absorbs
			// this.
			this.unregisterReceiver(statusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizes the upper layout and shows or hides the lower one whenever the orientation
		// changes without the activity being recreated.
		updateLayoutForOrientation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller, when there is one, gets the first chance at every key.
		if (controller != null && controller.handleKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	private void readLaunchMode() {
		launchMode = getIntent().getIntExtra("launchMode", 0);
	}

	private void initController() {

		// Only the play type differs between branches: mode 1 gives play type 0, mode 2 gives 1,
		// mode 3 gives 2 and mode 5 gives 3; mode 4 or any other value creates no controller.
		if (launchMode == 1) {
			DefaultPlayController defaultController = new DefaultPlayController(this);
			controller = defaultController;
			// The listener is registered on the fragment's VideoView before init is called on the
			// controller.
			this.playFragment.setPlayerListener(defaultController);
			controller.setPlayType(0);
			controller.init();
			playerController = controller;
			// Sets the fragment's suppressSeek to false so that its onResume may seek back to the
			// saved position.
			playFragment.clearSeekFlag();

		} else if (launchMode == 2) {
			DefaultPlayController defaultController = new DefaultPlayController(this);
			controller = defaultController;
			this.playFragment.setPlayerListener(defaultController);
			controller.setPlayType(1);
			controller.init();
			playerController = controller;
			playFragment.clearSeekFlag();

		} else if (launchMode == 3) {
			DefaultPlayController defaultController = new DefaultPlayController(this);
			controller = defaultController;
			this.playFragment.setPlayerListener(defaultController);
			controller.setPlayType(2);
			controller.init();
			playerController = controller;
			playFragment.clearSeekFlag();

		}else if (launchMode == 5) {

			DefaultPlayController defaultController = new DefaultPlayController(this);
			controller = defaultController;
			this.playFragment.setPlayerListener(defaultController);
			controller.setPlayType(3);
			controller.init();
			playerController = controller;
			playFragment.clearSeekFlag();
		}
	}

	private void updateLayoutForOrientation() {
		boolean isLandscape = PlayUIUtils.isLandscape(this);
		// In landscape the upper layout takes the full-screen size and the lower layout is hidden;
		// portrait restores the portrait size, leaves full screen and shows the lower layout.
		if (isLandscape) {
			PlayUIUtils.setLandscapeSize(upperLayout);
			PlayUIUtils.fullScreen(this);
			lowerLayout.setVisibility(View.GONE);
		} else {
			PlayUIUtils.setPortraitSize(upperLayout);
			PlayUIUtils.cancelFullScreen(this);
			lowerLayout.setVisibility(View.VISIBLE);
		}
		// The controller is told about the orientation only after the layout has been updated.
		if (controller != null) {
			controller.onScreenChanged(isLandscape);

		}
	}

	public final FrameLayout getUpperContainer() {
		return upperContainer;
	}

	public final RelativeLayout getLowerLayout() {
		return lowerLayout;
	}

	public final BasePlayFragment getPlayFragment() {
		return playFragment;
	}

	public final LetvPlayGestureLayout getGestureLayout() {
		return gestureLayout;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Child views are removed before the fields are cleared; after this the container getters
		// return null.
		upperContainer.removeAllViews();
		lowerLayout.removeAllViews();
		upperLayout.removeAllViews();
		if(controller != null) {
			// The controller is destroyed before it is dropped so that it can release its own
			// resources.
			controller.destroy();
		}
		controller = null;
		upperContainer = null;
		lowerLayout = null;
		upperLayout = null;
		
		
	}

}

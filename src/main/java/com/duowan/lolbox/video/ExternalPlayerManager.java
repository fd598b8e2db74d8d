/*
 * Wraps a video-player engine SDK: the constructor initializes the SDK factory, and each later
 * call asks the factory for a fresh engine manager to check installation or start an async install
 * reported to mEngineListener. Playback sends a view intent with the video URI to the engine
 * package's playing activity. getInstance keeps one shared instance built from the first non-null
 * context. Status texts go only to the debug log, and callers may attach a Handler that
 * sendMessage forwards to.
 */
package com.duowan.lolbox.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.baidu.cyberplayer.sdk.BEngineManager;
import com.umeng.analytics.MobclickAgent;

public class ExternalPlayerManager {

	private static final String TAG = ExternalPlayerManager.class
			.getSimpleName();
	private static ExternalPlayerManager mBCyberPlayerEngineManager = null;
	private Context mContext;
	private Activity mActivity;
	
	Handler mHandler;
	public boolean isDebug = true;
	
	private boolean isLibInstalled = false;
	private boolean isLibUnInstalled = false;

	private final int UPDATE_INFO = 0;

	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * Synchronized so concurrent first calls build one instance. Later contexts are ignored, and
	 * while no instance exists a null context returns null.
	 */
	public static synchronized ExternalPlayerManager getInstance(Context context){
		if(mBCyberPlayerEngineManager == null && context != null){
			mBCyberPlayerEngineManager = new ExternalPlayerManager(context);
		}
		return mBCyberPlayerEngineManager;
	}

	public ExternalPlayerManager(Context context) {
		if (context != null) {
			this.mContext = context;
		}

		// mActivity is set only for Activity contexts; an application context leaves it null.
		if (context instanceof Activity) {
			this.mActivity = (Activity)context;
		}
		BCyberPlayerFactory.init(mContext);
	}

	public void playVideo(String videoPath) {
		// The engine check comes first, so a missing engine is reported even when the path is also
		// empty.
		if (!isEngineInstalled()) {
			showToastMessage("CyberPlayerEngine not installed,\n please install it first");
			return;
		}

		if (videoPath == null || videoPath.equals("")) {
			showToastMessage("Please input a valid video path");
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(videoPath);
		intent.setClassName("com.baidu.cyberplayer.engine",
				"com.baidu.cyberplayer.engine.PlayingActivity");
		// Starting an activity from a context that may not be an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		
		mContext.startActivity(intent);
	}
	
	/**
	 * Unlike playVideo, this skips the engine and path checks, and any failure, including a
	 * missing target activity, is logged instead of thrown.
	 */
	public void playVideoByT5CyberPlayer(String videoPath) {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoPath);
			intent.setClassName("com.baidu.cyberplayer.engine",
					"com.baidu.cyberplayer.engine.PlayingActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(uri);
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "Play ActivityNotFoundException");
		} catch (Exception e) {
			Log.e(TAG, "Play Exception");
		}
	}

	/**
	 * 检测是否安装引擎
	 * 
	 * @return true  已安装;<br>
	 *         false  未安装
	 */
	public boolean isEngineInstalled(){
		return BCyberPlayerFactory.createEngineManager().EngineInstalled();
	}
	
	public void installEngine(){
		// mEngineListener is a field initializer, so it exists before any call here.
		BCyberPlayerFactory.createEngineManager().installAsync(mEngineListener);
	}
	
	public void checkEngineInstalled() {
		if(isEngineInstalled()){
			showToastMessage("CyberPlayerEngine Installed.\n");
		}else{		
			installEngine();
		}		
	}

	String[] mRetInfo = { "RET_NEW_PACKAGE_INSTALLED",
			"RET_NO_NEW_PACKAGE", "RET_STOPPED", "RET_CANCELED",
			"RET_FAILED_STORAGE_IO", "RET_FAILED_NETWORK",
			"RET_FAILED_ALREADY_RUNNING", "RET_FAILED_OTHERS",
			"RET_FAILED_ALREADY_INSTALLED", "RET_FAILED_INVALID_APK" };

	/**
	 * Despite the name, this only writes to the debug log, and only while isDebug is true, which
	 * is the default.
	 */
	public void showToastMessage(String mess) {
		if(isDebug){
			Log.d(TAG, "外部播放器:" + mess);
		}
	}
	
	public BEngineManager.OnEngineListener mEngineListener = new EngineListener(this);

	
	public void sendMessage(Message msg){
		// With no handler attached the message is dropped silently.
		if(mHandler != null){
			mHandler.sendMessage(msg);
		}
	}

	public void mobclickAgentOnEvent(Context context){
		if(context != null){
			MobclickAgent.onEvent(context, "video_download_btn_click");
		}
	}
	
}

/*
 * Holds the VideoView inside the player screen and wraps its play, pause, seek, stop and query
 * calls for the hosting activity and its controller. onCreateView inflates the layout and finds
 * the VideoView, and onActivityCreated and onConfigurationChanged give the root view the landscape
 * or portrait size. onResume seeks to the VideoView's saved position when it is nonzero and
 * suppressSeek is false, then starts playback; onPause pauses playback. onDestroyView stops
 * playback and clears the view fields, so after that point each wrapper except isPlaying throws
 * NullPointerException. The MediaPlayer callbacks here do nothing; events reach the controller
 * through the VideoPlayerListener given to setPlayerListener.
 */
package com.letv.android.sdk.play;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.android.sdk.data.R;
import com.media.VideoPlayerListener;
import com.media.VideoView;

/**
 * 播放页面的主容器，视频播放器的显示容器;
 * 
 * 
 */
public class BasePlayFragment extends LetvBaseFragment implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * Set by each playUri or playUriVerbose call and cleared in onDestroyView.
	 */
	private Uri videoUri;
	public VideoView videoView;
	private ViewGroup rootView;
	private Activity hostActivity;
	private VideoPlayerListener playerListener;


	/**
	 * While true, onResume starts playback without seeking to the saved position; clearSeekFlag
	 * sets it back to false.
	 */
	private boolean suppressSeek = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) com.letv.android.sdk.play.utils.PlayUIUtils.inflate(inflater,
				R.layout.letv_pl_fragment_play);

		// Only valid between onCreateView and onDestroyView; setPlayerListener and the playback
		// wrappers must be called in that span.
		videoView = (VideoView) rootView.findViewById(R.id.video_view);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sizes the root view the same way BasePlayActivity sizes its upper layout, so the video
		// area follows the orientation.
		if (com.letv.android.sdk.play.utils.PlayUIUtils.isLandscape(getActivity())) {
			com.letv.android.sdk.play.utils.PlayUIUtils.setLandscapeSize(rootView);
		} else {
			com.letv.android.sdk.play.utils.PlayUIUtils.setPortraitSize(rootView);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (com.letv.android.sdk.play.utils.PlayUIUtils.isLandscape(getActivity())) {
			com.letv.android.sdk.play.utils.PlayUIUtils.setLandscapeSize(rootView);
		} else {
			com.letv.android.sdk.play.utils.PlayUIUtils.setPortraitSize(rootView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A saved position of 0 skips the seek; for example, a saved position of 42000 is sought
		// to before start, unless suppressSeek is true.
		if (videoView.getSavedPosition() != 0 && !suppressSeek) {
			videoView.seekTo(videoView.getSavedPosition());

		}
		videoView.start();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only pauses and does not stop, so onResume can continue the same video.
		videoView.pause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		videoUri = null;

		// Stops playback before the views are dropped; after this, videoView is null and only
		// isPlaying guards against that.
		videoView.stopPlayback();
		rootView.removeAllViews();
		rootView = null;
		videoView = null;
	
	}

	/**
	 * 播放url视频
	 * 
	 * @param uriAddress
	 * @param seekTo
	 *            从何地开始播放
	 */
	public final void playUri(String uriAddress, int seekTo) {
		// Sets the URI, registers this fragment for error, completion and prepared events and then
		// starts playback. A seekTo of 0 or less starts from the beginning, while 5000 seeks there
		// first.
		videoUri = Uri.parse(uriAddress);
		videoView.setVideoURI(videoUri);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.requestFocus();
		if (seekTo > 0)
			videoView.seekTo(seekTo);
		videoView.start();

	}

	/**
	 * Does the same as playUri and also prints a line to standard output after start.
	 */
	public final void playUriVerbose(String uriAddress, int seekTo) {
		videoUri = Uri.parse(uriAddress);
		videoView.setVideoURI(videoUri);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.requestFocus();
		if (seekTo > 0)
			videoView.seekTo(seekTo);
		videoView.start();
		System.out.println("mVideoView.start()");
	}

	/**
	 * return true if video is playing.
	 */
	public final boolean isPlaying() {
		// Returns false instead of throwing once onDestroyView has cleared videoView.
		return videoView != null ? videoView.isVideoPlaying() : false;
	}

	public final void startPlayback() {
		videoView.start();
	}

	public final void pausePlayback() {
		videoView.pause();
		System.out.println("pause");
	}

	public final void stopPlayback() {
		videoView.stopPlayback();
		System.out.println("stopPlayback");
	}

	public final void seekTo(int pos) {
		videoView.seekTo(pos);
	}

	/**
	 * 暂停播放
	 */
	public final void suspendPlayback() {
		videoView.suspend();
	}

	/**
	 * 恢复播放
	 */
	public final void resumeVideo() {
		videoView.resume();
	}

	public final int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public final int getBufferPercentage() {
		return videoView.getBufferPercentage();
	}

	public final int getDuration() {
		return videoView.getDuration();
	}

	public final boolean isPrepared() {
		// Reports whether the VideoView is in a playback state, not whether it is playing right
		// now.
		return videoView.isInPlaybackState();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returns false, so the error is reported to the VideoView as not handled here.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	/**
	 * 设置播放器的控制回调
	 * 
	 * @param vpl
	 */
	public final void setPlayerListener(VideoPlayerListener vpl) {
		// The listener goes straight to the VideoView, so it must be set after onCreateView;
		// BasePlayActivity calls this from initController, which runs after the layout is
		// inflated.
		playerListener = vpl;
		videoView.setVideoPlayerListener(playerListener);
	}

	/**
	 * 清除seekto标记。
	 */
	public final void clearSeekFlag() {
		// Called each time a controller is created, so the next onResume may restore the saved
		// position.
		suppressSeek = false;
	}

}

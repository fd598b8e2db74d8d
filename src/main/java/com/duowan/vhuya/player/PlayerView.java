/*
 * Shows the shared PlayerManager's player inside a black RelativeLayout container and maps the
 * base view's playback calls onto it. Each call is gated by mPlayStatus. createPlayer gets the
 * singleton and makes sure a player exists. setVideoPath and changeVideoRate attach the player
 * view to the container, register mCallback, and start a URL. mCallback forwards the manager's
 * events to the base class handlers. stop detaches and stops the player, and releasePlayer also
 * frees it and removes the container.
 */
package com.duowan.vhuya.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PlayerView extends BasePlayerView {

	/**
	 * Null after destory, which makes most methods do nothing and the getters return 0 or false.
	 */
	private PlayerManager mPlayerManager;

	private RelativeLayout container;

	public PlayerView(Context context) {
		super(context);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void createPlayer() {
		mPlayerManager = PlayerManager.getInstance(getContext());
		mPlayerManager.reCreatePlayer();
		container = new RelativeLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// Index 0 puts the container below any child views the base class adds.
		addView(container, 0, lp);
	}

	@Override
	public void attachController() {
		// The controller is enabled only if the view is already in a playback state.
		controllerViewListener.attachControllerView(container);
		controllerViewListener.setControllerEnabled(isInPlaybackState());
	}

	public void onConfigChange() {
		if (mPlayerManager != null && mPlayerManager.getPlayer() != null) {
			mPlayerManager.getPlayer().onConfigurationChanged();
		}
	}

	@Override
	public void reCreatePlayer() {
		releasePlayer();
		createPlayer();
	}

	@Override
	public void releasePlayer() {
		// stop runs first so the player view is detached and its position stored before the
		// manager frees the player.
		stop();
		if (mPlayerManager != null) {
			mPlayerManager.releasePlayer();
		}
		// Status 4 is the value that setVideoPath and changeVideoRate check before calling
		// playerLoading.
		mPlayStatus = 4;
		removeView(container);
	}

	@Override
	public void destory() {
		// Only detaches the player view and does not release it, so the shared player stays alive
		// for the next view.
		super.destory();
		if (mPlayerManager != null) {
			mPlayerManager.detachPlayer();
		}
		mPlayerManager = null;
	}

	@Override
	public void setVideoPath(String path) {
		if (mPlayerManager != null) {
			// If the player view still has a parent, attachPlayer neither moves it nor installs
			// this callback.
			mPlayerManager.attachPlayer(container, mCallback);
			// Uses video id 0 when there is no model, which turns off the manager's position
			// memory for this URL.
			mPlayerManager.playUrl(path,
					playerController.getVideoInfoModel() == null ? 0 : playerController.getVideoInfoModel().videoId);
			if (mPlayStatus == 4 || mPlayStatus == 5) {
				playerLoading();
			}
		}
	}

	private PlayerManager.PlayerCallback mCallback = new PlayerManager.PlayerCallback() {
		@Override
		public void playerPlaying() {
			PlayerView.this.playerPlaying();
			if (mPlayerManager != null) {
				if (controllerViewListener != null) {
					controllerViewListener.setErrorViewVisibility(false, null);
					controllerViewListener.setControllerEnabled(true);
					controllerViewListener.updatePausePlayButton();
					controllerViewListener.setDuration(mPlayerManager.getLength());
				}
				// For example, a rate switch at 30000 ms of a 120000 ms video seeks to 30000 and
				// then clears the pending position. A value of 0 or at least the length is kept
				// and not applied.
				if (mLastPlayPosition > 0 && mLastPlayPosition < mPlayerManager.getLength()) {
					seekTo(mLastPlayPosition);
					mLastPlayPosition = 0;
				}
			}
		}

		@Override
		public void playerTimeChanged(int duration, int curDuration) {
			PlayerView.this.playerTimeChanged(duration, curDuration);
		}

		@Override
		public void videoSize(int width, int height) {
			// Only stores the size here; nothing else happens on this event.
			mVideoWidth = width;
			mVideoHeight = height;
		}

		@Override
		public void playerPaused() {
			PlayerView.this.playerPaused();
		}

		@Override
		public void playerCompleted(int duration, int curDuration) {
			// Only the current position is passed on, and the duration is dropped.
			PlayerView.this.playerCompleted(curDuration);
		}

		@Override
		public void playerBuffering(int percent) {
			PlayerView.this.playerBuffering(percent);
		}

		@Override
		public void playerStop() {
			PlayerView.this.playerStop();
		}

		@Override
		public void playerError() {
			PlayerView.this.playerError();
		}
	};

	@Override
	public void changeVideoRate(String path) {
		if (mPlayerManager != null) {
			// Stored before the URL changes so playerPlaying can seek the new stream back to this
			// point.
			mLastPlayPosition = getCurrentPosition();
			mPlayerManager.attachPlayer(container, mCallback);
			mPlayerManager.playUrl(path, playerController.getVideoInfoModel().videoId);
			if (mPlayStatus == 4 || mPlayStatus == 5) {
				playerLoading();
			}
		}
	}

	@Override
	public void start() {
		if (mPlayerManager != null) {
			// Statuses 2 and 3 resume the current stream and status 5 replays the last URL, while
			// any other status does nothing.
			if (mPlayStatus == 2 || mPlayStatus == 3) {
				mPlayerManager.play();
			} else if (mPlayStatus == 5) {
				if (!TextUtils.isEmpty(mPlayerManager.getPlayingUrl())) {
					mPlayerManager.playUrl(mPlayerManager.getPlayingUrl(),
							playerController.getVideoInfoModel() == null ? 0 : playerController.getVideoInfoModel().videoId);
				}
			}
		}
	}

	@Override
	public void pause() {
		if (mPlayerManager != null) {
			// Pausing only happens in status 1 with the player actually playing, so pausePlay
			// stores a real position.
			if (mPlayStatus == 1 && mPlayerManager.isPlaying()) {
				mPlayerManager.pausePlay();
			}
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (mPlayerManager != null && (mPlayStatus == 1 || mPlayStatus == 2 || mPlayStatus == 3)) {
			// The view is detached before stopPlay, and the status is changed only if it was 1, 2
			// or 3.
			mPlayerManager.detachPlayer();
			mPlayerManager.stopPlay();
			mPlayStatus = 4;
		}
	}

	@Override
	public void seekTo(int msec) {
		// Does nothing unless the status is 1 and the stream can seek, and in that case the
		// listener is not told.
		if (mPlayerManager != null && mPlayStatus == 1 && mPlayerManager.isSeekable()) {
			mPlayerManager.setTime(msec);
			if (playbackEventListener != null) {
				playbackEventListener.onSeekTo(msec);
			}
		}
	}

	@Override
	public void fullscreen(boolean fullscreen, boolean isSystemFullscreen) {
		if (mPlayerManager != null) {
			// With custom full screen the listener handles the layout. In both cases the player's
			// own full-screen size is updated.
			if (mCustomFullscreen) {
				if (playbackEventListener != null) {
					playbackEventListener.onFullscreen(fullscreen);
				}
			} else {
				setFullscreenMode(fullscreen, isSystemFullscreen);
			}
			// 设置播放器分辨率
			mPlayerManager.setFullScreenSize(fullscreen);
		}

	}

	@Override
	public boolean isPlaying() {
		return mPlayStatus == 1 && mPlayerManager != null && mPlayerManager.isPlaying();
	}

	@Override
	public boolean isInPlaybackState() {
		return mPlayerManager != null && mPlayerManager.getPlayer() != null && (mPlayStatus != 4 && mPlayStatus != 5);
	}

	@Override
	public int getDuration() {
		// The long length and time from the manager are cast down to int.
		return mPlayerManager == null ? 0 : (int) mPlayerManager.getLength();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayerManager == null ? 0 : (int) mPlayerManager.getTime();
	}
}

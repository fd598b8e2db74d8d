package com.duowan.lolbox.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The system video view with the box's names, and sound that can be switched off. */
public class DuowanVideoView extends VideoView {

	private boolean mSoundEnable = true;
	private MediaPlayer mPlayer;

	public DuowanVideoView(Context context) {
		this(context, null);
	}

	public DuowanVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayer();
	}

	/** Keeps the player once it is prepared, to switch its sound. */
	public void initPlayer() {
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPlayer = mp;
				applySound();
			}
		});
	}

	private void applySound() {
		if (mPlayer != null) {
			float volume = mSoundEnable ? 1f : 0f;
			mPlayer.setVolume(volume, volume);
		}
	}

	public void setSoundEnable(boolean enable) {
		mSoundEnable = enable;
		applySound();
	}

	public void setVideoFilePath(String path) {
		setVideoPath(path);
	}

	public void setDataSource(String path) {
		setVideoPath(path);
	}

	/** Hears the end of the video. */
	public void setPlayListener(MediaPlayer.OnCompletionListener listener) {
		setOnCompletionListener(listener);
	}

	public void startPlay() {
		start();
	}

	public void stopPlay() {
		stopPlayback();
	}

	public void stop() {
		stopPlayback();
	}

	/** Stops and forgets the video, ready for another path. */
	public void reset() {
		stopPlayback();
		mPlayer = null;
	}
}

package com.duowan.mobile.core;

import android.media.MediaPlayer;

import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.utils.YLog;

/**
 * Plays one voice or audio file at a time with the platform's player, and posts its progress on
 * the event bus under its sender class: EVENT_START and EVENT_STOP with the file's path,
 * EVENT_ERROR with the path and the player's error code.
 */
public class AudioPlayer {

	public static final int EVENT_START = 605;
	public static final int EVENT_STOP = 606;
	public static final int EVENT_ERROR = 608;

	private static final AudioPlayer sInstance = new AudioPlayer(AudioPlayer.class);

	private final Class<?> mSender;
	private MediaPlayer mPlayer;
	private String mPath;

	public AudioPlayer(Class<?> sender) {
		mSender = sender;
	}

	public static AudioPlayer getInstance() {
		return sInstance;
	}

	public synchronized boolean isPlaying(String path) {
		return mPlayer != null && path != null && path.equals(mPath);
	}

	/** Stops what is playing and plays the file. */
	public synchronized void play(final String path) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		mPath = path;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish(player, EVENT_STOP, path);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				finish(player, EVENT_ERROR, path, what);
				return true;
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			YLog.error(this, "cannot play %s: %s", path, e);
			finish(player, EVENT_ERROR, path, -1);
			return;
		}
		EventBus.post(mSender, EVENT_START, path);
	}

	public synchronized void stop() {
		if (mPlayer != null) {
			finish(mPlayer, EVENT_STOP, mPath);
		}
	}

	public void release() {
		stop();
	}

	private synchronized void finish(MediaPlayer player, int event, Object... args) {
		if (player != mPlayer) {
			return;
		}
		mPlayer = null;
		mPath = null;
		try {
			player.stop();
		} catch (IllegalStateException e) {
			// never started
		}
		player.release();
		EventBus.post(mSender, event, args);
	}
}

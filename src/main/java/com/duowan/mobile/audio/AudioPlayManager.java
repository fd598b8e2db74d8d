package com.duowan.mobile.audio;

import com.duowan.mobile.core.AudioPlayer;

/**
 * The screens' audio player: plays one file at a time and posts its progress under the
 * manager's class (see AudioPlayer).
 */
public class AudioPlayManager {

	private static final AudioPlayManager sInstance = new AudioPlayManager(AudioPlayManager.class);

	private final AudioPlayer mPlayer;

	protected AudioPlayManager(Class<?> sender) {
		mPlayer = new AudioPlayer(sender);
	}

	public static AudioPlayManager getInstance() {
		return sInstance;
	}

	public AudioPlayer getPlayer() {
		return mPlayer;
	}

	/** Readies the manager; the platform's player needs nothing before it plays. */
	public void start() {
	}

	public void play(String path) {
		mPlayer.play(path);
	}

	public void stop() {
		mPlayer.stop();
	}
}

package com.duowan.mobile.bus;

/**
 * The screens' audio player (see com.duowan.mobile.audio.AudioPlayManager), posting under this
 * class.
 */
public class AudioPlayManager extends com.duowan.mobile.audio.AudioPlayManager {

	private static final AudioPlayManager sInstance = new AudioPlayManager();

	private AudioPlayManager() {
		super(AudioPlayManager.class);
	}

	public static AudioPlayManager getInstance() {
		return sInstance;
	}
}

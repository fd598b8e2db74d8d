package com.duowan.mobile.media;

/**
 * The screens' audio player (see com.duowan.mobile.audio.AudioPlayManager), posting under this
 * class.
 */
public class MediaPlayerManager extends com.duowan.mobile.audio.AudioPlayManager {

	private static final MediaPlayerManager sInstance = new MediaPlayerManager();

	private MediaPlayerManager() {
		super(MediaPlayerManager.class);
	}

	public static MediaPlayerManager getInstance() {
		return sInstance;
	}
}

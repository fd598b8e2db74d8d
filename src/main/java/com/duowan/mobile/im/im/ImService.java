package com.duowan.mobile.im.im;

import com.duowan.mobile.core.AudioPlayer;

/**
 * The IM service's voice player (one instance, from ServiceRegistry.getService): plays a voice
 * message or an audio file, one at a time, and posts its progress under ImService.class (see
 * AudioPlayer). Leaving or pausing a screen stops what plays.
 */
public class ImService {

	private final AudioPlayer player = new AudioPlayer(ImService.class);

	public void playVoice(String path) {
		player.play(path);
	}

	public void playAudio(String path) {
		player.play(path);
	}

	public void stopPlaying() {
		player.stop();
	}

	public void stopAudio() {
		player.stop();
	}

	public void pause() {
		player.stop();
	}

	public void onActivityPause() {
		player.stop();
	}

	public void onActivityPaused() {
		player.stop();
	}

	public void release() {
		player.release();
	}
}

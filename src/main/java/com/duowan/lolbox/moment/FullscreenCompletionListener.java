package com.duowan.lolbox.moment;

import android.media.MediaPlayer;

/**
 * The full screen micro video loops: at its end it starts again.
 */
class FullscreenCompletionListener implements MediaPlayer.OnCompletionListener {
	final BoxMomentPostMicroVideoFragment fragment;

	FullscreenCompletionListener(BoxMomentPostMicroVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.systemVideoView.start();
	}
}

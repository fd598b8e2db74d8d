package com.duowan.lolbox.moment;

import android.media.MediaPlayer;

/**
 * The small preview of the micro video post: it starts again at its end, so it loops.
 */
class PreviewVideoListener implements MediaPlayer.OnCompletionListener {
	final BoxMomentPostMicroVideoFragment fragment;

	PreviewVideoListener(BoxMomentPostMicroVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.videoView.startPlay();
	}
}

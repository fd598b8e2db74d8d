package com.duowan.lolbox.moment;

import android.view.View;

/**
 * Plays the video in the overlay; when it has not begun after 3 seconds the overlay closes.
 */
class VideoPlayTask implements Runnable {
	final MomentDetailActivity activity;
	private final String url;

	VideoPlayTask(MomentDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.overlayVideo.setVideoPath(url);
		activity.overlayVideo.start();
		for (int waited = 0; !activity.overlayVideo.isPlaying() && waited < 3000; waited += 250) {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (!activity.overlayVideo.isPlaying()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.overlayLayout.setVisibility(View.GONE);
				}
			});
		}
	}
}

package com.duowan.lolbox.microvideo;

import android.view.View;

/**
 * Starts the fetched video in the header once the view is there, hiding the cover and the play
 * button.
 */
class VideoPlayRunnable implements Runnable {

	private final BoxMicroVideoDetailActivity activity;
	private final String path;

	VideoPlayRunnable(BoxMicroVideoDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				activity.videoView.setDataSource(path);
				activity.videoView.startPlay();
				activity.coverView.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.GONE);
				activity.playFlagView.setVisibility(View.VISIBLE);
			}
		});
	}
}

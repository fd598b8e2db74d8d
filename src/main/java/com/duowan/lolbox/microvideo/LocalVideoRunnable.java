package com.duowan.lolbox.microvideo;

import android.view.View;

/**
 * The video is already in the cache: it plays (on the main thread).
 */
class LocalVideoRunnable implements Runnable {

	private final BoxMicroVideoDetailActivity activity;
	private final String path;

	LocalVideoRunnable(BoxMicroVideoDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || activity.moment == null) {
			return;
		}
		activity.downloadProgressBar.setVisibility(View.GONE);
		activity.downloadTipsView.setVisibility(View.GONE);
		BoxMicroVideoDetailActivity.playVideoFile(activity, path, activity.moment);
	}
}

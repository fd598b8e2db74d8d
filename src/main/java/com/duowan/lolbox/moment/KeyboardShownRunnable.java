package com.duowan.lolbox.moment;

/**
 * The keyboard is up: the smile panel goes and the smile button shows.
 */
class KeyboardShownRunnable implements Runnable {
	final BoxMomentOuiDetailActivity activity;

	KeyboardShownRunnable(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.smilePanel.setVisibility(android.view.View.GONE);
		activity.smileIv.setVisibility(android.view.View.VISIBLE);
		activity.keyboardIv.setVisibility(android.view.View.GONE);
	}
}

package com.duowan.lolbox.moment;

/**
 * The input row closed: the keyboard and the smile panel go.
 */
class HideInputRunnable implements Runnable {
	final BoxMomentOuiDetailActivity activity;

	HideInputRunnable(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideSoftInput();
		activity.smilePanel.setVisibility(android.view.View.GONE);
	}
}

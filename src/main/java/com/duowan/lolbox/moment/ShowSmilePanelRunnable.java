package com.duowan.lolbox.moment;

/**
 * The smile button: the keyboard goes and the smile panel shows.
 */
class ShowSmilePanelRunnable implements Runnable {
	final BoxMomentOuiDetailActivity activity;

	ShowSmilePanelRunnable(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideSoftInput();
		activity.smilePanel.setVisibility(android.view.View.VISIBLE);
	}
}

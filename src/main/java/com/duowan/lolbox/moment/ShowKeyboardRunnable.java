package com.duowan.lolbox.moment;

/**
 * The keyboard button: the smile panel goes and the keyboard comes up.
 */
class ShowKeyboardRunnable implements Runnable {
	final BoxMomentOuiDetailActivity activity;

	ShowKeyboardRunnable(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.smilePanel.setVisibility(android.view.View.GONE);
		activity.showSoftInput();
	}
}

package com.duowan.lolbox.moment.interview;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Watches the interview post's height: with the keyboard up (the window more than 200px taller
 * than the content) the smiley bar shows above it; once it closes the bar goes unless the smiley
 * panel is open.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BoxInterviewPostActivity activity;
	private final View rootView;
	private final LinearLayout emojiLayout;
	private int lastHeight = 0;

	KeyboardLayoutListener(BoxInterviewPostActivity activity, View rootView, LinearLayout emojiLayout) {
		this.activity = activity;
		this.rootView = rootView;
		this.emojiLayout = emojiLayout;
	}

	@Override
	public void onGlobalLayout() {
		int keyboardHeight = rootView.getRootView().getHeight() - rootView.getHeight();
		if (keyboardHeight == lastHeight) {
			return;
		}
		lastHeight = keyboardHeight;
		if (keyboardHeight > 200) {
			emojiLayout.setVisibility(View.VISIBLE);
			activity.smilePanel.setVisibility(View.GONE);
		} else if (activity.smilePanel.getVisibility() != View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}
	}
}

package com.duowan.lolbox.moment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Watches the post screen's height: with the keyboard up (the window more than 200px taller than
 * the content) the smiley bar shows above it; once it closes the bar goes unless the smiley panel
 * is open.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BoxMomentPostBaseFragment fragment;
	private final LinearLayout emojiLayout;
	private int lastHeight = 0;

	KeyboardLayoutListener(BoxMomentPostBaseFragment fragment, LinearLayout emojiLayout) {
		this.fragment = fragment;
		this.emojiLayout = emojiLayout;
	}

	@Override
	public void onGlobalLayout() {
		int keyboardHeight = fragment.rootView.getRootView().getHeight() - fragment.rootView.getHeight();
		if (keyboardHeight == lastHeight) {
			return;
		}
		lastHeight = keyboardHeight;
		if (keyboardHeight > 200) {
			emojiLayout.setVisibility(View.VISIBLE);
			fragment.smilePanel.setVisibility(View.GONE);
		} else if (fragment.smilePanel.getVisibility() != View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}
	}
}

/*
 * On each ACTION_DOWN, hides the soft keyboard for the touched view's window when an input method
 * manager is set.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the page outside the fields puts the keyboard away.
 */
class ContentTouchListener implements View.OnTouchListener {
	private final BoxGiftSendActivity activity;

	ContentTouchListener(BoxGiftSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.inputMethodManager != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// False leaves the touch to the view's own handling.
		return false;
	}
}

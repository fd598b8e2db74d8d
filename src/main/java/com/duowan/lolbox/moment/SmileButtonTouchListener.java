/*
 * Toggles between typing and picking smileys on the post screen: each finger release hides the
 * keyboard, then flips the smile panel and its layout together and swaps the button's icon to
 * match.
 */
package com.duowan.lolbox.moment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.duowan.lolbox.R;

/**
 * The smile button of the post screen: on release it hides the keyboard and shows the smile panel,
 * or hides the panel again.
 */
class SmileButtonTouchListener implements View.OnTouchListener {
	final MomentPostNewsActivity activity;
	private final View smileLayout;

	SmileButtonTouchListener(MomentPostNewsActivity activity, View smileLayout) {
		this.activity = activity;
		this.smileLayout = smileLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// The panel's own visibility decides the toggle, and the layout and icon follow it;
			// for example, GONE becomes VISIBLE and the button shows the keyboard icon.
			if (activity.smilePanel.getVisibility() == View.GONE) {
				smileLayout.setVisibility(View.VISIBLE);
				activity.smilePanel.setVisibility(View.VISIBLE);
				activity.smileButton.setImageResource(R.drawable.icon_keyboard);
			} else {
				activity.smilePanel.setVisibility(View.GONE);
				smileLayout.setVisibility(View.GONE);
				activity.smileButton.setImageResource(R.drawable.icon_smile);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}

/*
 * Touch listener on the interview post's smiley button that switches input between the smiley
 * panel and the soft keyboard. It reads and changes the activity's smilePanel and inputEdit, and
 * the emoji layout it was given.
 */
package com.duowan.lolbox.moment.interview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.lolbox.R;

/**
 * The smiley button of the interview post: each tap (on release) swaps between the smiley panel
 * and the keyboard.
 */
class EmojiButtonTouchListener implements View.OnTouchListener {
	final BoxInterviewPostActivity activity;
	private final LinearLayout emojiLayout;

	EmojiButtonTouchListener(BoxInterviewPostActivity activity, LinearLayout emojiLayout) {
		this.activity = activity;
		this.emojiLayout = emojiLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release acts, and returning true for every event consumes the whole touch, so
		// the button's own click handling never runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.smilePanel.getVisibility() != View.VISIBLE) {
				activity.smilePanel.setVisibility(View.VISIBLE);
				((ImageView) v).setImageResource(R.drawable.keyboard);
				// The keyboard is hidden through the input field's window token so the panel takes
				// its place.
				imm.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
			} else {
				activity.smilePanel.setVisibility(View.GONE);
				// The emoji layout is hidden together with the panel.
				emojiLayout.setVisibility(View.GONE);
				((ImageView) v).setImageResource(R.drawable.input_emoji_btn);
				// toggleSoftInput flips the keyboard's state, here bringing back the keyboard that
				// the other branch hid.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return true;
	}
}

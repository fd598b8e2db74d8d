/*
 * Switches the post screen's input between the smiley panel and the keyboard each time the finger
 * is released. A hidden panel is shown, the button takes the keyboard icon and the keyboard is
 * hidden. A shown panel and emojiLayout are hidden, the button gets its smiley icon back and the
 * keyboard is toggled.
 */
package com.duowan.lolbox.moment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.duowan.lolbox.R;

/**
 * The smiley button of the post screens: each tap (on release) swaps between the smiley panel
 * and the keyboard.
 */
class EmojiTouchListener implements View.OnTouchListener {
	final BoxMomentPostBaseFragment fragment;
	private final LinearLayout emojiLayout;

	EmojiTouchListener(BoxMomentPostBaseFragment fragment, LinearLayout emojiLayout) {
		this.fragment = fragment;
		this.emojiLayout = emojiLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (fragment.smilePanel.getVisibility() != View.VISIBLE) {
				fragment.smilePanel.setVisibility(View.VISIBLE);
				fragment.emojiButton.setImageResource(R.drawable.keyboard);
				imm.hideSoftInputFromWindow(fragment.contentEdit.getWindowToken(), 0);
			} else {
				fragment.smilePanel.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);
				fragment.emojiButton.setImageResource(R.drawable.input_emoji_btn);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Every touch event is consumed, down and move included, so the view's own touch handling
		// and any click listener on the button do not run.
		return true;
	}
}

/*
 * Connects the gift message field's edits to the send activity's throttled warning; only
 * afterTextChanged acts, and the two earlier callbacks are empty.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Warns (at most every five seconds) once the message is longer than 40 characters.
 */
class MessageTextWatcher implements TextWatcher {
	private final BoxGiftSendActivity activity;

	MessageTextWatcher(BoxGiftSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every edit, so each change that leaves 41 or more characters asks for
		// the warning again.
		if (s.length() > 40) {
			BoxGiftSendActivity.showThrottledToast(activity, "留言字数最多为40个字");
		}
	}
}

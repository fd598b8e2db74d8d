package com.duowan.lolbox.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A chat screen's input: the send button shows while there is text to send, the + button while
 * there is none.
 */
class InputTextWatcher implements TextWatcher {
	private final BaseChatActivity activity;

	InputTextWatcher(BaseChatActivity activity) {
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
		boolean hasText = s.toString().trim().length() > 0;
		activity.sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
		activity.faceButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
	}
}

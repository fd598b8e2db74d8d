package com.duowan.lolbox.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send key of a chat screen's input sends the typed text.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {
	private final BaseChatActivity activity;

	InputEditorActionListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.sendInputText();
			return true;
		}
		return false;
	}
}

/*
 * Recomputes the gift amount after each edit of the count, provided a gift is chosen.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed gift count shown as its cost and rewards.
 */
class CountTextWatcher implements TextWatcher {
	private final BoxGiftSendActivity activity;

	CountTextWatcher(BoxGiftSendActivity activity) {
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
		String text = s.toString();
		// Empty, non-numeric or ten-plus-character text is skipped, keeping the last amount; nine
		// digits such as "999999999" still fit in an int for parseInt.
		if (activity.giftDesc != null && text.length() > 0 && text.length() < 10 && BoxGiftSendActivity.isNumeric(text)) {
			BoxGiftSendActivity.updateGiftAmount(activity, Integer.parseInt(text));
		}
	}
}

/*
 * On ACTION_DOWN, switches the activity's count field to number input before the touch reaches it.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the count field types digits into it.
 */
class CountInputTouchListener implements View.OnTouchListener {
	private final BoxGiftSendActivity activity;

	CountInputTouchListener(BoxGiftSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.giftCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// False lets the field still take focus and place the cursor.
		return false;
	}
}

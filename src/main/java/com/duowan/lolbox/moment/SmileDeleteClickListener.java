package com.duowan.lolbox.moment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The smile panel's delete button: deletes before the cursor as the keyboard's delete key does.
 */
class SmileDeleteClickListener implements View.OnClickListener {
	final MomentPostNewsActivity activity;

	SmileDeleteClickListener(MomentPostNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
}

package com.duowan.lolbox.moment;

import android.view.View;

/**
 * Turns the camera's flash light on or off.
 */
class FlashClickListener implements View.OnClickListener {
	private final MicroVideoRecordActivity activity;

	FlashClickListener(MicroVideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setFlashEnabled(!activity.flashOn);
	}
}

package com.duowan.lolbox.moment;

import com.duowan.lolbox.heziui.callback.Method;

/**
 * The longest recording reached: the recording ends as if the button were let go.
 */
class CountDownListener implements Method.Action {
	private final MicroVideoRecordActivity activity;

	CountDownListener(MicroVideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void invoke() {
		activity.stopRecording();
	}
}

package com.duowan.lolbox.moment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the record button records; letting go (or losing the touch) ends the recording.
 */
class RecordTouchListener implements View.OnTouchListener {
	private final MicroVideoRecordActivity activity;

	RecordTouchListener(MicroVideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (activity.recordState == 0) {
				activity.startRecording();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			activity.stopRecording();
		}
		return true;
	}
}

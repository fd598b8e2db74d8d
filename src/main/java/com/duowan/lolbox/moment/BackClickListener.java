package com.duowan.lolbox.moment;

import android.view.View;

/**
 * Leaves the recorder, dropping a recording under way.
 */
class BackClickListener implements View.OnClickListener {
	private final MicroVideoRecordActivity activity;

	BackClickListener(MicroVideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.releaseRecorder();
		activity.finish();
	}
}

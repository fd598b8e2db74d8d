package com.duowan.lolbox.moment;

import android.media.MediaRecorder;
import android.widget.Toast;

import com.duowan.lolbox.view.BoxToast;

/**
 * The recorder failed: it is released, the count-down reset and the user told to record again.
 */
class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	private final MicroVideoRecordActivity activity;

	RecorderErrorListener(MicroVideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		activity.recording = false;
		activity.recordState = 0;
		activity.releaseRecorder();
		activity.countDownView.reset();
		BoxToast.makeText("录制失败，请重新录制！", Toast.LENGTH_SHORT).show();
	}
}

package com.duowan.lolbox.microvideo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a video area to the screen's width at the video's proportions (square when unknown).
 */
class VideoSizeHelper {

	private final Activity activity;

	VideoSizeHelper(Activity activity) {
		this.activity = activity;
	}

	void resize(View layout, int videoWidth, int videoHeight) {
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		if (params == null) {
			return;
		}
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		params.width = width;
		params.height = videoWidth > 0 && videoHeight > 0 ? (int) ((long) width * videoHeight / videoWidth) : width;
		layout.setLayoutParams(params);
	}
}

package com.duowan.lolbox.moment;

import android.text.TextUtils;
import android.view.View;

/**
 * The moment's small icon: a moment with a video plays it in the overlay.
 */
class ThumbClickListener implements View.OnClickListener {
	final MomentDetailActivity activity;

	ThumbClickListener(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.moment != null && !TextUtils.isEmpty(activity.moment.targetUrl)) {
			activity.playVideo(activity.moment.targetUrl);
		}
	}
}

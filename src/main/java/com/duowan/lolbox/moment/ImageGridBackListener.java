package com.duowan.lolbox.moment;

import android.view.View;

/**
 * The picture grid's back button: it closes with nothing picked.
 */
class ImageGridBackListener implements View.OnClickListener {
	final ImageGridActivity activity;

	ImageGridBackListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

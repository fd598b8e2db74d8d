package com.duowan.lolbox.moment;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the picture folder screens: the screen closes with nothing picked.
 */
class SelectionPicBackListener implements View.OnClickListener {
	final Activity activity;

	SelectionPicBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

package com.duowan.lolbox;

import android.app.Activity;
import android.view.View;

/** The title's back button closes the screen. */
class TitleActionListener implements View.OnClickListener {

	private final Activity activity;

	TitleActionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

package com.duowan.cjplugin.webview.ui;

import android.app.Activity;
import android.view.View;

/** The top bar's back button: closes the screen. */
final class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

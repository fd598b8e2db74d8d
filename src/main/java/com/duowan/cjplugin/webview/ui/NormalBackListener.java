package com.duowan.cjplugin.webview.ui;

import android.view.View;

/**
 * The top bar's back button: the page goes back in its own history; taps closer than 300 ms to
 * the last one are dropped while the web view is busy.
 */
final class NormalBackListener implements View.OnClickListener {
	private final NormalActivity activity;

	NormalBackListener(NormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - activity.lastBackTime < 300) {
			return;
		}
		activity.lastBackTime = now;
		activity.webView.loadUrl("javascript:window.BDY ? BDY.historyBack() : history.back()");
	}
}

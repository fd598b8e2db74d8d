package com.duowan.cjplugin.webview.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hides the page screen's top bar while the soft keyboard is up in landscape, and shows it again
 * when the keyboard goes.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final NormalActivity activity;
	private final View root;

	LayoutListener(NormalActivity activity, View root) {
		this.activity = activity;
		this.root = root;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		root.getWindowVisibleDisplayFrame(rect);
		// more than 100 px hidden below the visible frame: the keyboard is showing
		if (root.getRootView().getHeight() - rect.bottom > 100) {
			if (NormalActivity.isLandscape(activity)) {
				activity.topBar.setVisibility(View.GONE);
			}
		} else if (activity.showTopBar) {
			activity.topBar.setVisibility(View.VISIBLE);
		}
	}
}

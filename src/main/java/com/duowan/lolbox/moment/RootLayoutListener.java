package com.duowan.lolbox.moment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * Watches the root's layout for the soft keyboard: the height hidden below the visible root (over
 * 100px is the keyboard, less the system bars) pads the bottom panel so it sits above it; without
 * a panel the root itself is padded.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Activity activity;
	private final View root;
	private final View panel;

	RootLayoutListener(Activity activity, View root) {
		this(activity, root, root);
	}

	RootLayoutListener(Activity activity, View root, View panel) {
		this.activity = activity;
		this.root = root;
		this.panel = panel;
	}

	@Override
	public void onGlobalLayout() {
		Rect bounds = new Rect();
		root.getGlobalVisibleRect(bounds);
		int height = root.getRootView().getHeight() - bounds.height();
		// getRootWindowInsets exists from API 23; the manifest allows 14.
		WindowInsets insets = Build.VERSION.SDK_INT >= 23 ? root.getRootWindowInsets() : null;
		if (insets != null) {
			height -= insets.getStableInsetTop() + insets.getStableInsetBottom();
		}
		panel.setPadding(0, 0, 0, height > 100 ? height : 0);
	}
}

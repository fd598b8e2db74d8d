package com.duowan.lolbox.microvideo;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the screen's height for the soft keyboard: once it closes with no smiley panel open,
 * the comment box is a plain comment again (no reply pending).
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final BoxMicroVideoDetailActivity activity;
	private final View mainView;
	private boolean keyboardShown;

	LayoutListener(BoxMicroVideoDetailActivity activity, View mainView) {
		this.activity = activity;
		this.mainView = mainView;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		mainView.getWindowVisibleDisplayFrame(visible);
		int hidden = mainView.getRootView().getHeight() - visible.bottom;
		boolean shown = hidden > mainView.getRootView().getHeight() / 4;
		if (keyboardShown && !shown && activity.smilePanel.getVisibility() != View.VISIBLE) {
			BoxMicroVideoDetailActivity.resetReplying(activity);
			BoxMicroVideoDetailActivity.resetSmileShown(activity);
			activity.editText.setHint("");
		}
		keyboardShown = shown;
	}
}

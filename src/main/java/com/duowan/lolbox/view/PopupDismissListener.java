package com.duowan.lolbox.view;

import android.widget.PopupWindow;

import com.duowan.lolbox.R;

/** Turns a PopupMenuTitleView's indicator back up when its menu closes. */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final PopupMenuTitleView view;

	PopupDismissListener(PopupMenuTitleView view) {
		this.view = view;
	}

	@Override
	public void onDismiss() {
		view.indicatorView.setImageResource(R.drawable.dropdown_indicate_up);
	}
}

package com.duowan.lolbox.moment;

import android.widget.PopupWindow;

import com.duowan.lolbox.R;

/**
 * The main list's menu closed: the title's arrow points down again.
 */
class MenuDismissListener implements PopupWindow.OnDismissListener {
	final MomentMainListActivity activity;

	MenuDismissListener(MomentMainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.titleView.setArrowResource(R.drawable.dropdown_indicate_down);
	}
}

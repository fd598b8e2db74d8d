package com.duowan.lolbox.view;

import android.view.View;

/**
 * A row of a PopupMenuTitleView's menu: makes the row's item the title, closes the menu and hands
 * the row's index (its tag) and item to the view's callback.
 */
class PopupItemClickListener implements View.OnClickListener {

	private final PopupMenuTitleView view;
	private final String item;

	PopupItemClickListener(PopupMenuTitleView view, String item) {
		this.view = view;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		view.selectedIndex = index;
		view.titleView.setText(item);
		view.popupWindow.dismiss();
		if (view.itemSelectCallback != null) {
			view.itemSelectCallback.invoke(index, item);
		}
	}
}

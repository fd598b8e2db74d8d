package com.duowan.lolbox.moment;

import MDW.MomentMenu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.duowan.lolbox.R;

import java.util.List;

/**
 * The drop-down of the main list's title: one row per moment menu (its name), shown under the
 * title; a row picked closes it.
 */
class DropDownMenuAdapter extends ArrayAdapter<String> {
	private final List<MomentMenu> menus;
	private final PopupWindow popup;
	private final ListView listView;

	DropDownMenuAdapter(Context context, List<MomentMenu> menus) {
		super(context, android.R.layout.simple_list_item_1);
		this.menus = menus;
		listView = new ListView(context);
		listView.setAdapter(this);
		popup = new PopupWindow(listView, context.getResources().getDimensionPixelSize(R.dimen.dropdown_popupwindow_width),
				ListView.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		notifyMenuChanged();
	}

	void setItemListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	void setDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	/** Shows the menus' names again after the menu list changed. */
	void notifyMenuChanged() {
		clear();
		for (MomentMenu menu : menus) {
			add(menu.sMenuName);
		}
	}

	void showAsDropDown(View anchor) {
		popup.showAsDropDown(anchor);
	}

	void dismiss() {
		popup.dismiss();
	}
}

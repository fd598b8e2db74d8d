/*
 * Wraps a BoxMenuDialog. setItems hands it the options with one data object. The menu's select
 * callback casts the chosen item back to MenuOption and passes it, with that data, to the listener
 * if one is set.
 */
package com.duowan.lolbox.dialog;

import android.app.Activity;

import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** A menu of MenuOptions about one piece of data; hands on to BoxMenuDialog. */
public class MenuDialog {

	private final BoxMenuDialog dialog;
	private OnMenuItemClickListener listener;

	public MenuDialog(Activity activity) {
		dialog = new BoxMenuDialog(activity);
		dialog.setOnMenuSelectListener(new BoxMenuDialog.OnMenuSelectListener() {
			@Override
			public void onSelect(BoxMenuDialog menu, MenuItem item, Object tag) {
				if (listener != null) {
					// The cast holds because setItems, the only way items reach this menu, takes
					// MenuOptions.
					listener.onMenuItemClick((MenuOption) item, tag);
				}
			}
		});
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setItems(List<MenuOption> items, Object data) {
		// Copied into a new list because BoxMenuDialog takes MenuItems.
		dialog.setItems(new ArrayList<MenuItem>(items), data);
	}

	public void show() {
		dialog.show();
	}
}

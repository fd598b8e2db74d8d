package com.duowan.lolbox.dialog;

/** Hears the entry chosen in a MenuDialog, with the data given to setItems. */
public interface OnMenuItemClickListener {
	void onMenuItemClick(MenuOption item, Object data);
}

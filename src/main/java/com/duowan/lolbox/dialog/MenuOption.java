package com.duowan.lolbox.dialog;

import com.duowan.boxbase.widget.MenuItem;

/** An entry of a MenuDialog. */
public class MenuOption extends MenuItem {

	public MenuOption(int id, String text) {
		super(id, 0, text);
	}

	public int getId() {
		return id;
	}
}

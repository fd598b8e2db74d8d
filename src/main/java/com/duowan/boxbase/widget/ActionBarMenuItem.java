package com.duowan.boxbase.widget;

/** An entry of a BoxActionBar menu, under another name. */
public class ActionBarMenuItem extends MenuItem {

	public ActionBarMenuItem(int id, int icon, String text) {
		super(id, icon, text);
	}
}

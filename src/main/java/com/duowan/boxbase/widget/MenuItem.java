package com.duowan.boxbase.widget;

/** One entry of a BoxActionBar menu or a BoxMenuDialog: its id, icon (0 for none) and text. */
public class MenuItem {

	public int id;
	public int icon;
	public String text;

	public MenuItem(int id, int icon, String text) {
		this.id = id;
		this.icon = icon;
		this.text = text;
	}
}

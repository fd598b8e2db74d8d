package com.duowan.boxbase.widget;

/** An entry of an ActionMenuPopup. */
public class ActionMenuItem extends MenuItem {

	public ActionMenuItem(int id, int icon, String text) {
		super(id, icon, text);
	}
}

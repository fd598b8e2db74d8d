package com.duowan.lolbox.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Collects the rows (icon and text) of a PopupMenu, then builds it. */
public class PopupMenuBuilder {

	final List<Integer> icons = new ArrayList<Integer>();
	final List<Object> texts = new ArrayList<Object>();

	/** A row whose text is a string resource. */
	public PopupMenuBuilder addItem(int icon, int textId) {
		icons.add(icon);
		texts.add(textId);
		return this;
	}

	public PopupMenuBuilder addItem(int icon, String text) {
		icons.add(icon);
		texts.add(text);
		return this;
	}

	public PopupMenuBuilder addTextItem(int icon, String text) {
		return addItem(icon, text);
	}

	public PopupMenu bind(Activity activity, OnPopupMenuClickListener listener) {
		return new PopupMenu(activity, this, listener);
	}

	public PopupMenu build(Activity activity, PopupMenu.PopupMenuListener listener) {
		return bind(activity, listener);
	}
}

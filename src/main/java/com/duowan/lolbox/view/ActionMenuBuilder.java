package com.duowan.lolbox.view;

import android.app.Activity;

/** Collects the rows of an ActionMenu, then builds it (build, or show, which only builds). */
public class ActionMenuBuilder extends PopupMenuBuilder {

	@Override
	public ActionMenuBuilder addItem(int icon, int textId) {
		super.addItem(icon, textId);
		return this;
	}

	@Override
	public ActionMenuBuilder addItem(int icon, String text) {
		super.addItem(icon, text);
		return this;
	}

	public ActionMenu build(Activity activity, ActionMenu.OnMenuClickListener listener) {
		return new ActionMenu(activity, this, listener);
	}

	public ActionMenu show(Activity activity, ActionMenu.OnMenuClickListener listener) {
		return build(activity, listener);
	}
}

/*
 * Wraps a PopupMenu so that its clicks reach an OnMenuClickListener together with the ActionMenu
 * itself. The constructor gives PopupMenu no listener and sets an adapter that forwards each click
 * with its position. Menus are made through ActionMenuBuilder, which newBuilder and create both
 * return.
 */
package com.duowan.lolbox.view;

import android.app.Activity;

/** A PopupMenu of rows under another name, with its own listener. */
public class ActionMenu extends PopupMenu {

	public interface OnMenuClickListener {
		void onClick(ActionMenu actionMenu, int position);
	}

	public static ActionMenuBuilder newBuilder() {
		return new ActionMenuBuilder();
	}

	public static ActionMenuBuilder create() {
		return new ActionMenuBuilder();
	}

	ActionMenu(Activity activity, PopupMenuBuilder builder, final OnMenuClickListener listener) {
		super(activity, builder, null);
		setMenuListener(new OnPopupMenuClickListener() {
			@Override
			public void onClick(PopupMenu menu, int position) {
				if (listener != null) {
					listener.onClick(ActionMenu.this, position);
				}
			}
		});
	}
}

/*
 * Wraps a PopupMenu whose clicks are forwarded, with the sheet and the position, to an
 * OnItemClickListener. It is made through Builder, and showAt shows it at an anchor view.
 */
package com.duowan.lolbox.view;

import android.app.Activity;
import android.view.View;

/** A PopupMenu of rows under another name, with its own listener and builders. */
public class ActionSheet extends PopupMenu {

	public interface OnItemClickListener {
		void onClick(ActionSheet sheet, int position);
	}

	public static class Builder extends PopupMenuBuilder {

		/**
		 * Returns Builder so that calls can be chained up to build.
		 */
		@Override
		public Builder addItem(int icon, String text) {
			super.addItem(icon, text);
			return this;
		}

		public ActionSheet build(Activity activity, OnItemClickListener listener) {
			return new ActionSheet(activity, this, listener);
		}
	}

	/**
	 * Adds nothing to Builder; newBuilder returns this type, builder returns a plain Builder, and
	 * both build the same sheet.
	 */
	public static class ActionSheetBuilder extends Builder {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static ActionSheetBuilder newBuilder() {
		return new ActionSheetBuilder();
	}

	/**
	 * With a null listener, clicks are still received by the adapter but go nowhere.
	 */
	ActionSheet(Activity activity, PopupMenuBuilder builder, final OnItemClickListener listener) {
		super(activity, builder, null);
		setMenuListener(new OnPopupMenuClickListener() {
			@Override
			public void onClick(PopupMenu menu, int position) {
				if (listener != null) {
					listener.onClick(ActionSheet.this, position);
				}
			}
		});
	}

	public void showAt(View anchor) {
		show(anchor);
	}
}

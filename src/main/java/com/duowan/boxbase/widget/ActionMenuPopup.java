/*
 * Wraps a BoxMenuDialog so callers deal in ActionMenuItems: the items and their target go into the
 * dialog, and its selection comes back through a single listener.
 */
package com.duowan.boxbase.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of ActionMenuItems in a BoxMenuDialog; the chosen item is reported with the target given
 * to setItemsForTarget (null after setItems).
 */
public class ActionMenuPopup {

	public interface OnItemClickListener {
		void onItemClick(ActionMenuItem item, Object data);
	}

	private final BoxMenuDialog mDialog;
	private OnItemClickListener mListener;

	public ActionMenuPopup(Activity activity) {
		mDialog = new BoxMenuDialog(activity);
		mDialog.setOnMenuSelectListener(new BoxMenuDialog.OnMenuSelectListener() {
			@Override
			public void onSelect(BoxMenuDialog dialog, MenuItem item, Object tag) {
				if (mListener != null) {
					// The cast holds because items reach the dialog only through
					// setItemsForTarget, which takes ActionMenuItems.
					mListener.onItemClick((ActionMenuItem) item, tag);
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public ActionMenuPopup setItems(List<ActionMenuItem> items) {
		return setItemsForTarget(items, null);
	}

	public ActionMenuPopup setItemsForTarget(List<ActionMenuItem> items, Object target) {
		mDialog.setItems(new ArrayList<MenuItem>(items), target);
		return this;
	}

	public void show() {
		mDialog.show();
	}
}

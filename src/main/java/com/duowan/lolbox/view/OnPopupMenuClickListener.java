package com.duowan.lolbox.view;

/** Hears the row (from 0) chosen in a PopupMenu. */
public interface OnPopupMenuClickListener {
	void onClick(PopupMenu menu, int position);
}

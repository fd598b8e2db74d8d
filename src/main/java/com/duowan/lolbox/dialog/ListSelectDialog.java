package com.duowan.lolbox.dialog;

import android.content.Context;

/** ListDialog under the name its callers use, with its listener under that name too. */
public class ListSelectDialog extends ListDialog {

	public interface OnItemSelectedListener extends OnListItemSelectedListener {
	}

	public ListSelectDialog(Context context) {
		super(context);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}
}

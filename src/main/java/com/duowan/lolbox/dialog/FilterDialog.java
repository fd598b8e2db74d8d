/*
 * Stores the filter listener as its row listener, so it replaces any set earlier.
 */
package com.duowan.lolbox.dialog;

import android.content.Context;

/** A ListDialog of filters. */
public class FilterDialog extends ListDialog {

	public FilterDialog(Context context) {
		super(context);
	}

	public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
		setOnItemSelectedListener(listener);
	}
}

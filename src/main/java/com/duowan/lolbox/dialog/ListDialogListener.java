package com.duowan.lolbox.dialog;

import java.util.List;

/** Hears the row chosen in a ListDialog, with the dialog's id and its items. */
public interface ListDialogListener {
	void onFilterChosen(int dialogId, int index, List filters);
}

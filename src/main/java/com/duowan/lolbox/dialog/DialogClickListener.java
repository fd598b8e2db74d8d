package com.duowan.lolbox.dialog;

/** Hears a button of an AlertDialogBuilder, with the dialog's id. */
public interface DialogClickListener {
	void onClick(AlertDialogBuilder dialog, int id);
}

/*
 * Wraps one ConfirmDialog made in the constructor. Each setter changes that dialog and returns the
 * builder so calls chain. create returns that same dialog every time rather than a new one, and
 * show shows it.
 */
package com.duowan.lolbox.dialog;

import android.content.Context;
import android.content.DialogInterface;

/** Sets up a ConfirmDialog; create hands it back, show shows it. */
public class ConfirmDialogBuilder {

	private final ConfirmDialog dialog;

	public ConfirmDialogBuilder(Context context) {
		// Uses id 0 when no id is given.
		this(context, 0);
	}

	public ConfirmDialogBuilder(Context context, int id) {
		dialog = new ConfirmDialog(context, id);
	}

	public ConfirmDialogBuilder setMessage(String message) {
		dialog.setMessage(message);
		return this;
	}

	public ConfirmDialogBuilder setOnConfirmListener(DialogInterface.OnClickListener listener) {
		dialog.setOnConfirmListener(listener);
		return this;
	}

	public ConfirmDialogBuilder setCancelButton(String text, DialogInterface.OnClickListener listener) {
		dialog.setCancelButton(text, listener);
		return this;
	}

	public ConfirmDialogBuilder hideCancelButton() {
		dialog.hideCancelButton();
		return this;
	}

	public ConfirmDialog create() {
		return dialog;
	}

	public void show() {
		dialog.show();
	}
}

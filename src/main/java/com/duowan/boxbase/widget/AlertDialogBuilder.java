/*
 * Adds chainable setters to BoxAlertDialog: each call changes the dialog and returns this, and
 * several names lead to the same setter, so a call chain reads like a builder while the dialog
 * itself exists from construction.
 */
package com.duowan.boxbase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * BoxAlertDialog under the names of a builder: confirm/positive is the OK button (which OP_OK),
 * cancel/negative the other one (OP_CANCEL).
 */
public class AlertDialogBuilder extends BoxAlertDialog {

	public AlertDialogBuilder(Activity context) {
		super(context);
	}

	@Override
	public AlertDialogBuilder setTitle(CharSequence title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public AlertDialogBuilder setMessage(CharSequence message) {
		super.setMessage(message);
		return this;
	}

	@Override
	public AlertDialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
		super.setOnClickListener(listener);
		return this;
	}

	/**
	 * Sets the same single listener as setOnClickListener; there is no separate listener per
	 * button.
	 */
	public AlertDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
		return setOnClickListener(listener);
	}

	public AlertDialogBuilder setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		return setOnClickListener(listener);
	}

	public AlertDialogBuilder setPositiveText(CharSequence text) {
		setOkBtnText(text);
		return this;
	}

	public AlertDialogBuilder setConfirmText(CharSequence text) {
		return setPositiveText(text);
	}

	public AlertDialogBuilder setNegativeText(CharSequence text) {
		setCancelBtnText(text);
		return this;
	}

	public AlertDialogBuilder setCancelText(CharSequence text) {
		return setNegativeText(text);
	}

	/** With true only the OK button stays. */
	public AlertDialogBuilder setSingleButton(boolean single) {
		setOnlyOkBtn(single);
		return this;
	}

	public Dialog create() {
		// Nothing is built here; the dialog comes from BoxAlertDialog's getDialog with whatever
		// settings were made so far.
		return getDialog();
	}
}

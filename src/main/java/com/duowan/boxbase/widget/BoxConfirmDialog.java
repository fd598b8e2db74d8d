package com.duowan.boxbase.widget;

import android.app.Activity;
import android.content.DialogInterface;

/** BoxAlertDialog under the names of the confirm dialog of the profile pages. */
public class BoxConfirmDialog extends BoxAlertDialog {

	public BoxConfirmDialog(Activity context) {
		super(context);
	}

	public BoxConfirmDialog setTitleText(CharSequence title) {
		setTitle(title);
		return this;
	}

	public BoxConfirmDialog setMessageText(CharSequence message) {
		setMessage(message);
		return this;
	}

	public BoxConfirmDialog setConfirmListener(DialogInterface.OnClickListener listener) {
		setOnClickListener(listener);
		return this;
	}

	/** Only the OK button stays. */
	public BoxConfirmDialog setSingleButton() {
		setOnlyOkBtn(true);
		return this;
	}

	public void showDialog() {
		show();
	}
}

package com.duowan.lolbox.dialog;

import android.content.Context;

/** BoxLoadingDialog (a message while something is under way) under another name. */
public class ProgressDialog extends BoxLoadingDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public void showMessage(String message) {
		show(message);
	}
}

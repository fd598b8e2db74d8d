package com.duowan.lolbox.dialog;

import android.content.Context;

/** BoxLoadingDialog (a message while something is under way) under another name. */
public class BoxProgressDialog extends BoxLoadingDialog {

	public BoxProgressDialog(Context context) {
		super(context);
	}

	public void showMessage(String message) {
		show(message);
	}
}

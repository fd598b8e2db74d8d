/*
 * Keeps at most one progress dialog per helper. showProgress closes the previous one before
 * opening another, and dismiss clears the reference, so repeated calls do nothing.
 */
package com.duowan.cjplugin.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** The waiting and confirming dialogs of a plug-in screen. */
public class DialogHelper {

	private final Activity activity;
	private ProgressDialog progress;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public void showProgress(String message) {
		dismiss();
		progress = ProgressDialog.show(activity, null, message);
	}

	public void dismiss() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/**
	 * The confirm dialog is not tracked by this helper, and its negative button has no listener,
	 * so tapping it just closes the dialog.
	 */
	public void showConfirm(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}
}

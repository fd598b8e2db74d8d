package com.duowan.lolbox.dialog;

import android.content.Context;
import android.widget.Button;

import com.duowan.lolbox.R;

/**
 * LolBoxDialog under the names the confirm dialogs use: the confirm button is the positive one,
 * the cancel button the negative one; listeners hear the dialog and its id.
 */
public class ConfirmDialog extends LolBoxDialog {

	public ConfirmDialog(Context context) {
		this(context, 0);
	}

	public ConfirmDialog(Context context, int id) {
		super(context, id);
	}

	public ConfirmDialog(Context context, String title, String message, boolean showCancel) {
		this(context);
		setTitle(title);
		setMessage(message);
		showCancelButton(showCancel);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setContent(String message) {
		setMessage(message);
	}

	public void showCancelButton(boolean show) {
		setNegativeButtonVisiable(show);
	}

	public void setCancelButtonVisible(boolean visible) {
		setNegativeButtonVisiable(visible);
	}

	public void setShowCancel(boolean show) {
		setNegativeButtonVisiable(show);
	}

	public void hideCancelButton() {
		setNegativeButtonVisiable(false);
	}

	/** The confirm button; a click listener set on it takes the place of the dialog's own. */
	public Button getConfirmButton() {
		return (Button) findViewById(R.id.box_alert_dialog_ok_btn);
	}

	public void setConfirmListener(OnClickListener listener) {
		setPositiveButton(listener);
	}

	public void setOnConfirmListener(OnClickListener listener) {
		setPositiveButton(listener);
	}

	public void setConfirmButton(String text, OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setCancelButton(String text, OnClickListener listener) {
		setNegativeButton(text, listener);
	}
}

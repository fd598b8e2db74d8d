package com.duowan.lolbox.dialog;

import android.content.Context;

/** The box's dialog for a message with one confirm button (build drops the cancel button). */
public class MessageDialog extends ConfirmDialog {

	public MessageDialog(Context context, int id) {
		super(context, id);
	}

	public void build() {
		hideCancelButton();
	}
}

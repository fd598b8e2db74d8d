package com.duowan.lolbox.user;

import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;

/**
 * The notice before the gender is chosen read: the gender list opens, and later taps open it
 * straight away.
 */
class GenderNoticeListener implements DialogClickListener {
	private final BoxRegistActivity activity;

	GenderNoticeListener(BoxRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		dialog.dismiss();
		activity.genderChosen = false;
		activity.showDialog(1);
	}
}

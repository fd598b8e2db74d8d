package com.duowan.lolbox.moment.interview;

import android.content.DialogInterface;

/**
 * "Discard this moment?" answered no: the dialog closes and the text stays.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {
	final BoxInterviewPostActivity activity;

	DiscardCancelListener(BoxInterviewPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

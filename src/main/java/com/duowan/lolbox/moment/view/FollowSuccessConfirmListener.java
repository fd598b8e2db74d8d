/*
 * Dismisses the dialog on whichever button it is attached to; nothing else on the header changes.
 */
package com.duowan.lolbox.moment.view;

import android.content.DialogInterface;

/**
 * The "followed" notice read: it closes.
 */
class FollowSuccessConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomeoneHeader header;

	FollowSuccessConfirmListener(MomentSomeoneHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

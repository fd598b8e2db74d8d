/*
 * Dismisses the dialog whose button was pressed. Nothing else changes, so the user's screen stays
 * as it was.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;

/**
 * The "followed" notice read: it closes.
 */
class FollowSuccessConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomebodyNewsActivity activity;

	FollowSuccessConfirmListener(MomentSomebodyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Handles the unfollow dialog's confirming click on the newer someone page by calling the
 * activity's cancelFollow; dialog and which are ignored.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;

/**
 * The unfollow confirmed: the user is unfollowed.
 */
class MomentSomeoneCancelFollowConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomeoneListActivity2 activity;

	MomentSomeoneCancelFollowConfirmListener(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelFollow();
	}
}

package com.duowan.lolbox.moment;

import android.content.DialogInterface;

/**
 * Unblocking and following confirmed: the user is followed (the follow lifts the block).
 */
class MomentSomeoneUnblockFollowListener implements DialogInterface.OnClickListener {
	final MomentSomeoneListActivity2 activity;

	MomentSomeoneUnblockFollowListener(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestFollow();
	}
}

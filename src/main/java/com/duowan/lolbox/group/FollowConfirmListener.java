package com.duowan.lolbox.group;

import android.content.DialogInterface;

/**
 * Closes the notice that the follow succeeded.
 */
class FollowConfirmListener implements DialogInterface.OnClickListener {

	FollowConfirmListener(KaiheiInviteListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

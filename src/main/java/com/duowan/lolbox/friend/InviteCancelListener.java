package com.duowan.lolbox.friend;

import android.content.DialogInterface;

/**
 * The invitation declined: only closes the dialog.
 */
class InviteCancelListener implements DialogInterface.OnClickListener {

	InviteCancelListener(BoxAddFriendActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

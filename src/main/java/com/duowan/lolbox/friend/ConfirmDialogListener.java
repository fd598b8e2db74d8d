package com.duowan.lolbox.friend;

import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;

/**
 * The blacklist question confirmed: action 1 puts the user on the blacklist, 2 takes the user off.
 */
class ConfirmDialogListener implements DialogClickListener {
	private final BoxFriendProfileActivity activity;
	private final int action;

	ConfirmDialogListener(BoxFriendProfileActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		if (action == 1) {
			BoxFriendProfileActivity.addToBlacklist(activity);
		} else if (action == 2) {
			BoxFriendProfileActivity.removeFromBlacklist(activity);
		}
	}
}

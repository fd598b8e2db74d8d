/*
 * Dismisses the notice dialog shown after following a public account; the relation query was
 * already started by the follow callback before this dialog appeared.
 */
package com.duowan.lolbox.friend;

import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;

/**
 * The followed-a-public-account notice closed.
 */
class FollowSuccessConfirmListener implements DialogClickListener {
	private final BoxFriendProfileFragment fragment;

	FollowSuccessConfirmListener(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		dialog.dismiss();
	}
}

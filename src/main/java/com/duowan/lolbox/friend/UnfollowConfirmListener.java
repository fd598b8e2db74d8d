/*
 * Hands the confirmed unfollow to the fragment's cancelFollow, which makes the request; this
 * listener keeps no state besides the fragment.
 */
package com.duowan.lolbox.friend;

import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;

/**
 * Unfollowing confirmed: the user is unfollowed.
 */
class UnfollowConfirmListener implements DialogClickListener {
	private final BoxFriendProfileFragment fragment;

	UnfollowConfirmListener(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(AlertDialogBuilder dialog, int id) {
		fragment.cancelFollow();
	}
}

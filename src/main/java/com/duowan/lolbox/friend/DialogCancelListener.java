/*
 * Dismisses the dialog it is attached to when its button is pressed, leaving the profile page and
 * its follow state as they were.
 */
package com.duowan.lolbox.friend;

import android.content.DialogInterface;

/**
 * A follow question declined: the dialog closes.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	private final BoxFriendProfileFragment fragment;

	DialogCancelListener(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

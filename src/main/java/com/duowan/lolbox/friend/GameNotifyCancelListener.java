package com.duowan.lolbox.friend;

import android.content.DialogInterface;

/**
 * Turning the game-online notice off declined: the switch stays on.
 */
class GameNotifyCancelListener implements DialogInterface.OnClickListener {
	private final BoxFriendProfileFragment fragment;

	GameNotifyCancelListener(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.gameNotifyPending = false;
		fragment.gameOnlineNotifySwitch.setOn(true);
	}
}

/*
 * Runs when the invite dialog is confirmed. The dialog is dismissed first, then the friend model
 * sends the invitation for the stored server and player names, and the reply code picks the toast.
 */
package com.duowan.lolbox.friend;

import android.content.DialogInterface;

import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FriendModel;
import com.duowan.lolbox.view.ToastUtil;

/**
 * Sends the invitation to the player who does not use the app yet and tells how it went.
 */
class InviteConfirmListener implements DialogInterface.OnClickListener {
	private final BoxAddFriendActivity activity;
	private final String serverName;
	private final String playerName;

	InviteConfirmListener(BoxAddFriendActivity activity, String serverName, String playerName) {
		this.activity = activity;
		this.serverName = serverName;
		this.playerName = playerName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppModel.getInstance().getFriendModel().sendInviteFriendRequest(serverName, playerName, new FriendModel.SimpleCallback() {
			@Override
			public void onResponse(int code) {
				// Code 0 counts as sent and any other code as failed; no toast appears once the
				// activity is finishing.
				if (!activity.isFinishing()) {
					ToastUtil.textToast(code == 0 ? "邀请已发出" : "邀请失败，请重试").show();
				}
			}
		});
	}
}

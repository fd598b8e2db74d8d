/*
 * Confirms a change to the game-online notice. It closes the dialog and sends the chosen setting
 * for the profile's user; a null answer puts the switch back to the position it had before.
 */
package com.duowan.lolbox.friend;

import MDW.RelationRsp;

import android.content.DialogInterface;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.ImboxApi;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The game-online notice confirmed: it is set for the user; on failure the switch turns back.
 */
class GameNotifyConfirmListener implements DialogInterface.OnClickListener {
	private final BoxFriendProfileFragment fragment;
	private final boolean isOpen;

	GameNotifyConfirmListener(BoxFriendProfileFragment fragment, boolean isOpen) {
		this.fragment = fragment;
		this.isOpen = isOpen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ImboxApi.setOnlineNotify(fragment.yyuid, isOpen, new ImClient.ImCallback<RelationRsp>() {
			@Override
			public void onCallback(RelationRsp rsp) {
				// The pending flag is cleared on every answer, even after the page has gone, so it
				// never stays set once an answer arrives.
				fragment.gameNotifyPending = false;
				// Only a null response counts as failure; e.g. isOpen true with a null answer
				// turns the switch back off.
				if (!fragment.isActivityGone() && rsp == null) {
					fragment.gameOnlineNotifySwitch.setOn(!isOpen);
					ToastUtil.makeText("设置失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

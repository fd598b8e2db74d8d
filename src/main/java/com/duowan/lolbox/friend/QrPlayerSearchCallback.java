package com.duowan.lolbox.friend;

import MDW.PlayerInfo;
import MDW.UserProfile;

import android.view.View;

import com.duowan.lolbox.utils.HeziUI;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The player scanned from a QR code looked up: a user of the app opens their profile, a player
 * without an account gets the invitation dialog.
 */
class QrPlayerSearchCallback implements HeziUI.HeziUICallback<UserProfile> {
	private final BoxAddFriendActivity activity;
	private final PlayerInfo playerInfo;

	QrPlayerSearchCallback(BoxAddFriendActivity activity, PlayerInfo playerInfo) {
		this.activity = activity;
		this.playerInfo = playerInfo;
	}

	@Override
	public void onResponse(int code, UserProfile data) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		if (code != HeziUI.SUCCESS) {
			ToastUtil.textToast("查询失败，请重试").show();
		} else if (data != null && data.tUserBase != null && data.tUserBase.yyuid > 0) {
			IntentRouter.openFriendProfile(activity, data.tUserBase.yyuid);
		} else {
			BoxAddFriendActivity.showInviteDialog(activity, playerInfo.sServerName, playerInfo.sPlayerName);
		}
	}
}

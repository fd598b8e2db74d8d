package com.duowan.lolbox.follow;

import MDW.UserProfile;

import com.duowan.lolbox.utils.HeziUI;

/**
 * The interface test screen's answer to "根据游戏账户查询账户": shown with its code.
 */
class GamePlayerUserInfoCallback implements HeziUI.HeziUICallback<UserProfile> {
	private final TestInterfaceActivity activity;

	GamePlayerUserInfoCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, UserProfile result) {
		activity.statusView.setText("根据游戏账户查询账户: code=" + code + " " + result);
	}
}

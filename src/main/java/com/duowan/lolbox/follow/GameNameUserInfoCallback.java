package com.duowan.lolbox.follow;

import MDW.UserProfile;

import com.duowan.lolbox.utils.HeziUI;

/**
 * The interface test screen's answer to "根据游戏昵称查询账户": shown with its code.
 */
class GameNameUserInfoCallback implements HeziUI.HeziUICallback<UserProfile> {
	private final TestInterfaceActivity activity;

	GameNameUserInfoCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, UserProfile result) {
		activity.statusView.setText("根据游戏昵称查询账户: code=" + code + " " + result);
	}
}

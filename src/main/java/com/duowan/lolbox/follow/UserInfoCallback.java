package com.duowan.lolbox.follow;

import MDW.UserProfile;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The interface test screen's answer to "用户信息": shown with its code.
 */
class UserInfoCallback implements UICallback<UserProfile> {
	private final TestInterfaceActivity activity;

	UserInfoCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, UserProfile result) {
		activity.statusView.setText("用户信息: code=" + code + " " + result);
	}
}

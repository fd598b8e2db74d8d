package com.duowan.lolbox.follow;

import MDW.UserProfile;

import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The interface test screen's answer to "批量用户信息": shown with its code.
 */
class BatchUserInfoCallback implements UICallback<List<UserProfile>> {
	private final TestInterfaceActivity activity;

	BatchUserInfoCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, List<UserProfile> result) {
		activity.statusView.setText("批量用户信息: code=" + code + " " + result);
	}
}

package com.duowan.lolbox.follow;

import MDW.UserProfile;

import com.duowan.lolbox.heziui.callback.UICallback3;

import java.util.ArrayList;

/**
 * The interface test screen's answer to "关注列表": the users and the range, shown with the code.
 */
class FollowListCallback implements UICallback3<ArrayList<UserProfile>, Long, Long> {
	private final TestInterfaceActivity activity;

	FollowListCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, ArrayList<UserProfile> users, Long beginId, Long endId) {
		activity.statusView.setText("关注列表: code=" + code + " " + (users == null ? 0 : users.size()) + " users, range "
				+ beginId + "-" + endId);
	}
}

package com.duowan.lolbox.friend;

import MDW.UserProfile;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The user's profile from the user model: a newer one replaces what the screen shows.
 */
class ProfileModelCallback implements UICallback<UserProfile> {
	private final BoxFriendProfileFragment fragment;

	ProfileModelCallback(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int code, UserProfile profile) {
		if (fragment.isActivityGone() || code != 0 || profile == null || profile.tUserBase == null) {
			return;
		}
		fragment.userProfile = profile;
		fragment.loadProfile(fragment.yyuid);
	}
}

package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.view.View;

import com.duowan.imbox.ImClient;

import java.util.List;

/**
 * The friends read: they fill the list (the empty tip shows when there are none) and their game
 * states are asked for.
 */
class FriendListCallback implements ImClient.ImCallback<List<UserProfile>> {
	private final BoxMyFriendFragment fragment;

	FriendListCallback(BoxMyFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(List<UserProfile> profiles) {
		if (fragment.getActivity() == null || profiles == null) {
			return;
		}
		BoxMyFriendFragment.friendProfiles.clear();
		BoxMyFriendFragment.friendProfiles.addAll(profiles);
		fragment.adapter.setProfiles(profiles);
		fragment.emptyView.setVisibility(profiles.isEmpty() ? View.VISIBLE : View.GONE);
		fragment.requestFriendStates();
	}
}

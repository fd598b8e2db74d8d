package com.duowan.lolbox.group;

import MDW.UserProfile;

import android.view.View;

/**
 * A chosen contact's avatar at the top tapped: the contact is no longer chosen.
 */
class SelectedAvatarClickListener implements View.OnClickListener {
	private final BoxGroupChatContactSelectFragment fragment;
	private final UserProfile profile;

	SelectedAvatarClickListener(BoxGroupChatContactSelectFragment fragment, UserProfile profile) {
		this.fragment = fragment;
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		fragment.removeSelectedProfile(profile);
		fragment.updateStartChatText();
	}
}

package com.duowan.lolbox.friend;

import com.duowan.imbox.ImClient;

/**
 * The stored relation after a friend was added: the follow state shows it.
 */
class AddFriendRelationCallback implements ImClient.ImCallback<Integer> {
	private final BoxFriendProfileFragment fragment;

	AddFriendRelationCallback(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(Integer followType) {
		if (!fragment.isActivityGone() && followType != null) {
			fragment.setFollowType(followType);
		}
	}
}

package com.duowan.lolbox.friend;

import MDW.UserProfile;

import com.duowan.lolbox.heziui.callback.DataCallback;
import com.duowan.lolbox.heziui.callback.DataFrom;

/**
 * The relation to the user answered (10001 when logged out): the relation row, follow button and switches show it,
 * and the screen hears it for its menu.
 */
class RelationQueryCallback implements DataCallback<Integer> {
	final BoxFriendProfileFragment fragment;

	RelationQueryCallback(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(DataFrom from, int code, Integer relation) {
		if (fragment.isActivityGone() || code != 0 || relation == null) {
			return;
		}
		fragment.setFollowType(relation);
		fragment.updateGameNotify(relation);
		if (relation != 10001 && fragment.getActivity() instanceof ProfileUpdateListener) {
			UserProfile profile = fragment.userProfile;
			((ProfileUpdateListener) fragment.getActivity()).updateProfile(profile, relation);
		}
	}
}

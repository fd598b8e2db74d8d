/*
 * Turns a relation bitmask into which of the older someone page's three buttons is visible; the
 * callback path drops errors, null relations and finishing activities, while showRelation is also
 * called directly by the follow and unfollow answers.
 */
package com.duowan.lolbox.moment;

import MDW.EFollowType;

import android.view.View;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The relation to the user answered: a friend shows the friend button, a followed user the
 * unfollow button, anyone else the follow button.
 */
class MomentSomeoneFollowTypeCallback implements UICallback<Integer> {
	final MomentSomeoneListActivityLowVersion activity;

	MomentSomeoneFollowTypeCallback(MomentSomeoneListActivityLowVersion activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Integer relation) {
		if (code != 0 || relation == null || activity.isFinishing()) {
			return;
		}
		showRelation(activity, relation);
	}

	static void showRelation(MomentSomeoneListActivityLowVersion activity, int relation) {
		activity.followType = relation;
		// Friend wins over follow: a relation carrying both flags shows only the friend button,
		// and exactly one of the three buttons is visible afterwards.
		boolean friends = (relation & EFollowType.E_FRIENDS.value()) == EFollowType.E_FRIENDS.value();
		boolean follows = !friends && (relation & EFollowType.E_FOLLOW.value()) == EFollowType.E_FOLLOW.value();
		activity.friendButton.setVisibility(friends ? View.VISIBLE : View.GONE);
		activity.unfollowButton.setVisibility(follows ? View.VISIBLE : View.GONE);
		activity.followButton.setVisibility(friends || follows ? View.GONE : View.VISIBLE);
	}
}

package com.duowan.lolbox.moment;

import MDW.EFollowType;

import android.view.View;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The relation to the user answered: a friend shows the unfollow button, a followed user the
 * cancel button, anyone else the follow button.
 */
class SomebodyFollowTypeCallback implements UICallback<Integer> {
	final MomentSomebodyNewsActivity activity;

	SomebodyFollowTypeCallback(MomentSomebodyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Integer relation) {
		if (code == 0 && relation != null && !activity.isFinishing()) {
			showRelation(activity, relation);
		}
	}

	static void showRelation(MomentSomebodyNewsActivity activity, int relation) {
		activity.followType = relation;
		boolean friends = (relation & EFollowType.E_FRIENDS.value()) == EFollowType.E_FRIENDS.value();
		boolean follows = !friends && (relation & EFollowType.E_FOLLOW.value()) == EFollowType.E_FOLLOW.value();
		activity.unfollowButton.setVisibility(friends ? View.VISIBLE : View.GONE);
		activity.cancelFocusButton.setVisibility(follows ? View.VISIBLE : View.GONE);
		activity.addFocusButton.setVisibility(friends || follows ? View.GONE : View.VISIBLE);
	}
}

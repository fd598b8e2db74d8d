/*
 * Handles the recommended-friend response. On code 0 the filtered list replaces the activity's
 * friends, the adapter redraws, and game states are requested. On failure the pull-to-refresh ends
 * here and a toast shows.
 */
package com.duowan.lolbox.group;

import MDW.RecomFriend;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.view.ToastUtil;

import java.util.ArrayList;

/**
 * The recommended game friends loaded: those of the invite kinds are listed and their game states
 * asked for.
 */
class FriendListLoadCallback implements UICallback2<ArrayList<RecomFriend>, Long> {
	private final KaiheiInviteListActivity activity;

	FriendListLoadCallback(KaiheiInviteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, ArrayList<RecomFriend> friends, Long next) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.dismiss();
		// On success the refresh is not completed here, because GameStateLoadCallback completes it
		// once the states arrive.
		if (code == 0) {
			activity.friends = KaiheiInviteListActivity.filterRecomFriends(friends);
			activity.adapter.notifyDataSetChanged();
			KaiheiInviteListActivity.requestGameStates(activity);
		} else {
			activity.refreshListView.onRefreshComplete();
			ToastUtil.makeText("获取开黑好友失败", Toast.LENGTH_SHORT).show();
		}
	}
}

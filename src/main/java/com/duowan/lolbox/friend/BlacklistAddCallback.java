package com.duowan.lolbox.friend;

import MDW.ModFollowRsp;

import android.util.Pair;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The user put on the blacklist: the menu and the profile page show the new relation; a failure is told.
 */
class BlacklistAddCallback implements ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> {
	private final BoxFriendProfileActivity activity;

	BlacklistAddCallback(BoxFriendProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(Pair<Boolean, ModFollowRsp> result) {
		if (activity.isFinishing()) {
			return;
		}
		activity.hideLoading();
		if (result != null && Boolean.TRUE.equals(result.first)) {
			activity.blacklisted = true;
			if (result.second != null) {
				BoxFriendProfileActivity.updateFragmentRelation(activity, result.second.iNewRelation);
			}
			ToastUtil.makeText("已拉黑", Toast.LENGTH_SHORT).show();
		} else {
			ToastUtil.makeText("拉黑失败", Toast.LENGTH_SHORT).show();
		}
	}
}

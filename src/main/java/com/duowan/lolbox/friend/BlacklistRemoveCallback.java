package com.duowan.lolbox.friend;

import MDW.ModFollowRsp;

import android.util.Pair;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The user taken off the blacklist: the menu and the profile page show the new relation; a failure is told.
 */
class BlacklistRemoveCallback implements ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> {
	private final BoxFriendProfileActivity activity;

	BlacklistRemoveCallback(BoxFriendProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(Pair<Boolean, ModFollowRsp> result) {
		if (activity.isFinishing()) {
			return;
		}
		activity.hideLoading();
		if (result != null && Boolean.TRUE.equals(result.first)) {
			activity.clearBlacklist();
			if (result.second != null) {
				BoxFriendProfileActivity.updateFragmentRelation(activity, result.second.iNewRelation);
			}
			ToastUtil.makeText("已移出黑名单", Toast.LENGTH_SHORT).show();
		} else {
			ToastUtil.makeText("移出黑名单失败", Toast.LENGTH_SHORT).show();
		}
	}
}

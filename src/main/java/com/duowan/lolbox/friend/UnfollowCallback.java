/*
 * Handles the unfollow answer for a profile page. After the loading hides, a success asks the
 * server for the relation again through a new RelationQueryCallback, so the page redraws from the
 * server's state instead of assuming it.
 */
package com.duowan.lolbox.friend;

import MDW.ModFollowRsp;

import android.util.Pair;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The unfollow answered: the relation is read again, or the failure is told.
 */
class UnfollowCallback implements ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> {
	private final BoxFriendProfileFragment fragment;

	UnfollowCallback(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback(Pair<Boolean, ModFollowRsp> result) {
		if (fragment.isActivityGone()) {
			return;
		}
		fragment.hideLoading();
		if (result != null && Boolean.TRUE.equals(result.first)) {
			fragment.queryRelation(fragment.yyuid, new RelationQueryCallback(fragment));
		} else {
			ToastUtil.makeText("取消关注失败", Toast.LENGTH_SHORT).show();
		}
	}
}

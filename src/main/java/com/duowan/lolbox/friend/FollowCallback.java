/*
 * Handles the answer to a follow request from a profile page. It hides the loading indicator, then
 * shows a dialog for a public account or a toast otherwise. On success it asks the server for the
 * relation again, so the page redraws from the server's answer.
 */
package com.duowan.lolbox.friend;

import MDW.ModFollowRsp;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The follow answered: a public account tells what following it means, and the relation is read again; a failure
 * tells the server's hint.
 */
class FollowCallback implements ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> {
	private final BoxFriendProfileFragment fragment;
	private final boolean isPublicAccount;

	FollowCallback(BoxFriendProfileFragment fragment, boolean isPublicAccount) {
		this.fragment = fragment;
		this.isPublicAccount = isPublicAccount;
	}

	@Override
	public void onCallback(Pair<Boolean, ModFollowRsp> result) {
		// A late answer after the page's activity has gone returns here and touches no view.
		if (fragment.isActivityGone()) {
			return;
		}
		fragment.hideLoading();
		if (result != null && Boolean.TRUE.equals(result.first)) {
			if (isPublicAccount) {
				fragment.showFollowSuccessDialog();
			} else {
				ToastUtil.makeText("关注成功", Toast.LENGTH_SHORT).show();
			}
			fragment.queryRelation(fragment.yyuid, new RelationQueryCallback(fragment));
		} else {
			// A null pair, a null response or an empty hint all fall back to the fixed failure
			// text.
			String hint = result != null && result.second != null ? result.second.sFailHint : null;
			ToastUtil.makeText(TextUtils.isEmpty(hint) ? "关注失败" : hint, Toast.LENGTH_SHORT).show();
		}
	}
}

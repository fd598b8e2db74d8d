/*
 * Handles the answer to a follow request on the detail screen and hides the loading view in either
 * case. Success needs a non-null result with a true flag and a response. Then the moment and the
 * follow button take the new relation, and the follow notice opens.
 */
package com.duowan.lolbox.microvideo;

import MDW.ModFollowRsp;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.BoxToast;

/**
 * The author was followed: the button shows the new relation and the follow notice opens; a
 * refusal shows the server's hint.
 */
class FollowCallback implements ImClient.ImCallback<Pair<Boolean, ModFollowRsp>> {

	private final BoxMicroVideoDetailActivity activity;

	FollowCallback(BoxMicroVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(Pair<Boolean, ModFollowRsp> result) {
		if (activity.isFinishing()) {
			return;
		}
		activity.getLoadingView().setVisibility(View.GONE);
		if (result != null && result.first && result.second != null) {
			if (activity.moment != null) {
				activity.moment.iRelation = result.second.iNewRelation;
			}
			activity.updateFollowButton(result.second.iNewRelation);
			BoxMicroVideoDetailActivity.showFollowSuccessDialog(activity);
		} else {
			// A null result or response gives no hint, and an empty hint falls back to the default
			// failure text.
			String hint = result != null && result.second != null ? result.second.sFailHint : null;
			BoxToast.makeText(TextUtils.isEmpty(hint) ? "关注失败，请重试" : hint, Toast.LENGTH_SHORT).show();
		}
	}
}

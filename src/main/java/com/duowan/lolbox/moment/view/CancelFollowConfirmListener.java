/*
 * Runs when the unfollow dialog is confirmed. It shows the header activity's loading view and asks
 * FollowUI to cancel the current user's follow of header.someoneUid. On the answer it hides the
 * loading view, then either passes the new relation to header.updateFollowState or shows a failure
 * toast.
 */
package com.duowan.lolbox.moment.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.view.BoxToast;

/**
 * The unfollow confirmed: the user is unfollowed and the button shows the new relation.
 */
class CancelFollowConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomeoneHeader header;

	CancelFollowConfirmListener(MomentSomeoneHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		header.activity.loadingView.setVisibility(View.VISIBLE);
		FollowUI.cancelFocus(MomentHelper.getCurrentUserId(), header.someoneUid, new UICallback<Integer>() {
			@Override
			public void onResponse(int code, Integer relation) {
				// Hidden on every answer, success or failure, so the loading view never stays up.
				header.activity.loadingView.setVisibility(View.GONE);
				if (code == 0) {
					// A missing relation counts as 0.
					header.updateFollowState(relation != null ? relation : 0);
				} else {
					BoxToast.makeText("取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

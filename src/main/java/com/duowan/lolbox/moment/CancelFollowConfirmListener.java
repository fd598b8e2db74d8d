/*
 * Runs when the unfollow dialog's confirm button is pressed. It shows the loading view and asks
 * FollowUI to drop the current user's follow of activity.userYyuid. When the answer comes, it
 * hides the loading view again and either redraws the relation buttons or shows a failure toast.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.ContentFilter;
import com.duowan.lolbox.view.BoxToast;

/**
 * The unfollow confirmed: the user is unfollowed and the buttons show the new relation.
 */
class CancelFollowConfirmListener implements DialogInterface.OnClickListener {
	final MomentSomebodyNewsActivity activity;

	CancelFollowConfirmListener(MomentSomebodyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingView.setVisibility(View.VISIBLE);
		FollowUI.cancelFocus(ContentFilter.getCurrentUserId(), activity.userYyuid, new UICallback<Integer>() {
			@Override
			public void onResponse(int code, Integer relation) {
				activity.loadingView.setVisibility(View.GONE);
				if (code == 0) {
					// A null relation is passed as 0, so showRelation always gets a number.
					SomebodyFollowTypeCallback.showRelation(activity, relation != null ? relation : 0);
				} else {
					BoxToast.makeText("取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

package com.duowan.lolbox.moment;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.BoxToast;

/**
 * The follow answered: the buttons show the new relation and the "followed" notice opens; a
 * failure says so.
 */
class AddFollowCallback implements UICallback<Integer> {
	final MomentSomebodyNewsActivity activity;

	AddFollowCallback(MomentSomebodyNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Integer relation) {
		activity.loadingView.setVisibility(View.GONE);
		if (code == 0) {
			SomebodyFollowTypeCallback.showRelation(activity, relation != null ? relation : 0);
			MomentSomebodyNewsActivity.access$4000(activity);
		} else {
			BoxToast.makeText("关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}

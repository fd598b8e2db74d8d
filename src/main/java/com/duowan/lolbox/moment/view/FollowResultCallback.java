package com.duowan.lolbox.moment.view;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.BoxToast;

/**
 * The follow answered: the button shows the new relation and the "followed" notice opens; a
 * failure says so.
 */
class FollowResultCallback implements UICallback<Integer> {
	final MomentSomeoneHeader header;

	FollowResultCallback(MomentSomeoneHeader header) {
		this.header = header;
	}

	@Override
	public void onResponse(int code, Integer relation) {
		header.activity.loadingView.setVisibility(View.GONE);
		if (code == 0) {
			header.updateFollowState(relation != null ? relation : 0);
			MomentSomeoneHeader.access$1900(header);
		} else {
			BoxToast.makeText("关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Answers a follow request for either someone page: the older page's UICallback path hides
 * loading, redraws the buttons and opens the followed notice, while the newer page's ImCallback2
 * path stores rsp.iNewRelation and redraws its buttons. Each instance is built with one activity
 * only, so the other field stays null; onResponse needs the low-version constructor and onCallback
 * the other.
 */
package com.duowan.lolbox.moment;

import MDW.ModFollowRsp;

import android.view.View;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.BoxToast;

/**
 * The follow answered: the buttons show the new relation (on the older page the "followed" notice
 * opens too); a failure says so.
 */
class MomentSomeoneFollowCallback implements UICallback<Integer>, ImClient.ImCallback2<Boolean, ModFollowRsp> {
	MomentSomeoneListActivityLowVersion lowVersionActivity;
	MomentSomeoneListActivity2 activity;

	MomentSomeoneFollowCallback(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	MomentSomeoneFollowCallback(MomentSomeoneListActivityLowVersion activity) {
		this.lowVersionActivity = activity;
	}

	@Override
	public void onResponse(int code, Integer relation) {
		lowVersionActivity.loadingView.setVisibility(View.GONE);
		if (code == 0) {
			MomentSomeoneFollowTypeCallback.showRelation(lowVersionActivity, relation != null ? relation : 0);
			MomentSomeoneListActivityLowVersion.showFollowSuccessDialog(lowVersionActivity);
		} else {
			BoxToast.makeText("关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCallback(Boolean ok, ModFollowRsp rsp) {
		if (activity.isFinishing()) {
			return;
		}
		if (ok != null && ok && rsp != null) {
			activity.relation = rsp.iNewRelation;
			activity.updateRelationButtons();
		} else {
			// The response's own sFailHint is shown when it is non-empty; otherwise, or with no
			// response at all, the generic failure text is shown.
			BoxToast.makeText(rsp != null && rsp.sFailHint != null && rsp.sFailHint.length() > 0 ? rsp.sFailHint : "关注失败，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}

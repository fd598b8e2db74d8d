/*
 * Takes the unfollow answer from the IM client; the activity's relation changes only when the call
 * succeeds and a response is present.
 */
package com.duowan.lolbox.moment;

import MDW.ModFollowRsp;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;

/**
 * The unfollow answered: the buttons show the new relation; a failure says why.
 */
class MomentSomeoneCancelFollowCallback implements ImClient.ImCallback2<Boolean, ModFollowRsp> {
	final MomentSomeoneListActivity2 activity;

	MomentSomeoneCancelFollowCallback(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(Boolean ok, ModFollowRsp rsp) {
		if (activity.isFinishing()) {
			return;
		}
		// A null or false flag, or a missing response, counts as a failure. The error then shows
		// the server's fail hint when it is non-empty, otherwise the generic network error string.
		if (ok != null && ok && rsp != null) {
			activity.relation = rsp.iNewRelation;
			activity.updateRelationButtons();
		} else {
			com.duowan.boxbase.widget.BoxToast.error(rsp != null && rsp.sFailHint != null && rsp.sFailHint.length() > 0
					? rsp.sFailHint : activity.getString(R.string.box_net_error));
		}
	}
}

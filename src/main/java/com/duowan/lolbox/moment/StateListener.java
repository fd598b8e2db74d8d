package com.duowan.lolbox.moment;

import com.duowan.lolbox.heziui.callback.StateCallback;

/**
 * The detail screen's listener of its comment rows' state.
 */
class StateListener implements StateCallback {
	final MomentDetailActivity activity;

	StateListener(MomentDetailActivity activity) {
		this.activity = activity;
	}
}

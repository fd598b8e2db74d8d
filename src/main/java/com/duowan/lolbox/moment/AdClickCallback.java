package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/**
 * The banner closed by the user is noted as deleted: it goes away.
 */
class AdClickCallback implements UISimpleCallback {
	final MomentMainListActivity activity;

	AdClickCallback(MomentMainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code) {
		if (code == 0) {
			activity.advertiseLayout.setVisibility(View.GONE);
		}
	}
}

package com.duowan.lolbox;

import com.duowan.lolbox.heziui.callback.DBGetCallback;

/** The rank entry of the discover page shows its kept description. */
class RankTipListener implements DBGetCallback<String> {

	private final BoxDiscoverMainActivity activity;

	RankTipListener(BoxDiscoverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String data) {
		activity.rankText.setText(data);
	}
}

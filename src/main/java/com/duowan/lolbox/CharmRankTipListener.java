package com.duowan.lolbox;

import com.duowan.lolbox.heziui.callback.DBGetCallback;

/** The charm rank entry of the discover page shows its kept description. */
class CharmRankTipListener implements DBGetCallback<String> {

	private final BoxDiscoverMainActivity activity;

	CharmRankTipListener(BoxDiscoverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String data) {
		activity.charmRankText.setText(data);
	}
}

package com.duowan.lolbox;

import com.duowan.lolbox.heziui.callback.DBGetCallback;

/** The game group entry of the discover page shows its kept description. */
class GameGroupTipListener implements DBGetCallback<String> {

	private final BoxDiscoverMainActivity activity;

	GameGroupTipListener(BoxDiscoverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String data) {
		activity.groupText.setText(data);
	}
}

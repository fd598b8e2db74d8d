package com.duowan.lolbox;

import android.view.View;

/** "Another code": asks the server for a new image code (at most once in five seconds). */
class RefreshCodeClickListener implements View.OnClickListener {

	private final LolBoxIdentifyCodeActivity activity;

	RefreshCodeClickListener(LolBoxIdentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshImageCode();
	}
}

package com.duowan.lolbox.follow;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The interface test screen's answer to "缓存": shown with its code.
 */
class QueryByKeyCallback implements UICallback<Long> {
	private final TestInterfaceActivity activity;

	QueryByKeyCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Long result) {
		activity.statusView.setText("缓存: code=" + code + " " + result);
	}
}

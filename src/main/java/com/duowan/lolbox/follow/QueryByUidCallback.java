package com.duowan.lolbox.follow;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The interface test screen's answer to "关注关系": shown with its code.
 */
class QueryByUidCallback implements UICallback<Boolean> {
	private final TestInterfaceActivity activity;

	QueryByUidCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Boolean result) {
		activity.statusView.setText("关注关系: code=" + code + " " + result);
	}
}

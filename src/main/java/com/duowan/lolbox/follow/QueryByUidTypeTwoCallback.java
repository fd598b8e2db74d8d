package com.duowan.lolbox.follow;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The interface test screen's answer to "粉丝关系": shown with its code.
 */
class QueryByUidTypeTwoCallback implements UICallback<Boolean> {
	private final TestInterfaceActivity activity;

	QueryByUidTypeTwoCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Boolean result) {
		activity.statusView.setText("粉丝关系: code=" + code + " " + result);
	}
}

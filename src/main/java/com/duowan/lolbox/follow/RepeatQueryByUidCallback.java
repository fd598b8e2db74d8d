package com.duowan.lolbox.follow;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The interface test screen's answer to "再次查询关注关系": shown with its code.
 */
class RepeatQueryByUidCallback implements UICallback<Boolean> {
	private final TestInterfaceActivity activity;

	RepeatQueryByUidCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Boolean result) {
		activity.statusView.setText("再次查询关注关系: code=" + code + " " + result);
	}
}

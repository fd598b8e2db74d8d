package com.duowan.lolbox.follow;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The interface test screen's answer to "再次查询本地用户": shown with its code.
 */
class SecondQueryCallback implements UICallback<List<BoxUserInfo>> {
	private final TestInterfaceActivity activity;

	SecondQueryCallback(TestInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, List<BoxUserInfo> result) {
		activity.statusView.setText("再次查询本地用户: code=" + code + " " + result);
	}
}

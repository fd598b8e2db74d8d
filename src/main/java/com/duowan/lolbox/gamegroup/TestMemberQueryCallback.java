package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The test screen shows the members queried: the answer's code and result.
 */
class TestMemberQueryCallback implements UICallback<List<BoxGroupMember>> {
	private final TestGameCircleActivity activity;

	TestMemberQueryCallback(TestGameCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, List<BoxGroupMember> result) {
		activity.resultText.setText("code: " + code + "\n" + result);
	}
}

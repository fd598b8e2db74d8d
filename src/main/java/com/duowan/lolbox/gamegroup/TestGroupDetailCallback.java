package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;


/**
 * The test screen shows a circle's detail: the answer's code and result.
 */
class TestGroupDetailCallback implements UICallback<BoxGroup> {
	private final TestGameCircleActivity activity;

	TestGroupDetailCallback(TestGameCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, BoxGroup result) {
		activity.resultText.setText("code: " + code + "\n" + result);
	}
}

package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The test screen shows the circles loaded: the answer's code and result.
 */
class TestGroupListCallback implements UICallback<List<BoxGroup>> {
	private final TestGameCircleActivity activity;

	TestGroupListCallback(TestGameCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, List<BoxGroup> result) {
		activity.resultText.setText("code: " + code + "\n" + result);
	}
}

package com.duowan.lolbox.moment;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/**
 * A comment or moment operation of the test screen: shows the answer's code.
 */
class TestPostDeleteCallback implements UISimpleCallback {
	final TestActivity activity;
	private final String name;

	TestPostDeleteCallback(TestActivity activity) {
		this(activity, "deletePost");
	}

	TestPostDeleteCallback(TestActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onResponse(int code) {
		Toast.makeText(activity.getApplicationContext(), name + ":" + code, Toast.LENGTH_LONG).show();
	}
}

package com.duowan.lolbox.moment;

import MDW.MomentInf;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback3;

import java.util.List;

/**
 * A moment list answer of the test screen: shows its code and how many moments came.
 */
class TestRequestCallback implements UICallback3<Long, Long, List<MomentInf>> {
	final TestActivity activity;
	private final String name;

	TestRequestCallback(TestActivity activity) {
		this(activity, "request");
	}

	TestRequestCallback(TestActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onResponse(int code, Long nextBeginId, Long nextEndId, List<MomentInf> moments) {
		Toast.makeText(activity.getApplicationContext(), name + ":" + code + " size:"
				+ (moments == null ? 0 : moments.size()), Toast.LENGTH_LONG).show();
	}
}

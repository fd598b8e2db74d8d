package com.duowan.lolbox.moment;

import MDW.TopicInfo;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The test screen's topic search for a sample text: shows how many topics match.
 */
class SmileTestCallback implements UICallback<List<TopicInfo>> {
	final MomemtTest activity;

	SmileTestCallback(MomemtTest activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, List<TopicInfo> result) {
		Toast.makeText(activity.getApplicationContext(), "search:" + code + " size:"
				+ (result == null ? 0 : result.size()), Toast.LENGTH_LONG).show();
	}
}

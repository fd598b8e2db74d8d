/*
 * Decodes the topic list from the request it was built with and reports the response code and the
 * list size in a long toast on the test screen.
 */
package com.duowan.lolbox.moment;

import MDW.TopicInfo;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetTopicList;

import java.util.List;
import java.util.Set;

/**
 * The test screen's topic list request: shows the answer's code and how many topics came.
 */
class AllTopicCallback implements ProtocolWrapperCallback {
	final MomemtTest activity;
	private final ProGetTopicList request;

	AllTopicCallback(MomemtTest activity, ProGetTopicList request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// The result can be null, and the toast below then counts it as size 0.
		List<TopicInfo> topics = request.getHandleResult(dataFrom);
		// The code is printed as it is, even when it is not SUCCESS.
		Toast.makeText(activity.getApplicationContext(), "allTopic:" + responseCode + " size:"
				+ (topics == null ? 0 : topics.size()), Toast.LENGTH_LONG).show();
	}
}

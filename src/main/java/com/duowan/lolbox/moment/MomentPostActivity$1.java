/*
 * Inserts a topic picked elsewhere into the post text and resumes the preview video. The receiver
 * is registered in onCreate against MomentSelectTopicActivity. When event 7 delivers a TopicInfo
 * with non-empty text, it appends "#text#" to the editor and moves the cursor to the end.
 */
package com.duowan.lolbox.moment;

import MDW.TopicInfo;

import android.text.TextUtils;

import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.service.Subscribe;

class MomentPostActivity$1 extends EventReceiver {
	final MomentPostActivity activity;

	MomentPostActivity$1(MomentPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Subscribe(event = 7)
	public void onSelectTopic(TopicInfo result) {
		if (null != result && !TextUtils.isEmpty(result.sTopicStr)) {
			String text = activity.contentEdit.getText().toString();
			StringBuffer sb = new StringBuffer();
			sb.append(text).append("#" + result.sTopicStr + "#");
			activity.contentEdit.setText(sb.toString());
			activity.contentEdit.setSelection(sb.length());
		}
		// The video restart runs whether or not a topic came back, but only when the screen is in
		// the video form (type 2).
		if (activity.momentType == 2 && activity.videoView != null) {
			activity.videoView.start();
		}
	}
}

/*
 * Toasts the result code and the number of comments a feed comment query returned on the test
 * screen; a null list counts as zero, and the last comment id is not shown.
 */
package com.duowan.lolbox.moment;

import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.UICallback2;

import java.util.List;

class TestFeedCommentsCallback implements UICallback2<List<BoxComment>, Long> {
	final TestActivity activity;

	TestFeedCommentsCallback(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, List<BoxComment> comments, Long lastComId) {
		Toast.makeText(activity.getApplicationContext(), "queryFeedComments:" + code + " size:"
				+ (comments == null ? 0 : comments.size()), Toast.LENGTH_LONG).show();
	}
}

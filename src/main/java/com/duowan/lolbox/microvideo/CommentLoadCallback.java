package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.heziui.callback.BoxCallbacks;

/**
 * The comment list asks for its next page (from the comment it ends with).
 */
class CommentLoadCallback implements BoxCallbacks.ResultCallback<Long, Long, Integer> {

	private final BoxMicroVideoDetailActivity activity;

	CommentLoadCallback(BoxMicroVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Long momId, Long lastCommentId, Integer loadType) {
		activity.b();
	}
}

package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.UICallback2;

import java.util.List;

/**
 * A page of comments came: a top refresh (1) replaces the list, a further page (2) adds to it; the
 * list goes on from the id the server gave, and an empty list shows its placeholder.
 */
class LoadCommentsCallback implements UICallback2<List<BoxComment>, Long> {

	private final BoxMicroVideoDetailActivity activity;
	private final int loadType;

	LoadCommentsCallback(BoxMicroVideoDetailActivity activity, int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onResponse(int code, List<BoxComment> comments, Long lastComId) {
		if (activity.isFinishing()) {
			return;
		}
		activity.listView.onRefreshComplete();
		if (code != 0 || comments == null) {
			return;
		}
		if (loadType == 1) {
			activity.comments.clear();
		}
		BoxMicroVideoDetailActivity.removeEmptyPlaceholder(activity.comments);
		activity.comments.addAll(comments);
		activity.lastCommentId = lastComId;
		BoxMicroVideoDetailActivity.addEmptyPlaceholder(activity.comments);
		activity.commentAdapter.notifyDataSetChanged();
	}
}

package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.db.entity.BoxComment;

/**
 * A reply was posted: as a comment, and the box leaves reply mode.
 */
class ReplyCommentCallback extends PostCommentCallback {

	ReplyCommentCallback(BoxMicroVideoDetailActivity activity) {
		super(activity);
	}

	@Override
	public void onResponse(int code, BoxComment comment, String failInfo) {
		super.onResponse(code, comment, failInfo);
		if (code == 0 && !activity.isFinishing()) {
			BoxMicroVideoDetailActivity.resetReplying(activity);
			activity.editText.setHint("");
		}
	}
}

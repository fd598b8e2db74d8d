package com.duowan.lolbox.moment;

/**
 * The comment row is laid out: the keyboard comes up for the comment.
 */
class CommentInputRunnable implements Runnable {
	final BoxMomentOuiDetailActivity activity;

	CommentInputRunnable(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSoftInput();
	}
}

package com.duowan.lolbox.moment;

/**
 * The reply row is laid out: the keyboard comes up for the reply.
 */
class ReplyInputRunnable implements Runnable {
	final BoxMomentOuiDetailActivity activity;

	ReplyInputRunnable(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSoftInput();
	}
}

package com.duowan.lolbox.model;

/**
 * Sends the local edits not yet sent, some time after a login.
 */
class DelayedCommitTask implements Runnable {

	final UserModel model;

	DelayedCommitTask(UserModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.commitPendingData();
	}
}

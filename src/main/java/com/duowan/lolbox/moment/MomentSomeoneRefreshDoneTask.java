package com.duowan.lolbox.moment;

/**
 * Ends the pull of the someone page's list.
 */
class MomentSomeoneRefreshDoneTask implements Runnable {
	final MomentSomeoneListActivity2 activity;

	MomentSomeoneRefreshDoneTask(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentListView.onRefreshComplete();
	}
}

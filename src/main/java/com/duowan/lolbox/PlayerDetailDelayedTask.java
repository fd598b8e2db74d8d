package com.duowan.lolbox;

/** After the player's page opened, the tool tab's data is fetched again from the network. */
class PlayerDetailDelayedTask implements Runnable {

	private final LolBoxToolMainActivity3 activity;

	PlayerDetailDelayedTask(LolBoxToolMainActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.onRefresh(activity.refreshListView);
		}
	}
}

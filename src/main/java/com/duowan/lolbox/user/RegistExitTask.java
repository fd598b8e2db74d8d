package com.duowan.lolbox.user;

import com.duowan.lolbox.LolBoxApplication;

/**
 * Leaving the registration by the exit dialog quits the box once the screen is gone.
 */
class RegistExitTask implements Runnable {
	private final BoxRegistActivity activity;

	RegistExitTask(BoxRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LolBoxApplication.quitApp(activity);
	}
}

package com.duowan.lolbox;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;

/** On each login change the discover page shows the account's info, or the guest panel without one. */
class DiscoverModelListener extends LoginListener {
	private final BoxDiscoverMainActivity activity;

	DiscoverModelListener(BoxDiscoverMainActivity activity) {
		this.activity = activity;
	}

	public void onEventMainThread(LoginStateEvent event) {
		if (AccountManager.getInstance().getUserModel().getUserBase() != null) {
			activity.updateUserInfo();
		} else {
			activity.showGuestState();
		}
	}
}

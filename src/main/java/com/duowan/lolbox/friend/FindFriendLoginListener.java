package com.duowan.lolbox.friend;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;

/**
 * On each login change the find-friends menu shows the girl and expert entries the login allows.
 */
class FindFriendLoginListener extends LoginListener {
	private final BoxFindFriendListActivity activity;

	FindFriendLoginListener(BoxFindFriendListActivity activity) {
		this.activity = activity;
	}

	public void onEventMainThread(LoginStateEvent event) {
		activity.updateVisibilityFlags(AccountManager.getInstance().getLoginModel().getFriendEntryFlags());
	}
}

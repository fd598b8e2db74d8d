package com.duowan.lolbox.moment;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.model.ModelObserver;

/**
 * The someone list hears logins: the moments load again for the new user.
 */
class MomentSomeoneModelObserver extends ModelObserver {
	final MomentSomeoneListActivityLowVersion activity;

	MomentSomeoneModelObserver(MomentSomeoneListActivityLowVersion activity) {
		this.activity = activity;
	}

	public void onEventMainThread(LoginStateEvent event) {
		activity.a();
	}
}

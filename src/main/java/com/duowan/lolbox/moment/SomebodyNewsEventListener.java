package com.duowan.lolbox.moment;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.model.ModelEventListener;

/**
 * The user's moments hear logins: they load again for the new user.
 */
class SomebodyNewsEventListener extends ModelEventListener {
	final MomentSomebodyNewsActivity activity;

	SomebodyNewsEventListener(MomentSomebodyNewsActivity activity) {
		this.activity = activity;
	}

	public void onEventMainThread(LoginStateEvent event) {
		activity.a();
	}
}

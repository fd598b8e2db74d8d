package com.duowan.lolbox;

import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.model.LoginListener;

/** Once the login the code was asked for goes through, the code screen closes. */
class IdentifyCodeModelListener extends LoginListener {

	private final LolBoxIdentifyCodeActivity activity;

	IdentifyCodeModelListener(LolBoxIdentifyCodeActivity activity) {
		this.activity = activity;
	}

	public void onEventMainThread(LoginStateEvent event) {
		if (event.getState() == LoginModel.LoginState.ONLINE) {
			activity.finish();
		}
	}
}

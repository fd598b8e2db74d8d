package com.duowan.lolbox.model;

import de.greenrobot.event.EventBus;

/**
 * A screen's listener of login and model events: subclasses take the events they handle
 * (onEventMainThread(LoginStateEvent) ...) while registered.
 */
public abstract class LoginListener {

	public void register() {
		EventBus.getDefault().register(this);
	}

	public void unregister() {
		EventBus.getDefault().unregister(this);
	}
}

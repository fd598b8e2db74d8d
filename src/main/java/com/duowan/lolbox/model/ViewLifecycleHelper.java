package com.duowan.lolbox.model;

/**
 * LoginListener held for the life of a screen's view: attached when the view is made, detached
 * when it goes.
 */
public abstract class ViewLifecycleHelper extends LoginListener {

	public void attach() {
		register();
	}

	public void detach() {
		unregister();
	}
}

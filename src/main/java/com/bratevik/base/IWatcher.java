package com.bratevik.base;

/**
 * Receives the protocol events of a module it was watched on.
 */
public interface IWatcher {
	void onEvent(ProtoEvent event);
}

package com.bratevik.base;

/**
 * Receives the events of a channel session it was watched on.
 */
public interface ISessWatcher {
	void onEvent(ProtoEvent event);
}

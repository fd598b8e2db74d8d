package com.im.base;

/**
 * Decodes the raw events of one IM module.
 */
public interface IEventHandler {
	void onEvent(int eType, byte[] data);
}

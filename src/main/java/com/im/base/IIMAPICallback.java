package com.im.base;

/**
 * What the native IM SDK calls back into with its events.
 */
public interface IIMAPICallback {
	void onEvent(int mType, int eType, byte[] event);
}

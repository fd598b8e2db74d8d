/*
 * Callback that receives an event type number together with its encoded payload bytes.
 */
package com.yy.pushsvc.jni;

public interface INativeEventHandler {
	void onEvent(int type, byte[] buff);

}

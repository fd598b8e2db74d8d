/*
 * Two forwards to NetworkTaskRunner.execute. request always answers on the main thread;
 * requestWithFlag lets the caller choose the thread. Both keep the cache policy given.
 */
package com.duowan.lolbox.net;

/**
 * NetworkTaskRunner under the name some screens use.
 */
public class ProtocolRequester extends NetworkTaskRunner {

	public static void request(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, true, policy, requests);
	}

	public static void requestWithFlag(ProtocolWrapperCallback callback, boolean callBackInUiThread,
			CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, callBackInUiThread, policy, requests);
	}
}

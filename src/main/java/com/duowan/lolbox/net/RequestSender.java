/*
 * Forwards to NetworkTaskRunner.execute. Without a flag the callback runs on the main thread, and
 * without a policy CachePolicy.ONLY_NET is used. sendBatch behaves exactly like the three-argument
 * send.
 */
package com.duowan.lolbox.net;

/**
 * NetworkTaskRunner under the name some screens use.
 */
public class RequestSender extends NetworkTaskRunner {

	public static void send(ProtocolWrapperCallback callback, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		execute(callback, callBackInUiThread, policy, requests);
	}

	public static void send(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, true, policy, requests);
	}

	public static void send(ProtocolWrapperCallback callback, ProtocolWrapper<?>... requests) {
		// Network only, answered on the main thread.
		execute(callback, true, CachePolicy.ONLY_NET, requests);
	}

	public static void sendBatch(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, true, policy, requests);
	}
}

package com.duowan.lolbox.net;

/**
 * NetworkTaskRunner under the name some screens use.
 */
public class ProtocolClient extends NetworkTaskRunner {

	public static void send(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, true, policy, requests);
	}
}

/*
 * Adapts ResponseListener to ProtocolWrapperCallback. Every send variant ends in execute, which
 * wraps the listener and posts the requests through RequestManager.postUniPacket. Each round's
 * request set is filtered down to the requests that implement DataRequest, so any other request is
 * sent but never shown to the listener. Variants without a flag answer on the main thread and use
 * CachePolicy.ONLY_NET.
 */
package com.duowan.lolbox.net;

import com.duowan.lolbox.heziui.callback.DataFrom;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends protocol requests with a cache policy, as NetworkTaskRunner does, for listeners that read
 * the requests as DataRequests.
 */
public class NetClient {

	public static void execute(ResponseListener listener, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		RequestManager.postUniPacket(toCallback(listener), callBackInUiThread, policy, requests);
	}

	/**
	 * Over the network only, answered on the main thread.
	 */
	public static void executeDefault(ResponseListener listener, ProtocolWrapper<?>... requests) {
		execute(listener, true, CachePolicy.ONLY_NET, requests);
	}

	public static void send(ResponseListener listener, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		execute(listener, callBackInUiThread, policy, requests);
	}

	public static void send(ResponseListener listener, ProtocolWrapper<?>... requests) {
		// Same as executeDefault.
		execute(listener, true, CachePolicy.ONLY_NET, requests);
	}

	public static void request(ResponseListener listener, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		execute(listener, callBackInUiThread, policy, requests);
	}

	public static void sendRequests(ResponseListener listener, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		execute(listener, callBackInUiThread, policy, requests);
	}

	private static ProtocolWrapperCallback toCallback(final ResponseListener listener) {
		// A null listener gives a null callback to RequestManager.
		if (listener == null) {
			return null;
		}
		return new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				// A fresh set is built for each round (cache or network), so the listener gets a
				// set apart from the one passed in.
				Set<DataRequest<?>> requests = new HashSet<DataRequest<?>>();
				for (ProtocolWrapper<?> request : duplicates) {
					if (request instanceof DataRequest) {
						requests.add((DataRequest<?>) request);
					}
				}
				listener.onResponse(responseCode, dataFrom, requests);
			}
		};
	}
}

package com.duowan.lolbox.net;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.model.PacketCallback;

import java.util.Arrays;

/**
 * One WUP packet sent to the hezi servant (MdwRequest), tried again up to the retry count while
 * the network fails; the callback gets the reply packet, or null with the failure's code.
 */
public class WupRequest {

	private final UniPacket packet;
	private int retryCount;
	private boolean useCache = true;
	private PacketCallback callback;
	private boolean callBackInUiThread = true;

	public WupRequest(UniPacket packet) {
		this.packet = packet;
	}

	/**
	 * A packet for the hezi servant with request id 1.
	 */
	public static UniPacket newPacket() {
		return MdwRequest.obtainPacket();
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * With the cache on, a reply is kept and read again whenever the network fails.
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setCallback(PacketCallback callback, boolean callBackInUiThread) {
		this.callback = callback;
		this.callBackInUiThread = callBackInUiThread;
	}

	public void send() {
		send(retryCount);
	}

	private void send(final int retriesLeft) {
		// The reply is kept under the request's own bytes, so each account and argument has its own.
		final String key = packet.getServantName() + "_" + packet.getFuncName() + "_" + Arrays.hashCode(packet.encode());
		RequestManager.postUniPacket(packet, callBackInUiThread, new RequestCallback<UniPacket>() {
			@Override
			public void onResponse(ResponseCode responseCode, UniPacket result, boolean fromCache) {
				if (responseCode != ResponseCode.SUCCESS && retriesLeft > 0) {
					send(retriesLeft - 1);
					return;
				}
				if (useCache) {
					if (responseCode == ResponseCode.SUCCESS) {
						ProtocolWrapper.setResponsePacketToCache(key, result);
					} else {
						UniPacket cached = ProtocolWrapper.getResponsePacketFromCache(key);
						if (cached != null) {
							responseCode = ResponseCode.SUCCESS;
							result = cached;
						}
					}
				}
				if (callback != null) {
					callback.onResponse(responseCode, result);
				}
			}
		});
	}
}

package com.duowan.lolbox.model;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.net.ResponseCode;

/**
 * A UserModel request's reply: a packet with code 0 is handled and its result goes to the result
 * callback as SUCCESS; otherwise the error callback gets NETFAIL (no network), FAIL (no reply) or
 * ERROR (the server refused) with the code.
 */
abstract class UserPacketCallback implements PacketCallback {

	final UserModel model;
	private final ModelCallback resultCallback;
	private final ModelCallback errorCallback;

	UserPacketCallback(UserModel model, ModelCallback resultCallback, ModelCallback errorCallback) {
		this.model = model;
		this.resultCallback = resultCallback;
		this.errorCallback = errorCallback;
	}

	@Override
	public void onResponse(ResponseCode responseCode, UniPacket response) {
		if (responseCode == ResponseCode.SUCCESS && response != null) {
			int code = response.getByClass("", -1);
			if (code == 0) {
				Object result = handle(response);
				if (resultCallback != null) {
					resultCallback.onResult(UserModel.ModelCallBackState.SUCCESS, result);
				}
			} else if (errorCallback != null) {
				errorCallback.onResult(UserModel.ModelCallBackState.ERROR, code);
			}
		} else if (errorCallback != null) {
			errorCallback.onResult(responseCode == ResponseCode.NETWORK_ERROR
					? UserModel.ModelCallBackState.NETFAIL : UserModel.ModelCallBackState.FAIL, null);
		}
	}

	/**
	 * Reads the reply of a request that succeeded; returns what the result callback gets.
	 */
	abstract Object handle(UniPacket response);
}

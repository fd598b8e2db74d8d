package com.duowan.lolbox.net;

/**
 * How a request ended, as IDataCallback hands it on: code 0 is success, any other code a failure
 * told by the message.
 */
public class StatusInfo {

	public final int code;
	public final String message;

	public StatusInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * SUCCESS gives code 0; a network error and a failed reply give their own code and message.
	 */
	public static StatusInfo of(ResponseCode responseCode) {
		switch (responseCode) {
		case SUCCESS:
			return new StatusInfo(0, "");
		case NETWORK_ERROR:
			return new StatusInfo(-1, "网络异常，请稍后再试");
		default:
			return new StatusInfo(-2, "加载失败");
		}
	}
}

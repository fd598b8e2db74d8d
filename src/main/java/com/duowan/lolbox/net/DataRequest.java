package com.duowan.lolbox.net;

import com.duowan.lolbox.heziui.callback.DataFrom;

/**
 * A protocol request as some screens read its reply: the decoded response and the reply's code for
 * the cache or the network round. Implemented by ProtocolWrapper subclasses, which hold both.
 */
public interface DataRequest<T> {

	T getHandleResult(DataFrom dataFrom);

	Integer getResponsePacketCode(DataFrom dataFrom);

	default T getResponse(DataFrom dataFrom) {
		return getHandleResult(dataFrom);
	}

	default Integer getResultCode(DataFrom dataFrom) {
		return getResponsePacketCode(dataFrom);
	}

	default boolean hasData(DataFrom dataFrom) {
		return getHandleResult(dataFrom) != null;
	}

	/**
	 * The latest response: the network's, else the cache's.
	 */
	default T getRsp() {
		T rsp = getHandleResult(DataFrom.NET);
		return rsp != null ? rsp : getHandleResult(DataFrom.DB);
	}
}

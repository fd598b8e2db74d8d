package com.duowan.lolbox.net;

import com.duowan.lolbox.heziui.callback.DataFrom;

/**
 * Hears one request's answer as data (see NetworkTaskRunner): the cache's answer, when it holds
 * one, then the network's, or the failure.
 */
public abstract class IDataCallback<T> {

	/**
	 * A request whose reply reads as the data a callback wants.
	 */
	public interface Source<T> {
		T getData(DataFrom dataFrom);
	}

	/**
	 * One answer: the request it belongs to, how it ended and its data (null when the reply held none).
	 */
	public static class DataRsp<T> {
		public final ProtocolWrapper<?> request;
		public final StatusInfo statusInfo;
		public final T data;

		public DataRsp(ProtocolWrapper<?> request, StatusInfo statusInfo, T data) {
			this.request = request;
			this.statusInfo = statusInfo;
			this.data = data;
		}
	}

	public void onCache(DataRsp<T> dataRsp) {
	}

	public abstract void onSuccess(DataRsp<T> dataRsp);

	public abstract void onFail(ProtocolWrapper<?> request, StatusInfo statusInfo);
}

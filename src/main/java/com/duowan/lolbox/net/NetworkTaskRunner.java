package com.duowan.lolbox.net;

import com.duowan.lolbox.heziui.callback.DataFrom;

import java.util.Set;

/**
 * Sends protocol requests together, with a cache policy, and calls back once per round (cache or
 * network); hands on to RequestManager. Without a policy the network alone answers; the callback
 * runs on the main thread unless told otherwise.
 */
public class NetworkTaskRunner {

	public static void execute(ProtocolWrapperCallback callback, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		RequestManager.postUniPacket(callback, callBackInUiThread, policy, requests);
	}

	public static void execute(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, true, policy, requests);
	}

	public static void execute(ProtocolWrapperCallback callback, ProtocolWrapper<?>... requests) {
		execute(callback, true, CachePolicy.ONLY_NET, requests);
	}

	/**
	 * The runnable runs after each round; it reads the requests' results itself.
	 */
	public static void execute(Runnable callback, boolean callBackInUiThread, CachePolicy policy,
			ProtocolWrapper<?>... requests) {
		execute(toCallback(callback), callBackInUiThread, policy, requests);
	}

	public static void execute(Runnable callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(toCallback(callback), true, policy, requests);
	}

	public static void run(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... requests) {
		execute(callback, true, policy, requests);
	}

	/**
	 * The callback hears the request's answer as data: onCache for a cache round that holds data,
	 * onSuccess for a successful network round, onFail for a failed one.
	 */
	public static <T, R extends ProtocolWrapper<?> & IDataCallback.Source<T>> void execute(
			final IDataCallback<T> callback, boolean callBackInUiThread, CachePolicy policy, final R request) {
		execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				T data = request.getData(dataFrom);
				if (dataFrom == DataFrom.DB || dataFrom == DataFrom.MEMORY) {
					if (data != null) {
						callback.onCache(new IDataCallback.DataRsp<T>(request, StatusInfo.of(ResponseCode.SUCCESS), data));
					}
				} else if (responseCode == ResponseCode.SUCCESS) {
					callback.onSuccess(new IDataCallback.DataRsp<T>(request, StatusInfo.of(responseCode), data));
				} else {
					callback.onFail(request, StatusInfo.of(responseCode));
				}
			}
		}, callBackInUiThread, policy, request);
	}

	private static ProtocolWrapperCallback toCallback(final Runnable runnable) {
		return new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				if (runnable != null) {
					runnable.run();
				}
			}
		};
	}
}

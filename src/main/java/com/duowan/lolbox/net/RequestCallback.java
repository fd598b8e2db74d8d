package com.duowan.lolbox.net;

/**
 * Gets one call per delivery, so a single request can call back twice: first with cache data, then
 * with network data.
 */
public interface RequestCallback<T> {
	/**
	 * 通信失败和正常返回
	 * @param responseCode
	 * @param result 结果数据
	 * @param fromCache 是否来自缓存
	 */
	public void onResponse(final ResponseCode responseCode, final T result, final boolean fromCache);
}

/*
 * Callbacks that show and hide a loading indicator for one request.
 */
package com.duowan.yb.utils.net;

public interface ILoadingListener {
	void showLoading(AbstRequest request);

	void hideLoading();
}

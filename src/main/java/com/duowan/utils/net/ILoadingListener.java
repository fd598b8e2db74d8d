/*
 * Callback pair a request uses to show and hide its loading indicator.
 */
package com.duowan.utils.net;

public interface ILoadingListener{
	void showLoading(AbstRequest request);
	void hideLoading();
}

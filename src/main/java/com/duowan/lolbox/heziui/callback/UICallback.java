/*
 * Callback receiving a status code and one typed result; YbStoreGiftUI passes -1001 for an
 * unreadable reply.
 */
package com.duowan.lolbox.heziui.callback;

public interface UICallback<T> {
	public void onResponse(int code, T result);
}

/*
 * Callback receiving a DataFrom source tag, a status code and one typed result.
 */
package com.duowan.lolbox.heziui.callback;

public interface MUICallback<T> {
	public void onResponse(DataFrom from, int code, T result);
}

/*
 * Generic callback that delivers one result value of type T.
 */
package com.duowan.lolbox.heziui.callback;

public interface DBGetCallback<T> {
	public void onResponse(T data);
}

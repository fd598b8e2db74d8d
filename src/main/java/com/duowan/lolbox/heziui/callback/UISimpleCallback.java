/*
 * Callback receiving only an int status code, with no result value.
 */
package com.duowan.lolbox.heziui.callback;

public interface UISimpleCallback {
	public void onResponse(int code);
}

/*
 * Like MUICallback, but delivers two typed values after the source and code.
 */
package com.duowan.lolbox.heziui.callback;

/** 2 params */
public interface MUICallback2<T1, T2> {
	public void onResponse(DataFrom from, int code, T1 param1, T2 param2);
}

/*
 * Like MUICallback, but delivers three typed values after the source and code.
 */
package com.duowan.lolbox.heziui.callback;

/** 3 params */
public interface MUICallback3<T1, T2, T3> {
	public void onResponse(DataFrom from, int code, T1 param1, T2 param2, T3 param3);
}

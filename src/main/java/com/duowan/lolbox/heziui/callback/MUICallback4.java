/*
 * Like MUICallback, but delivers four typed values after the source and code.
 */
package com.duowan.lolbox.heziui.callback;

/** 4 params */
public interface MUICallback4<T1, T2, T3, T4> {
	public void onResponse(DataFrom from, int code, T1 param1, T2 param2, T3 param3, T4 param4);
}

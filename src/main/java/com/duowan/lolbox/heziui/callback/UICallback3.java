/*
 * Three-value form of UICallback: a status code followed by three typed values.
 */
package com.duowan.lolbox.heziui.callback;

/** 3 params */
public interface UICallback3<T1, T2, T3> {
	public void onResponse(int code, T1 param1, T2 param2, T3 param3);
}

/*
 * Two-value form of UICallback; getGiftTranRecord uses it for the records and the next id.
 */
package com.duowan.lolbox.heziui.callback;

/** 2 params */
public interface UICallback2<T1, T2> {
	public void onResponse(int code, T1 param1, T2 param2);
}

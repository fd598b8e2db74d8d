/*
 * Single-method callback delivering one int, named affectCount.
 */
package com.duowan.lolbox.heziui.callback;

public interface DBSetCallback {
	public void onResponse(int affectCount);
}

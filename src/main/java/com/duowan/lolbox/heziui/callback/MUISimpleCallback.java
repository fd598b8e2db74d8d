/*
 * Callback receiving only a DataFrom source tag and a status code.
 */
package com.duowan.lolbox.heziui.callback;

public interface MUISimpleCallback {
	public void onResponse(DataFrom from, int code);
}

/*
 * Single-method callback delivering one long, named the last inserted id.
 */
package com.duowan.lolbox.heziui.callback;

public interface DBAddCallback {
	public void onResponse(long lastInsertId);
}

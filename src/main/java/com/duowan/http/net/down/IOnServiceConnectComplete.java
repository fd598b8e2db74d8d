/*
 * Callbacks for a service connection having been made or dropped.
 */
package com.duowan.http.net.down;

public interface IOnServiceConnectComplete {
	void OnServiceConnectComplete();
	void OnServiceDisConnectComplete();
}

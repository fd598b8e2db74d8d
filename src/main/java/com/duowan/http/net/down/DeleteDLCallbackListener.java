/*
 * Single-method callback signalling that a deletion has finished.
 */
package com.duowan.http.net.down;

public interface DeleteDLCallbackListener {
	public void sucessDeleted();
}

/*
 * FavorResultCallback with its third argument fixed to true.
 */
package com.duowan.lolbox.microvideo;

/**
 * A favor taken back.
 */
class UnfavorCallback extends FavorResultCallback {

	UnfavorCallback(BoxMicroVideoDetailActivity activity, int originAmount) {
		super(activity, originAmount, true);
	}
}

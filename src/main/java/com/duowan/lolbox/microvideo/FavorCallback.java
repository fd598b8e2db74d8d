/*
 * A refused favor is undone: the count goes back to originAmount and the icon to unfavored.
 */
package com.duowan.lolbox.microvideo;

/**
 * A favor sent.
 */
class FavorCallback extends FavorResultCallback {

	FavorCallback(BoxMicroVideoDetailActivity activity, int originAmount) {
		super(activity, originAmount, false);
	}
}

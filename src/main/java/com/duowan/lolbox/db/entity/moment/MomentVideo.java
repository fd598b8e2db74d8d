/*
 * Inherits MomentSingleImage's photo pattern; the VIDEO view type makes setShareUri call
 * initUriParams.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentVideo extends MomentSingleImage {
	public MomentVideo() {
		viewType = BoxMomentViewType.VIDEO;
	}
}

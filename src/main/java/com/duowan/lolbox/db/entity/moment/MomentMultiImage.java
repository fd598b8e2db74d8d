/*
 * MomentSingleImage's constructor runs first and reads the photo pattern, then viewType becomes
 * MULTI_IMAGE.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentMultiImage extends MomentSingleImage {
	public MomentMultiImage() {
		viewType = BoxMomentViewType.MULTI_IMAGE;
	}
}

/*
 * Image moment that copies the photo pattern preference once, at construction, so later preference
 * changes don't reach existing objects.
 */
package com.duowan.lolbox.db.entity.moment;

import com.duowan.lolbox.service.PreferenceService;

public class MomentSingleImage extends MomentBase {
	public int mMomPicPtn;

	public MomentSingleImage() {
		viewType = BoxMomentViewType.SINGLE_IMAGE;
		mMomPicPtn = PreferenceService.getInstance().getPhotoPattern();
	}
}

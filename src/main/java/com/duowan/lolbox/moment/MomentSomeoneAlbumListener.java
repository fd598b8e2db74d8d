/*
 * Opens the user's photo gallery at the tapped index, with the profile's picture list.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

/**
 * A picture of the user's album tapped: the album opens at it.
 */
class MomentSomeoneAlbumListener implements Method.Action1<Integer> {
	final MomentSomeoneListActivity2 activity;

	MomentSomeoneAlbumListener(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void invoke(Integer index) {
		// Any link in this chain may be null. With no profile, no user base, or a missing or empty
		// picture list, the tap does nothing.
		if (activity.userProfile != null && activity.userProfile.tUserBase != null
				&& activity.userProfile.tUserBase.vPictureList != null && activity.userProfile.tUserBase.vPictureList.size() > 0) {
			ActivityNavigationUtil.gotoUserPhotoGalleryActivity(activity, activity.userProfile.tUserBase.vPictureList, false, false,
					false, index);
		}
	}
}

/*
 * Click handler for a friend's avatar: it opens the image viewer with a one-item list holding the
 * user's icon URL.
 */
package com.duowan.lolbox.friend;

import android.text.TextUtils;
import android.view.View;

import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.utils.Navigator;

import java.util.ArrayList;

/**
 * The avatar tapped: it opens large in the picture viewer.
 */
class AvatarClickListener implements View.OnClickListener {
	private final BoxFriendProfileFragment fragment;
	private final BoxUser user;

	AvatarClickListener(BoxFriendProfileFragment fragment, BoxUser user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// A tap does nothing once the activity is gone or when the user has no icon URL.
		if (fragment.isActivityGone() || TextUtils.isEmpty(user.getIconUrl())) {
			return;
		}
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(user.getIconUrl());
		Navigator.toImageViewer(fragment.getActivity(), pics);
	}
}

/*
 * Fills the six contributor icons on the profile page from the gift-giver answer, showing one icon
 * for each sender and hiding the rest, along with the whole row when the count is zero.
 */
package com.duowan.lolbox.friend;

import MDW.DonateSenderDesc;

import android.view.View;
import android.widget.ImageView;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.image.ImageLoader;

import java.util.ArrayList;

/**
 * The user's top gift givers answered: their icons (up to six) fill the contributor row, hidden when there are none.
 */
class TopContributorsCallback implements MUICallback<ArrayList<DonateSenderDesc>> {
	private final BoxFriendProfileFragment fragment;

	TopContributorsCallback(BoxFriendProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(DataFrom from, int code, ArrayList<DonateSenderDesc> senders) {
		if (fragment.isActivityGone()) {
			return;
		}
		ImageView[] images = {fragment.contributor0Image, fragment.contributor1Image, fragment.contributor2Image,
				fragment.contributor3Image, fragment.contributor4Image, fragment.contributor5Image};
		// count is zero on a non-zero code or a null list, which hides every icon and the row;
		// e.g. 8 senders show 6 icons, and 2 senders show icons 0 and 1.
		int count = code == 0 && senders != null ? Math.min(senders.size(), images.length) : 0;
		for (int i = 0; i < images.length; i++) {
			images[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
			DonateSenderDesc sender = i < count ? senders.get(i) : null;
			// A sender without a profile or user base keeps its icon visible, but no image is
			// loaded into it.
			if (sender != null && sender.tProfile != null && sender.tProfile.tUserBase != null) {
				ImageLoader.getInstance().displayImage(sender.tProfile.tUserBase.sIconUrl, images[i]);
			}
		}
		fragment.contributorLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}

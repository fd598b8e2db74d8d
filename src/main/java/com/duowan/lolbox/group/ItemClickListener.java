/*
 * Reads the tapped item through the AdapterView, so items that are not a RecomFriend are skipped.
 * It opens the profile by the friend's yyuid.
 */
package com.duowan.lolbox.group;

import MDW.RecomFriend;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.utils.IntentRouter;

/**
 * A friend of the list tapped: opens the friend's profile.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final KaiheiInviteListActivity activity;

	ItemClickListener(KaiheiInviteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A friend without a profile is ignored, since the yyuid is read from that profile.
		if (item instanceof RecomFriend && ((RecomFriend) item).tProfile != null) {
			IntentRouter.openUserProfile(activity, ((RecomFriend) item).tProfile.tUserBase.yyuid);
		}
	}
}

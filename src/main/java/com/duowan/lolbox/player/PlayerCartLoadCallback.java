package com.duowan.lolbox.player;

import MDW.UserProfile;

import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxFriendProfileFragment;
import com.duowan.lolbox.utils.HeziUI;

/**
 * The box user behind a game role arrived: their profile is the role's card; a role nobody
 * bound shows the empty text.
 */
class PlayerCartLoadCallback implements HeziUI.HeziUICallback<UserProfile> {

	private final PlayerCartFragment fragment;

	PlayerCartLoadCallback(PlayerCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int code, UserProfile data) {
		if (fragment.getActivity() == null || fragment.isDetached()) {
			return;
		}
		if (fragment.loadingView != null) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		if (code == 0 && data != null && data.tUserBase != null && data.tUserBase.yyuid > 0) {
			fragment.getChildFragmentManager().beginTransaction()
					.replace(R.id.player_cart_panel, BoxFriendProfileFragment.newInstance(data, 0))
					.commitAllowingStateLoss();
		} else {
			fragment.emptyText.setVisibility(View.VISIBLE);
		}
	}
}

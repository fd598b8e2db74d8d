/*
 * Drives the nearby list through two phases, a location fix and then a data request. Each callback
 * updates the fragment's empty text, loading view and list. The loading view may be null, so every
 * use of it checks for null first.
 */
package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.view.View;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.UserListCallback;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.ArrayList;

/**
 * The nearby users of BoxNearbyUserFragment1 answered: a code 0 replaces the list; the refresh and
 * loading states end on every answer, a failed location fix shows its error instead.
 */
class NearbyUsersCallback implements UserListCallback {
	private final BoxNearbyUserFragment1 fragment;

	NearbyUsersCallback(BoxNearbyUserFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStartLoction() {
		fragment.emptyView.setText("");
		// The location message shows only while the list is still empty, so refreshing over loaded
		// rows keeps them in view.
		if (fragment.profiles.size() == 0 && fragment.loadingView != null) {
			fragment.loadingView.setMessage(R.string.nearby_user_loading);
			fragment.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location, or a type that LocationUtil rejects, ends the refresh and hides the
		// loading view at once, with the error as the empty text.
		if (location == null || !LocationUtil.isGetLocSuccess(location.getLocType())) {
			fragment.emptyView.setText(R.string.nearby_user_loc_error);
			fragment.listView.onRefreshComplete();
			if (fragment.loadingView != null) {
				fragment.loadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStartData() {
		if (fragment.loadingView != null) {
			fragment.loadingView.setMessage(R.string.nearby_user_loading1);
			fragment.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceiveData(int code, ArrayList<UserProfile> users) {
		// A non-zero code or a null list keeps the old rows, yet the empty text below is still
		// reset to the no-users message.
		if (code == 0 && users != null) {
			fragment.profiles.clear();
			fragment.profiles.addAll(users);
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.emptyView.setText(R.string.nearby_user_empty);
		fragment.listView.onRefreshComplete();
		if (fragment.loadingView != null) {
			fragment.loadingView.setVisibility(View.GONE);
		}
	}
}

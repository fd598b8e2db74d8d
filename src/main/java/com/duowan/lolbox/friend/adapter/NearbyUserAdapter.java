package com.duowan.lolbox.friend.adapter;

import MDW.UserProfile;

import android.content.Context;

import java.util.List;

/**
 * Nearby users: the user list rows, with each user's distance when showDistance is set.
 */
public class NearbyUserAdapter extends BoxUserListAdapter {

	public NearbyUserAdapter(Context context, List<UserProfile> users, boolean showDistance) {
		super(context, users, showDistance ? SHOW_DISTANCE : 0);
	}
}

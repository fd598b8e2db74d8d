/*
 * Second half of the card's member loading. A successful answer replaces the contents of the
 * activity's members list, then redraws the member grid.
 */
package com.duowan.lolbox.group;

import MDW.UserProfile;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;

import java.util.List;
import java.util.Set;

/**
 * The members' profiles loaded: the member grid shows them.
 */
class UserProfileCallback implements ProtocolWrapperCallback {
	private final BoxGroupCardActivity activity;
	private final UserProfileRequest request;

	UserProfileCallback(BoxGroupCardActivity activity, UserProfileRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isFinishing() || code != ResponseCode.SUCCESS) {
			return;
		}
		List<UserProfile> profiles = request.getHandleResult(dataFrom);
		// A null result keeps the previous members, while an empty one clears them. The list
		// object is refilled in place, not replaced.
		if (profiles != null) {
			activity.members.clear();
			activity.members.addAll(profiles);
			activity.memberAdapter.notifyDataSetChanged();
		}
	}
}

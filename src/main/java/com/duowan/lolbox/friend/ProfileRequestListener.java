/*
 * Receives the profile request's answer and hides the fragment's loading. The first decoded
 * profile is stored on the fragment, and then the fragment redraws it for its yyuid.
 */
package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;
import com.duowan.lolbox.view.ToastUtil;

import java.util.List;
import java.util.Set;

/**
 * The user's profile read from the server: the loading ends and the profile is shown, or a failure is told.
 */
class ProfileRequestListener implements ProtocolWrapperCallback {
	private final BoxFriendProfileFragment fragment;
	private final UserProfileRequest request;

	ProfileRequestListener(BoxFriendProfileFragment fragment, UserProfileRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (fragment.isActivityGone()) {
			return;
		}
		fragment.hideLoading();
		List<UserProfile> profiles = request.getHandleResult(dataFrom);
		// A null list, an empty list or a null first entry all skip the redraw. In that case only
		// a network error code shows a toast, so other failures leave the screen without a
		// message.
		if (profiles != null && !profiles.isEmpty() && profiles.get(0) != null) {
			fragment.userProfile = profiles.get(0);
			fragment.loadProfile(fragment.yyuid);
		} else if (code == ResponseCode.NETWORK_ERROR) {
			ToastUtil.makeText("网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}

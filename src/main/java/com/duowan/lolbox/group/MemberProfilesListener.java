package com.duowan.lolbox.group;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;

import java.util.Set;

/**
 * The group members' profiles loaded (delete mode): they are the contacts to pick from; a failure
 * shows the empty view with its refresh button.
 */
class MemberProfilesListener implements ProtocolWrapperCallback {
	private final BoxGroupChatContactSelectFragment fragment;
	private final UserProfileRequest request;

	MemberProfilesListener(BoxGroupChatContactSelectFragment fragment, UserProfileRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (!fragment.isAdded()) {
			return;
		}
		if (code != ResponseCode.SUCCESS) {
			fragment.showEmptyTips("加载失败", true);
			return;
		}
		FriendProfilesCallback.showProfiles(fragment, request.getHandleResult(dataFrom));
	}
}

/*
 * Finishes a nickname search. While the activity lives, every answer hides the loading view and
 * makes the search button clickable again. The callback then either shows a network-error toast or
 * fills the result adapter from the decoded response.
 */
package com.duowan.lolbox.friend;

import MDW.SearchNickNameRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.NickSearchRequest;

import java.util.Set;

/**
 * The nickname search answered: lists the users found, or shows the no-result tip.
 */
class NickSearchCallback implements ProtocolWrapperCallback {
	private final BoxAddFriendByYYActivity activity;
	private final NickSearchRequest request;

	NickSearchCallback(BoxAddFriendByYYActivity activity, NickSearchRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isActivityDestroyed()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.searchButton.setClickable(true);
		// A network error returns before decoding, so the previous results and the no-result tip
		// stay as they were.
		if (code == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
			return;
		}
		SearchNickNameRsp rsp = request.getHandleResult(dataFrom);
		boolean found = rsp != null && rsp.vUsers != null && !rsp.vUsers.isEmpty();
		// When nothing is found an empty list replaces the old results, so an earlier search's
		// users never stay on screen after a decoded answer.
		activity.resultAdapter.setUserProfiles(found ? rsp.vUsers : new java.util.ArrayList<MDW.UserProfile>());
		activity.resultAdapter.notifyDataSetChanged();
		activity.nullDataTipsView.setVisibility(found ? View.GONE : View.VISIBLE);
	}
}

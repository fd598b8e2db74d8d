/*
 * Handles the someone screen's first load of profile and moments, which may answer from cache and
 * again from the network; each answer updates whatever its source holds.
 */
package com.duowan.lolbox.moment;

import MDW.UserProfile;

import android.view.View;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;

import java.util.Set;

/**
 * The someone screen's first answer (cache, then server): the user's profile fills the header,
 * the first page of moments the moment page.
 */
class MomentSomeoneRequestCallback implements ProtocolWrapperCallback {
	final MomentSomeoneListActivity activity;
	private final ProGetUserInfo infoRequest;
	private final MomentListRequest momentRequest;

	MomentSomeoneRequestCallback(MomentSomeoneListActivity activity, ProGetUserInfo infoRequest, MomentListRequest momentRequest) {
		this.activity = activity;
		this.infoRequest = infoRequest;
		this.momentRequest = momentRequest;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (activity.isFinishing()) {
			return;
		}
		// The loading view stays until the network answers or a request fails, so cached data can
		// show beneath it.
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			activity.loadingView.setVisibility(View.GONE);
		}
		UserProfile profile = infoRequest.getHandleResult(dataFrom);
		if (profile != null) {
			activity.header.updateProfile(profile);
		}
		MomentMainListRsp rsp = momentRequest.getHandleResult(dataFrom);
		if (rsp != null) {
			// Passed as a reload, so the moment page's list is cleared before the page is added
			// and a second answer replaces the first instead of doubling it.
			MomentSomeoneMomentCallback.show(activity.pagerAdapter.momentFragment, rsp.momentListRsp, true);
		}
	}
}

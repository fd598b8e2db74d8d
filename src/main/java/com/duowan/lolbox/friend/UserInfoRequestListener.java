/*
 * Derives the user's joined bars from the moment list instead of from a bar list. Each moment
 * carries a bar id and name, which are copied into a fresh BarInfo for the profile page.
 */
package com.duowan.lolbox.friend;

import MDW.BarInfo;
import MDW.MomentInf;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.UserInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The user's latest moments read: the bars they were posted in show as the joined bars (up to six, each once).
 */
class UserInfoRequestListener implements ProtocolWrapperCallback {
	private final BoxFriendProfileFragment fragment;
	private final UserInfoRequest request;

	UserInfoRequestListener(BoxFriendProfileFragment fragment, UserInfoRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (fragment.isActivityGone()) {
			return;
		}
		MomentMainListRsp rsp = request.getHandleResult(dataFrom);
		// A missing response or list returns without calling showBars, so the page keeps whatever
		// bars it already showed.
		if (rsp == null || rsp.momentListRsp == null || rsp.momentListRsp.vMoments == null) {
			return;
		}
		List<BarInfo> bars = new ArrayList<BarInfo>();
		List<Long> barIds = new ArrayList<Long>();
		for (MomentInf moment : rsp.momentListRsp.vMoments) {
			// Ids of 0 or below are skipped, repeated ids are dropped through barIds, and adding
			// stops at six; e.g. moments in bars 5, 5, 7 give two bars, 5 then 7.
			if (moment.lBarId > 0 && !barIds.contains(moment.lBarId) && bars.size() < 6) {
				barIds.add(moment.lBarId);
				BarInfo bar = new BarInfo();
				bar.lBarId = moment.lBarId;
				bar.sName = moment.sBarName;
				bars.add(bar);
			}
		}
		fragment.showBars(bars.size(), bars);
	}
}

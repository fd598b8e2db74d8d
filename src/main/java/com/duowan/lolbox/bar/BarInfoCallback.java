/*
 * Handles the joint answer to the recruiting bar's info and member requests. A new bar info
 * replaces the activity's copy, and the three member lists are merged so that up to six show as
 * icons. The bar state is redrawn last, so it reflects whatever info is stored by then. Nothing is
 * touched once the activity is finishing.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.BarMemberInfo;
import MDW.BarMemberListRsp;

import android.view.View;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.BarInfoRequest;
import com.duowan.lolbox.protocolwrapper.BarMembersRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The recruiting bar and its first members loaded: the bar's state shows, with up to six member
 * icons (the admins first, then the managers and the members).
 */
class BarInfoCallback implements ProtocolWrapperCallback {
	private final BoxBarRecruitActivity activity;
	private final BarInfoRequest infoRequest;
	private final BarMembersRequest membersRequest;

	BarInfoCallback(BoxBarRecruitActivity activity, BarInfoRequest infoRequest, BarMembersRequest membersRequest) {
		this.activity = activity;
		this.infoRequest = infoRequest;
		this.membersRequest = membersRequest;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isFinishing()) {
			return;
		}
		// The loading view hides even when both results are null, so a failed load does not leave
		// it showing.
		activity.loadingView.setVisibility(View.GONE);
		BarInfo info = infoRequest.getHandleResult(dataFrom);
		if (info != null) {
			// A null result keeps the bar info the activity already had, so updateBarState below
			// still has something to show.
			activity.barInfo = info;
		}
		BarMemberListRsp rsp = membersRequest.getHandleResult(dataFrom);
		if (rsp != null) {
			List<BarMemberInfo> members = new ArrayList<BarMemberInfo>();
			addAll(members, rsp.vAdmins);
			addAll(members, rsp.vManagers);
			addAll(members, rsp.vMembers);
			// Order matters here: with 2 admins, 3 managers and 4 members, the six icons are the 2
			// admins, the 3 managers and 1 member. subList is a view of the merged list.
			List<BarMemberInfo> shown = members.subList(0, Math.min(6, members.size()));
			BoxBarRecruitActivity.showMemberIcons(activity, shown.size(), shown);
		}
		BoxBarRecruitActivity.updateBarState(activity);
	}

	/**
	 * Skips a null list from the response instead of passing it to addAll.
	 */
	private static void addAll(List<BarMemberInfo> to, List<BarMemberInfo> from) {
		if (from != null) {
			to.addAll(from);
		}
	}
}

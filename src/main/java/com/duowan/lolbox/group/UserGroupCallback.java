/*
 * First half of loading the card's member grid. A successful group-profile response stores the
 * group's members on the activity and passes their yyuids, in member order, to
 * activity.requestUserProfiles.
 */
package com.duowan.lolbox.group;

import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.BoxGroupMemberInfo;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.UserGroupRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The group's profile loaded: its members are kept and their profiles asked for.
 */
class UserGroupCallback implements ProtocolWrapperCallback {
	private final BoxGroupCardActivity activity;
	private final UserGroupRequest request;

	UserGroupCallback(BoxGroupCardActivity activity, UserGroupRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		// A finishing activity, a failed code, a null group or a group without member info all end
		// here, leaving groupMembers unchanged.
		if (activity.isFinishing() || code != ResponseCode.SUCCESS) {
			return;
		}
		BoxGroupInfo group = request.getHandleResult(dataFrom);
		if (group == null || group.memberInfo == null) {
			return;
		}
		// An empty member list still leads to a profile request, with no yyuids.
		activity.groupMembers = group.memberInfo;
		List<Long> yyuids = new ArrayList<Long>();
		for (BoxGroupMemberInfo member : group.memberInfo) {
			yyuids.add(member.getYyuid());
		}
		activity.requestUserProfiles(yyuids);
	}
}

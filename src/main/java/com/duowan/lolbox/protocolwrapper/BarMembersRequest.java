package com.duowan.lolbox.protocolwrapper;

import MDW.BarMemberListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page of a bar's members: ProGetBarMemberList under the name the screens use.
 */
public class BarMembersRequest extends ProGetBarMemberList implements DataRequest<BarMemberListRsp> {

	public BarMembersRequest(long barId, long beginId, int sortType, int type) {
		super(barId, beginId, sortType, type);
	}
}

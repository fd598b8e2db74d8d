/*
 * Sends delGroupMember on the group servant with the caller's id, one group id and the list of
 * member ids to remove. On result type 0 or 1 it returns the member list decoded from the reply's
 * tMemberList.
 */
package com.duowan.imbox.wup.proto;

import MDW.MemberInfo;
import MDW.MemberListValue;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议：删除群成员
 */
public class ProDelGroupMember extends WupProtocol<List<MemberInfo>> {

	/**
	 * 群id
	 */
	private long groupId;
	
	/**
	 * 成员id
	 */
	private List<Long> yyuids;
	
	public ProDelGroupMember(long groupId, List<Long> yyuids) {
		this.groupId = groupId;
		this.yyuids = yyuids;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "delGroupMember";
		config.setParam("tId", getUserId());
		config.setParam("groupId", groupId);
		config.setParam("vYYUid", yyuids);
	}

	@Override
	protected List<MemberInfo> handle(Integer type, UniPacket ret) {
		List<MemberInfo> l = null;
		// Any other type, and null, return null. On success the list is taken directly from the
		// decoded wrapper.
		if (type != null && (type == 0 || type == 1)) {
			MemberListValue memberListValue = new MemberListValue();
			memberListValue = ret.getByClass("tMemberList", memberListValue);
			l = memberListValue.tMemberList.tList;
		}
		return l;
	}

}

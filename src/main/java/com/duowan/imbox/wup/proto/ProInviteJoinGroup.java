/*
 * Invites users into a group on the "group" servant and returns the member list from the reply.
 * Codes 0 and 1 are both treated as carrying a member list; any other code, or null, gives null.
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
 * 邀请加入群组
 *
 */
public class ProInviteJoinGroup extends WupProtocol<List<MemberInfo>>{
	
	private long groupId;
	private List<Long> yyuids;

	/**
	 *
	 * @param groupId 群ID
	 * @param yyuids 被邀请人的yyuid
	 */
	public ProInviteJoinGroup(long groupId, List<Long> yyuids) {
		this.groupId = groupId;
		// A null list is replaced with an empty one, so "vYYUid" is never sent as null.
		this.yyuids = yyuids == null ? new ArrayList<Long>() : yyuids;
	}
	@Override
	protected List<MemberInfo> handle(Integer ret, UniPacket packet) {
		ArrayList<MemberInfo> tList = null;

		if (ret != null && (ret == 0 || ret == 1)) {
			MemberListValue rsq = new MemberListValue();
			rsq = packet.getByClass("tMemberList", rsq);

			// The member list sits inside the tMemberList wrapper of the decoded value.
			tList = rsq.tMemberList.tList;
		}

		return tList;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "inviteJoinGroup";

		config.setParam("tId", getUserId());
		config.setParam("groupId", groupId);
		config.setParam("vYYUid", yyuids);
	}
}

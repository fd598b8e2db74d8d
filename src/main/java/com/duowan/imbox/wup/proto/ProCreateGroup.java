/*
 * Builds a createGroup request on the group servant from a required group info and an optional
 * list of member ids. On a result type of 0 or 1, handle reads back the new group's profile and
 * stores the returned group list as an extra named groupList.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupInfo;
import MDW.GroupListValue;
import MDW.GroupProfile;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

public class ProCreateGroup extends WupProtocol<GroupProfile> {

	private GroupInfo groupInfo;
	private List<Long> members;

	/**
	 * @param members
	 *            成员id
	 */
	public ProCreateGroup(GroupInfo groupInfo, List<Long> members) {
		// A null group info is rejected here, so setConfig always has one to send. A null member
		// list is replaced by an empty list instead of being rejected.
		if (groupInfo == null) {
			throw new IllegalArgumentException("用户信息不能为空");
		}
		this.groupInfo = groupInfo;
		this.members = members == null ? new ArrayList<Long>() : members;
	}

	@Override
	protected GroupProfile handle(Integer type, UniPacket ret) {
		GroupProfile groupProfile = null;
		// Both 0 and 1 count as success here. Any other type, including null, yields a null
		// profile and sets no groupList extra.
		if (type != null && (type == 0 || type == 1)) {
			groupProfile = new GroupProfile();
			groupProfile = ret.getByClass("tGroupProfile", groupProfile);
			GroupListValue groupListValue = ret.getByClass("tGroupList", new GroupListValue());
			setExtra("groupList", groupListValue.tGroupList.tList);
		}
		return groupProfile;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "createGroup";
		config.setParam("tId", this.getUserId());
		// 第一个参数，群基本信息
		config.setParam("tGroupInfo", groupInfo);
		// 第二个参数，群成员
		config.setParam("vYYUidMemberList", members);
	}

}

package com.duowan.lolbox.group;

import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.List;

/**
 * The group test screen's answer to "获取成员列表": printed with its code.
 */
class GroupMembersCallback implements UICallback<List<BoxGroupMember>> {

	GroupMembersCallback(GroupUITest activity) {
	}

	@Override
	public void onResponse(int code, List<BoxGroupMember> result) {
		System.out.println("获取成员列表：" + code + " " + result);
	}
}

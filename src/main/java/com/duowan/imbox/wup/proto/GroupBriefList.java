package com.duowan.imbox.wup.proto;

import MDW.GroupBrief;

import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "vGroupBrief" list of a group servant's reply, as the group list requests send it.
 */
final class GroupBriefList {

	private GroupBriefList() {
	}

	static List<GroupBrief> read(Integer code, UniPacket ret) {
		if (code == null || code != 0) {
			return null;
		}
		List<GroupBrief> template = new ArrayList<GroupBrief>();
		template.add(new GroupBrief());
		return ret.getByClass("vGroupBrief", template);
	}
}

/*
 * Leaves a group on the "group" servant and returns the group id list from the reply. Only code 0
 * decodes the list; any other code, or null, returns null.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupListValue;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出群组
 *
 */
public class ProQuitGroup extends WupProtocol<List<Long>> {

	private long groupId;

	/**
	 * 
	 * @param groupId 群ID
	 */
	public ProQuitGroup(long groupId) {
		this.groupId = groupId;
	}

	@Override
	protected List<Long> handle(Integer ret, UniPacket packet) {
		ArrayList<Long> tList = null;
		if (ret != null && ret == 0) {
			GroupListValue rsq = new GroupListValue();
			rsq = packet.getByClass("tGroupList", rsq);

			// The id list sits inside the tGroupList wrapper of the decoded value.
			tList = rsq.tGroupList.tList;
		}


		return tList;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "quitGroup";

		config.setParam("tId", getUserId());
		config.setParam("groupId", groupId);
	}
}

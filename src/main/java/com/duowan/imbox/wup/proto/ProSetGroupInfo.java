/*
 * Sends new data for a group to the "group" servant as three separate parameters and passes the
 * return code straight back. groupInfo is sent exactly as the caller built it.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupInfo;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 设置群组信息
 *
 */
public class ProSetGroupInfo extends WupProtocol<Integer> {

	private long groupId;
	private GroupInfo groupInfo;

	/**
	 * 
	 * @param groupId 群ID
	 * @param groupInfo 群资料
	 */
	public ProSetGroupInfo(long groupId, GroupInfo groupInfo) {
		this.groupId = groupId;
		this.groupInfo = groupInfo;
	}

	@Override
	protected Integer handle(Integer ret, UniPacket packet) {

		// No response body is decoded; the caller gets only the code.
		return ret;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "setGroupInfo";

		config.setParam("tId", getUserId());
		config.setParam("groupId", groupId);
		config.setParam("tGroupInfo", groupInfo);
	}
}

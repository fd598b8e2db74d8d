/*
 * Joins a group on the "group" servant with a self-introduction and returns the group's profile.
 * On code 0 or 1, handle also decodes the caller's group id list and attaches it as the
 * "groupList" extra, so the same reply can refresh the local group list. Other codes return null
 * and set no extra.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupListValue;
import MDW.GroupProfile;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * 加入群组
 *
 */
public class ProJoinGroup extends WupProtocol<GroupProfile>{
	
	private long groupId;
	private String introduction;
	
	/**
	 * 
	 * @param groupId 群ID
	 * @param introduction 签名
	 */
	public ProJoinGroup(long groupId, String introduction) {
		this.groupId = groupId;
		this.introduction = introduction;
	}
	@Override
	protected GroupProfile handle(Integer ret, UniPacket packet) {
		GroupProfile tGroupProfile = null;
		if (ret != null && (ret == 0 || ret == 1)) {
			
			// 用于刷新本地群列表
			GroupListValue rsq2 = new GroupListValue();
			rsq2 = packet.getByClass("tGroupList", rsq2);
			ArrayList<Long> groupList = rsq2.tGroupList.tList;
			// Passed through setExtra because the return value carries only the profile.
			setExtra("groupList", groupList);
			
			GroupProfile rsq = new GroupProfile();
			rsq = packet.getByClass("tGroupProfile", rsq);
			
			tGroupProfile = rsq;
		}
		
		return tGroupProfile;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "joinGroup";

		config.setParam("tId", getUserId());
		config.setParam("groupId", groupId);
		// A null introduction is sent as an empty string.
		config.setParam("selfIntroduction", introduction == null ? "" : introduction);
	}
}

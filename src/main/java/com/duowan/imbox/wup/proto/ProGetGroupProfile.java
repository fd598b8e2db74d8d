/*
 * Requests the full profile of one group via getGroupProfile on the group servant, sending the id
 * as a one-element version list. It returns the single profile from the reply.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupProfile;
import MDW.GroupVersion;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议：根据群Id获取群模型接口。
 */
public class ProGetGroupProfile extends WupProtocol<GroupProfile> {

	/**
	 * 群id
	 */
	private long groupId;

	/**
	 * 
	 * @param groupId
	 *            群id
	 */
	public ProGetGroupProfile(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "getGroupProfile";
		GroupVersion gv = new GroupVersion();
		gv.groupId = groupId;
		List<GroupVersion> list = new ArrayList<GroupVersion>();
		list.add(gv);
		config.setParam("tId", getUserId());
		config.setParam("vGroupId", list);
	}

	@Override
	protected GroupProfile handle(Integer type, UniPacket ret) {
		if (type != null && type == 0) {
			List<GroupProfile> vGroupProfileList = null;
			vGroupProfileList = new ArrayList<GroupProfile>();
			GroupProfile groupProfile = new GroupProfile();
			vGroupProfileList.add(groupProfile);
			vGroupProfileList = ret.getByClass("vGroupProfile", vGroupProfileList);
			// A profile is returned only when exactly one entry comes back. Zero or several
			// entries, a null list, or a non-zero type all give null.
			if (vGroupProfileList != null && vGroupProfileList.size() == 1) {
				return vGroupProfileList.get(0);
			}
		}
		return null;
	}

}

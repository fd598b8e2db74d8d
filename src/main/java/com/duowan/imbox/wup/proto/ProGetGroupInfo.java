/*
 * Requests the basic info of one group via getGroupInfo on the group servant, sending the id
 * wrapped in a one-element version list. It returns the group info of the first entry in the
 * reply.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupInfo;
import MDW.GroupInfoValue;
import MDW.GroupVersion;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议：获取群基本信息
 */
public class ProGetGroupInfo extends WupProtocol<GroupInfo> {
	/**
	 * 群id
	 */
	private long groupId;

	/**
	 * 
	 * @param groupId
	 *            群id
	 */
	public ProGetGroupInfo(long groupId) {
		this.groupId = groupId;
	}

	@Override
	protected GroupInfo handle(Integer type, UniPacket ret) {
		if (type != null && type == 0) {
			List<GroupInfoValue> groupInfoValueList = null;
			// A one-element list is passed to getByClass as its template argument, and the
			// returned list replaces it.
			groupInfoValueList = new ArrayList<GroupInfoValue>();
			GroupInfoValue groupInfoValue = new GroupInfoValue();
			groupInfoValueList.add(groupInfoValue);
			groupInfoValueList = ret.getByClass("vGroupInfo", groupInfoValueList);
			// Only the first entry is used. A null or empty reply, or any non-zero type, returns
			// null.
			if (null != groupInfoValueList && groupInfoValueList.size() > 0) {
				return groupInfoValueList.get(0).tGroupInfo;
			}
		}
		return null;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "getGroupInfo";
		GroupVersion gv = new GroupVersion();
		gv.groupId = groupId;
		List<GroupVersion> gvList = new ArrayList<GroupVersion>();
		gvList.add(gv);
		config.setParam("tId", getUserId());
		config.setParam("vGroupId", gvList);
	}

}

/*
 * Fetches group briefs of a given type near a location via getGroupListByType on the group
 * servant. The request carries the digest saved from an earlier reply, and handle saves the new
 * digest when one comes back.
 */
package com.duowan.imbox.wup.proto;

import MDW.EGroupType;
import MDW.GroupBrief;
import MDW.GroupListReq;
import MDW.LocationInf;

import android.text.TextUtils;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupPreferences;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议：获取群列表
 */
public class ProGetGroupListByType extends WupProtocol<List<GroupBrief>> {

	/**
	 * 群列表类型
	 */
	private EGroupType groupType;
	/**
	 * 坐标
	 */
	private LocationInf location;

	/**
	 * 
	 * @param groupType
	 *            群列表类型
	 * @param location
	 *            坐标
	 */
	public ProGetGroupListByType(EGroupType groupType, LocationInf location) {
		// groupType must not be null because setConfig calls value() on it. The location is sent
		// as given.
		this.groupType = groupType;
		this.location = location;
	}

	@Override
	protected List<GroupBrief> handle(Integer type, UniPacket ret) {
		List<GroupBrief> groupBriefList = null;
		// Non-zero or null types return null and leave the stored digest alone.
		if (type != null && type == 0) {
			groupBriefList = new ArrayList<GroupBrief>();
			GroupBrief groupBrief = new GroupBrief();
			groupBriefList.add(groupBrief);
			groupBriefList = ret.getByClass("vGroupBrief", groupBriefList);

			String holder = new String();
			String md5 = ret.getByClass("sMD5", holder);
			// The digest is saved only when a list was decoded and the digest is non-empty.
			// Otherwise the previous digest is kept for the next request.
			if (groupBriefList != null && !TextUtils.isEmpty(md5)) {
				WupPreferences.putString(this, "md5", md5);
			}

		}
		return groupBriefList;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "getGroupListByType";

		GroupListReq req = new GroupListReq();
		req.iType = groupType.value();
		req.tId = getUserId();
		req.tLoc = location;
		req.sLastMD5 = WupPreferences.getString(this, "md5", "");
		config.setParam("tReq", req);
	}

}

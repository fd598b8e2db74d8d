/*
 * Builds the request for the "group" servant's getNearbyGroupList call from the user's id, the
 * given location and an id range that starts at beginId, then decodes the reply into a list of
 * group briefs. setConfig fills the packet and handle reads the reply.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupBrief;
import MDW.IdRange;
import MDW.LocationInf;
import MDW.NearbyGroupListReq;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.List;

/**
 * 协议：获取附近的群，按id分页（beginId -1 为第一页）
 */
public class ProGetNearbyGroupList extends WupProtocol<List<GroupBrief>> {

	private final LocationInf location;
	private final long beginId;

	public ProGetNearbyGroupList(LocationInf location, long beginId) {
		this.location = location;
		this.beginId = beginId;
	}

	@Override
	protected List<GroupBrief> handle(Integer type, UniPacket ret) {
		// Gives null unless the reply code is 0, and a null code fails too; otherwise it decodes
		// "vGroupBrief" against a GroupBrief prototype.
		return GroupBriefList.read(type, ret);
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "getNearbyGroupList";
		NearbyGroupListReq req = new NearbyGroupListReq();
		req.tId = getUserId();
		req.tLoc = location;
		// Only the start of the range changes from page to page; the other bound is always -1.
		req.tRange = new IdRange(beginId, -1L);
		config.setParam("tReq", req);
	}
}

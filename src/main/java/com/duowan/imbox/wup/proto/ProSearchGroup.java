/*
 * Builds the "group" servant's searchGroup request from the user's id, the search text and a
 * location, packed as one struct under "tReq", and decodes the group briefs in the reply.
 */
package com.duowan.imbox.wup.proto;

import MDW.GroupBrief;
import MDW.LocationInf;
import MDW.SearchGroupReq;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.List;

/**
 * 协议：按名称或群号搜索群
 */
public class ProSearchGroup extends WupProtocol<List<GroupBrief>> {

	private final String search;
	private final LocationInf location;

	public ProSearchGroup(String search, LocationInf location) {
		this.search = search;
		this.location = location;
	}

	@Override
	protected List<GroupBrief> handle(Integer type, UniPacket ret) {
		// Reads the reply the same way as the nearby list: null for a null or non-zero code,
		// otherwise the decoded "vGroupBrief" list.
		return GroupBriefList.read(type, ret);
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "group";
		config.funcName = "searchGroup";
		SearchGroupReq req = new SearchGroupReq();
		req.tId = getUserId();
		req.sSearch = search;
		req.tLoc = location;
		config.setParam("tReq", req);
	}
}

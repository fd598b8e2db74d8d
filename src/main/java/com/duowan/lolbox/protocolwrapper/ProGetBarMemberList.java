/*
 * Requests one page of a bar's members from the moment servant, sorted by sortType and filtered by
 * member type. It attaches the device's cached location when one exists. A reply is decoded only
 * for code 0 with a packet, and anything else gives null.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarMemberListReq;
import MDW.BarMemberListRsp;
import MDW.LocationInf;
import MDW.UserId;

import com.baidu.location.BDLocation;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.Map;

/**
 * 获取吧成员列表 
 */
public class ProGetBarMemberList extends ProtocolWrapper<BarMemberListRsp> {

	private long barId;
	private long beginId;
	private int sortType;
	private LocationInf locationInf;
	private int iType;

	public ProGetBarMemberList(long barId, long beginId, int sortType, int iType) {
		this.barId = barId;
		this.beginId = beginId;
		this.sortType = sortType;
		// The location is read once, here at construction, so a reused instance keeps sending the
		// position it saw when it was built.
		BDLocation location = LocationUtil.getInstance().getLocCachePriority();
		// With no cached location, tLoc stays null in the request.
		locationInf = null;		
		if (null != location) {
			locationInf = new LocationInf();
			locationInf.dLat = location.getLatitude();
			locationInf.dLng = location.getLongitude();
		}
		
		this.iType = iType;
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getBarMemberList";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BarMemberListReq req = new BarMemberListReq();
		UserId id = getLoginUserIdPriority();
		req.tId = id;
		req.iSortType = sortType;
		req.lBarId = barId;
		req.lBeginId = beginId;
		req.tLoc = locationInf;
		req.iType = iType;//-1=全部 0=吧主 1=普通吧员
		params.put("tReq", req);
	}

	@Override
	protected BarMemberListRsp handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		BarMemberListRsp rsp = null;
		if (null != code && 0 == code && null != packet) {
			rsp = new BarMemberListRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}

}

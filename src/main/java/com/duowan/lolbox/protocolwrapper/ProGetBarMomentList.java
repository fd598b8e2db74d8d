/*
 * Loads one page of a bar's moment feed from the moment servant, filtered by barMomentType, with
 * the current location attached. Only the first page, where beginId is -1, touches the local
 * store: a DB-source call returns the stored copy, and a successful network reply overwrites it.
 * Later pages are decoded but not stored. The static helpers share handle's key format.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarMomentListReq;
import MDW.BarMomentListRsp;
import MDW.LocationInf;
import MDW.UserId;

import com.baidu.location.BDLocation;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.Map;

/**
 * 获取吧动态信息列表
 */
public class ProGetBarMomentList extends ProtocolWrapper<BarMomentListRsp> {

	public static final String SERVANT_NAME = "moment";

	public static final String FUNC_NAME = "getBarMomentList";

	private long barId;// 吧ID
	private long beginId;// 起始ID，第一次传-1
	private int barMomentType;// 吧动态类型，0-全部 1-只看吧主 2-只看攻略

	public ProGetBarMomentList(long barId, long beginId, int type) {
		this.barId = barId;
		this.beginId = beginId;
		barMomentType = type;
	}

	@Override
	public String getServantName() {
		return SERVANT_NAME;
	}

	@Override
	public String getFuncName() {
		return FUNC_NAME;
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BarMomentListReq req = new BarMomentListReq();
		UserId id = getLoginUserIdPriority();
		req.tId = id;
		req.lBarId = barId;
		req.lBeginId = beginId;
		req.iType = barMomentType;// 吧动态列表类型，0-全部 1-只看吧主 2-只看攻略
		LocationInf locInf;
		// 获取本地位置信息接口
		BDLocation location = LocationUtil.getInstance().getLocCachePriority();
		// The location is read at send time, unlike the member list, which reads it in its
		// constructor. Without a position, both coordinates are sent as 0.00.
		if (null != location) {
			locInf = new LocationInf(location.getLongitude(),location.getLatitude());
		} else {
			locInf = new LocationInf(0.00, 0.00);
		}
		req.tLoc = locInf;
		params.put("tReq", req);
	}
	
	@Override
	protected BarMomentListRsp handle(DataFrom dataFrom, Integer code, UniPacket packet) {
		BarMomentListRsp cacheRsp = null;
		// A DB-source call for a later page falls through to the network branch. That branch then
		// needs code 0 and a packet, or it returns null.
		if (dataFrom == DataFrom.DB && beginId == -1) {
			cacheRsp = getBarMomentListCache(barId,barMomentType);
		} else if (null != code && 0 == code && packet != null) {
			cacheRsp = new BarMomentListRsp();
			cacheRsp = packet.getByClass("tRsp", cacheRsp);
			if (beginId == -1) {
				updateBarMomentListCache(barId,barMomentType,cacheRsp);
			}
		}
		return cacheRsp;
	}

	/** 获取本地数据 */
	public static BarMomentListRsp getBarMomentListCache(long barId,int momentType) {
		// The key format is servant_function_barId_type, so bar 7 with type 2 gives
		// moment_getBarMomentList_7_2 and each filter keeps its own copy.
		String cacheKey = SERVANT_NAME + "_" + FUNC_NAME
				+ "_" + barId + "_" + momentType;
		BarMomentListRsp cacheRsp = (BarMomentListRsp) ProtocolWrapper.getCustomeCache(cacheKey);
		return cacheRsp;
	}

	/** 更新本地数据 */
	public static void updateBarMomentListCache(long barId, int momentType, BarMomentListRsp cacheRsp) {
		String cacheKey = SERVANT_NAME + "_" + FUNC_NAME
				+ "_" + barId + "_" + momentType;
		ProtocolWrapper.setCustomCache(cacheKey, cacheRsp);
	}
}

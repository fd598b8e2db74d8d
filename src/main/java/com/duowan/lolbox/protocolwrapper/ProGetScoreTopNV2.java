/*
 * Wraps the "getScoreTopNV2" call on the "hezi" servant. The constructor stores a location, a rank
 * window and the rank filters. setParams copies them into a RankTopNReq under "tReq", and handle
 * decodes a RankTopNRspV2 from "tRsp" when the request code is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.IdRange;
import MDW.LocationInf;
import MDW.RankTopNReq;
import MDW.RankTopNRspV2;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetScoreTopNV2 extends ProtocolWrapper<RankTopNRspV2> {

	private LocationInf locationInf;
	private IdRange idRange;
	private int rankType;
	private int regionType;
	private boolean isAutoRegion;
	private int timeFrame;
	
	public ProGetScoreTopNV2(LocationInf locationInf, long beginRank, long endRank, int rankType, int regionType,
			boolean isAutoRegion, int timeFrame) {
		this.locationInf = locationInf;
		// Built once from beginRank and endRank, so every request this instance builds carries the
		// same IdRange object.
		this.idRange = new IdRange(beginRank, endRank);
		this.rankType = rankType;
		this.regionType = regionType;
		this.isAutoRegion = isAutoRegion;
		this.timeFrame = timeFrame;
	}

	@Override
	public String getFuncName() {
		return "getScoreTopNV2";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		RankTopNReq req = new RankTopNReq();
		req.tUserId = getLoginUserIdPriority();
		req.tRange = idRange;
		req.tLocationInf = locationInf;
		req.iRankType = rankType;
		req.iRegionType = regionType;
		// The request field is an int, so true is sent as 1 and false as 0.
		req.iIsAutoRegion = isAutoRegion ? 1 : 0;
		req.iTimeFrame = timeFrame;
		params.put("tReq", req);
	}

	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	protected RankTopNRspV2 handle(DataFrom datafrom, Integer requestCode,
			UniPacket uniPacket) {
		RankTopNRspV2 rsp = null;
		// A null or non-zero request code returns null instead of a decoded response.
		if (requestCode != null && requestCode == 0) {
			rsp = new RankTopNRspV2();
			rsp = uniPacket.getByClass("tRsp", rsp);
		}
		return rsp;
	}

}

/*
 * Fetches recommended videos from the "moment" servant. The request carries the start id, the
 * video source, the current moment id and the device's cached location. The "tRsp" reply is
 * decoded into a RecomVideoListRsp when the online status is 0, and shouldCache returns false.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.LocationInf;
import MDW.RecomVideoListReq;
import MDW.RecomVideoListRsp;

import com.baidu.location.BDLocation;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.Map;

/**
 * 获取推荐视频
 * 
 */
public class ProGetRecomVideoList extends ProtocolWrapper<RecomVideoListRsp> {

	private long mBeginId;// 起始id
	private int mVidFrom;// 视频来源
	private long mMomId;// 当前动态id

	public ProGetRecomVideoList(long beginId, int vidFrom, long momId) {
		mMomId = momId;
		mBeginId = beginId;
		mVidFrom = vidFrom;
	}

	@Override
	public String getFuncName() {
		return "getRecomVideoList";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		RecomVideoListReq req = new RecomVideoListReq();
		req.tId = getLoginUserIdPriority();
		req.iFrom = mVidFrom;
		req.lBeginId = mBeginId;
		// The current moment id is sent in the request's lVideoId field.
		req.lVideoId = mMomId;
		// 设置地理位置
		req.tLocation = new LocationInf();
		// A LocationInf is attached in every case. When LocationUtil returns no cached location,
		// dLat and dLng keep the defaults of a new LocationInf.
		BDLocation loc = LocationUtil.getInstance().getLocCachePriority();
		if (loc != null) {
			req.tLocation.dLat = loc.getLatitude();
			req.tLocation.dLng = loc.getLongitude();
		}
		params.put("tReq", req);
	}

	@Override
	protected RecomVideoListRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		RecomVideoListRsp rsp = null;
		if (onlineStatus != null && onlineStatus == 0) {
            rsp = new RecomVideoListRsp();
			rsp = jceStruct.getByClass("tRsp", rsp);
        }
		return rsp;
	}
	
	@Override
	protected boolean shouldCache() {
	    return false;
	}

}

/*
 * Loads the detail of one large video by its id from the "moment" servant with the call
 * "getLargeVideoDetail", and returns it as a MomentContentRsp. The id is sent with the login user
 * id in a LargeVideoDetailReq under "tReq". A null result code, or any code other than 0, yields
 * null.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.LargeVideoDetailReq;
import MDW.MomentContentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取视频详细信息
 */
public class ProGetLargeVideoDetail extends ProtocolWrapper<MomentContentRsp> {

    long mVidId; //视频id
    
	@Override
	public String getFuncName() {
		return "getLargeVideoDetail";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> m) {
		LargeVideoDetailReq rsq = new LargeVideoDetailReq();
		rsq.lVId = mVidId;
		rsq.tId = getLoginUserIdPriority();
	    m.put("tReq", rsq);
	}

	@Override
	protected String getCacheKey() {
		// The key is the video id as text alone; for example, 3001 gives "3001".
		return ""+mVidId;
	}

	@Override
	protected MomentContentRsp handle(DataFrom from, Integer result,
			UniPacket uniPacket) {
		MomentContentRsp rsp = null;
        if (result != null && result == 0) {
           MomentContentRsp req = new MomentContentRsp();
           rsp = uniPacket.getByClass("tRsp", req);
        }
        return rsp;
	}

	/**
	 * The video id is fixed when the wrapper is built.
	 */
	public ProGetLargeVideoDetail(long videoId) {
		mVidId = videoId;
	}
	
}

/*
 * Requests a page of large videos from the "moment" servant with the call "getLargeVideoList".
 * setParams copies the three public fields into the LargeVideoListReq when it runs, so callers
 * must set the list type, next begin id and recommendation reference before the request is built.
 * The response is decoded from "tRsp" only on result code 0; otherwise the result is null. No
 * cache key or cache rule is overridden here.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.LargeVideoListReq;
import MDW.LargeVideoListRsp;
import MDW.VideoRecommendRefInfo;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取高清视频列表
 */
public class ProGetLargeVideoList extends ProtocolWrapper<LargeVideoListRsp> {
    public int mLargeVideoListType; //获取视频列表类型
    public long mNextBeginId; //起始位置（获取视频列表）
    public VideoRecommendRefInfo mRecommendInfo; //视频推荐关联信息  
	@Override
	public String getFuncName() {
		return "getLargeVideoList";
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public void setParams(Map<String, Object> m) {
		LargeVideoListReq rsq = new LargeVideoListReq();
	    rsq.tId = getLoginUserIdPriority();
	    rsq.iType = mLargeVideoListType;
	    rsq.lNextId = mNextBeginId;
	    rsq.tRecommRef = mRecommendInfo;
	    m.put("tReq", rsq);
	}

	@Override
	protected LargeVideoListRsp handle(DataFrom from, Integer result,
			UniPacket uniPacket) {
		LargeVideoListRsp rsp = null;
        if (result != null && result == 0) {
        	LargeVideoListRsp req = new LargeVideoListRsp();
           rsp = uniPacket.getByClass("tRsp", req);
        }
        return rsp;
	}

}

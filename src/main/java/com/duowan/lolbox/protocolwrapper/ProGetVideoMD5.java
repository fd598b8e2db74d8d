/*
 * Asks the "moment" servant for the MD5 data of one video moment. The moment ID and the logged-in
 * user go in "tReq". handle decodes the "tRsp" reply only on a zero code and returns null
 * otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VideoMD5Req;
import MDW.VideoMD5Rsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取视频动态的MD5数据
 */
public class ProGetVideoMD5 extends ProtocolWrapper<VideoMD5Rsp> {

    /**
     * Public and mutable, so a caller can change the moment ID after construction. setParams reads
     * it when the request is built.
     */
    public long mMomId; //动态ID

    public ProGetVideoMD5(long momId) {
        mMomId = momId;
    }

    @Override
    public String getServantName() {
    	return "moment";
    }

    @Override
    public String getFuncName() {
        return "getVideoMD5";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	VideoMD5Req req = new VideoMD5Req();
        req.tId = getLoginUserIdPriority();
        req.lMomId= mMomId;
        map.put("tReq", req);
    }

    @Override
    protected VideoMD5Rsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
        VideoMD5Rsp rsp = null;
        if (code != null && code == 0) {
            rsp = new VideoMD5Rsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }

}

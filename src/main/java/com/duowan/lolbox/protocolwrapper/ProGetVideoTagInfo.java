/*
 * Requests the info of one video tag from the "moment" servant. The tag and the logged-in user go
 * in "tReq". handle returns null unless the code is zero and a packet is present; in that case it
 * decodes the "tRsp" reply.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VideoTagInfoReq;
import MDW.VideoTagInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取视频tag标签信息
 */
public class ProGetVideoTagInfo extends ProtocolWrapper<VideoTagInfoRsp> {

    
    /**
     * Used as given; it is not checked for null before it goes into the request.
     */
    private String mTag;    //查看的标签

    public ProGetVideoTagInfo(String tag) {
        this.mTag = tag;
    }

    @Override
    public String getFuncName() {
        return "getVideoTagInfo";
    }

    @Override
    public void setParams(Map<String, Object> map) {
        VideoTagInfoReq req = new VideoTagInfoReq();
        req.tId = getLoginUserIdPriority();
        req.sTag = mTag; 
        map.put("tReq", req);
    }

    @Override
    public String getServantName() {
    	return "moment";
    }

    @Override
    protected VideoTagInfoRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
        VideoTagInfoRsp rsp = null;
        if (code != null && code == 0 && packet != null) {
            rsp = new VideoTagInfoRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }

}

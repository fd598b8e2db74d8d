/*
 * Requests the contents of one video album from the "moment" servant by its album ID. setParams
 * packs the stored ID and the logged-in user into the "tReq" request, and handle decodes the
 * "tRsp" reply. The album ID is also the cache key.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VideoAlbumContentReq;
import MDW.VideoAlbumContentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取合集内容消息
 */
public class ProGetVideoAlbumContent extends ProtocolWrapper<VideoAlbumContentRsp> {
    // 合集ID
    private long hejiId;

    public ProGetVideoAlbumContent(long hejiId) {
        this.hejiId = hejiId;
    }

    @Override
    public String getServantName() {
    	return "moment";
    }

    @Override
    public String getFuncName() {
        return "getVideoAlbumContent";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	VideoAlbumContentReq req = new VideoAlbumContentReq();
        req.lAlbumId = hejiId;
        req.tId = getLoginUserIdPriority();
        map.put("tReq", req);
    }

    @Override
    protected VideoAlbumContentRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	VideoAlbumContentRsp rsp = null;
        // A null or non-zero code returns null, so callers must treat null as failure.
        if (code != null && code == 0) {
        	rsp = new VideoAlbumContentRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }

    /*************************** 缓存控制部分 *****************************/
    @Override
    protected String getCacheKey() {
        return String.valueOf(hejiId);
    }
}

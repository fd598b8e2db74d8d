/*
 * Fetches a page of video albums from the "moment" servant, given a fetch type and a starting ID
 * for the page. setParams packs both values with the logged-in user into the "tReq" request.
 * handle decodes the "tRsp" reply only when the result code is zero and returns null otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VideoAlbumListReq;
import MDW.VideoAlbumListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取视频合集列表请求
 */
public class ProGetVideoAlbumList extends ProtocolWrapper<VideoAlbumListRsp> {
    // 拉取类型
    private int iFrom;
    // 起始ID
    private long turningId;

    /**
     *
     * @param iFrom 类型
     * @param turningId 起始ID
     */
    public ProGetVideoAlbumList(int iFrom, long turningId) {
        this.iFrom = iFrom;
        this.turningId = turningId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getVideoAlbumList";
    }

    @Override
    public void setParams(Map<String, Object> map) {
        VideoAlbumListReq req = new VideoAlbumListReq();
        req.tId = getLoginUserIdPriority();
        req.iFrom = iFrom;
        req.lBeginId = turningId;
        map.put("tReq", req);
    }

    @Override
    protected VideoAlbumListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	VideoAlbumListRsp rsp = null;
        if (code != null && code == 0) {
        	rsp = new VideoAlbumListRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        // Returns true for every type and start ID. The key from getCacheKey is fixed, so every
        // request here maps to that one key.
        return true;
    }

    @Override
    protected String getCacheKey() {
        return "";
    }
}

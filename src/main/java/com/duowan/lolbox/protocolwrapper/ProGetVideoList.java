/*
 * Requests a page of one star's videos, chosen by the star's yyuid and a starting moment ID.
 * Unlike most wrappers here it sends getLoginUserId rather than getLoginUserIdPriority. It also
 * does not override the servant name, so that value comes from the parent. Only first pages are
 * cached, with a key built from star and start ID.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VideoListReq;
import MDW.VideoListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取视频列表请求
 */
public class ProGetVideoList extends ProtocolWrapper<VideoListRsp> {
    // 获取哪个明星的视频列表
    private long starYyuid;
    // 起始动态Id
    private long beginId;

    public ProGetVideoList(long starYyuid, long beginId) {
        this.starYyuid = starYyuid;
        this.beginId = beginId;
    }

    @Override
    public String getFuncName() {
        return "getVideoList";
    }

    @Override
    public void setParams(Map<String, Object> map) {
        VideoListReq req = new VideoListReq();
        req.tId = getLoginUserId();
        req.lYyuid = starYyuid;
        req.lBeginId = beginId;
        map.put("tReq", req);
    }

    @Override
    protected VideoListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	VideoListRsp rsp = null;
        if (code != null && code == 0) {
        	rsp = new VideoListRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        // A start of 1 or below counts as a first page. For example, beginId 0 is cached and
        // beginId 57 is not.
        return beginId <= 1;
    }

    @Override
    protected String getCacheKey() {
        // A star 42 with beginId 0 gives the key "star_video_list_42_0".
        return "star_video_list_" + starYyuid + "_" + beginId;
    }
}

/*
 * Requests one news item's detail by id through "getNewsDetail" on the "moment" servant, sending
 * the id with the user id. The "tRsp" reply is decoded into a MomentContentRsp when the online
 * status is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentRsp;
import MDW.NewsDetailReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/** 
 * 
 * 获取新闻详情
 *
 */
public class ProGetNewsDetail extends ProtocolWrapper<MomentContentRsp> {
    
    /**
     * Set once by the constructor and used for both the request's lNewsId and the cache key, so
     * instances with the same id share a key.
     */
    long mNewsId;
    
    public ProGetNewsDetail(long newsId) {
        mNewsId = newsId;
    }

    @Override
    public String getFuncName() {
        return "getNewsDetail";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        NewsDetailReq req = new NewsDetailReq();
        req.lNewsId = mNewsId;
        req.tId = this.getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        // The key is the id alone, with no user part: for example, id 123 gives key "123".
        return String.valueOf(mNewsId);
    }

    @Override
    protected MomentContentRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
        MomentContentRsp rsp = null;
        if (onlineStatus != null && onlineStatus == 0) {
            rsp = new MomentContentRsp();
            rsp = jceStruct.getByClass("tRsp", rsp);
        }
        return rsp;
    }

}

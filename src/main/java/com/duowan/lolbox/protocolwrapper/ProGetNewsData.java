/*
 * Fetches news data from the "hezi2" servant with a request that holds only the user id. The
 * "tRsp" reply is decoded into a NewsRsp when the online status is 0, and null is returned
 * otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.NewsReq;
import MDW.NewsRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取新闻信息
 *
 */
public class ProGetNewsData extends ProtocolWrapper<NewsRsp> {

    @Override
    public String getFuncName() {
        return "getNewsData";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        NewsReq req = new NewsReq();
        req.userId = getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        // The key holds no user or request fields, so every instance of this wrapper yields the
        // same key.
        return "news";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

	@Override
	protected NewsRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		NewsRsp resp = null;
		if(onlineStatus != null && 0 == onlineStatus) {
			NewsRsp rsp = new NewsRsp();
			resp = jceStruct.getByClass("tRsp", rsp);
		}
		return resp;
	}
}

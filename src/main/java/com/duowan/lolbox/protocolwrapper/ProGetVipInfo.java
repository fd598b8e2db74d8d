/*
 * Fetches the membership info of a chosen user. That user's yyuid must be set on the public mYyuid
 * field before the request is built. setParams sends it with the logged-in user in "tReq", and
 * handle decodes "tRsp" on a zero code. The cache key is the target yyuid, so each user gets a
 * separate entry.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetVipInfoReq;
import MDW.GetVipInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取指定用户会员信息
 */
public class ProGetVipInfo extends ProtocolWrapper<GetVipInfoRsp> {

    public long mYyuid; // 请求用户的YYUID
    
    @Override
    public String getFuncName() {
        return "getVipInfo";
    }

    @Override
    public void setParams(Map<String, Object> map) {
        GetVipInfoReq req = new GetVipInfoReq();
        req.lYyuid = mYyuid;
        req.tId = getLoginUserIdPriority();
        map.put("tReq", req);
    }

    @Override
    protected GetVipInfoRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	GetVipInfoRsp rsp = null;
        if (code != null && code == 0) {
        	rsp = new GetVipInfoRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }
    
    @Override
    protected String getCacheKey() {
    	return String.valueOf(mYyuid);
    }
}

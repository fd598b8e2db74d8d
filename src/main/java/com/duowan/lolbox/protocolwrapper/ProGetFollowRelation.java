/*
 * Asks for the follow relation between the login user and one YY user. The server's return code
 * itself is returned as the relation value, without reading the packet body, and the yyuid alone
 * forms the cache key.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.FollowRelationReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询 关注关系
 */
public class ProGetFollowRelation extends ProtocolWrapper<Integer>{
    // YY UID
    private long yyuid;

    public ProGetFollowRelation(long yyuid) {
        this.yyuid = yyuid;
    }

    @Override
    public String getFuncName() {
        return "getFollowRelation";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        FollowRelationReq req = new FollowRelationReq();
        req.tId = getLoginUserIdPriority();
        req.lYyuid = yyuid;
        params.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer ret, UniPacket pkt) {
        // A null or negative ret gives null, while 0 and any positive value pass through
        // unchanged.
        if(ret == null || ret < 0) {
            return null;
        }
        return ret;
    }
    
    @Override
    protected String getCacheKey() {
        return yyuid +"";
    }

}

/*
 * Asks "getRelation" for the relation between the logged-in user and another user. On success it
 * writes the returned iRelation into the local box-user table through ImDBManager before returning
 * the reply. Results are cached under a key that names both users.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.RelationReq;
import MDW.RelationRsp;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取用户关注情况
 * 
 * 
 */
public class ProGetRelation extends ProtocolWrapper<RelationRsp> {

    /**
     * The -1 initializer is always replaced by the constructor's argument.
     */
    private long yyuid = -1;

    public ProGetRelation(long yyuid) {
        this.yyuid = yyuid;
    }

    @Override
    public String getFuncName() {
        return "getRelation";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        RelationReq req = new RelationReq();
        req.tId = getLoginUserId();
        req.lYyuid = yyuid;
        params.put("tReq", req);
    }

    @Override
    protected RelationRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
        RelationRsp rsp = null;
        if (onlineStatus != null && onlineStatus == 0) {
            rsp = new RelationRsp();
            rsp = jceStruct.getByClass("tRsp", rsp);
            // The local write happens inside handle, so it runs only for status 0 and before the
            // caller receives the reply.
            ImDBManager.getInstance().boxUserInfoDao().setRelation(yyuid, rsp.iRelation);
        }
        return rsp;
    }
    
    @Override
    protected boolean shouldCache() {
        return true;
    }
    
    @Override
    protected String getCacheKey() {
        // For example, logged-in uid 10 and target yyuid 20 give "user_relation_10_20".
        return "user_relation_" + ImClient.getYYuid() + "_" + yyuid;
    }

}

/*
 * Requests a page of moments from the "moment" servant with the call "getMomentList". The reply is
 * wrapped in a MomentMainListRsp together with the condition that produced it, so the receiver can
 * tell which category the list belongs to. Paging starts at beginId in an IdRange whose end is
 * fixed at -1. The two public constructors pick the mode: a user-filtered list (condition 4, no
 * location) or a categorised list with an optional location (yyuid -1). Only a begin id of -1 is
 * cacheable.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.IdRange;
import MDW.LocationInf;
import MDW.MomentListReq;
import MDW.MomentListRsp;

import com.baidu.location.BDLocation;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetMomentList extends ProtocolWrapper<MomentMainListRsp> {

    public static final long INIT_BEGIN_ID = -1;
    private long beginId;
    private int count;
    /**
     * 用户选择的分类
     */
    private int condition = 1;
    /**
     * Null unless a BDLocation was passed to the constructor.
     */
    private LocationInf location = null;
    private long yyuid = -1;

    public ProGetMomentList(long beginId, int count, long yyuid) {
        this(beginId, count, 4, yyuid, null);
    }

    public ProGetMomentList(long beginId, int count, int condition, BDLocation bduser) {
        this(beginId, count, condition, -1l, bduser);
    }

    protected ProGetMomentList(long beginId, int count, int cond, long yyuid, BDLocation bduser) {
        this.beginId = beginId;
        this.count = count;
        this.condition = cond;
        this.yyuid = yyuid;
        if(bduser != null){
            // LocationInf takes longitude first, then latitude.
            this.location = new LocationInf(bduser.getLongitude(), bduser.getLatitude());
        }
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getMomentList";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        MomentListReq momentListReq = new MomentListReq();
        momentListReq.tId = getLoginUserIdPriority();
        momentListReq.tRange = new IdRange(beginId,-1);
        momentListReq.iCount = count;
        momentListReq.iCond = condition;
        momentListReq.lYyuid = this.yyuid;
        momentListReq.tLocation = this.location;
        m.put("tReq", momentListReq);
    }

    @Override
    protected MomentMainListRsp handle(DataFrom from, Integer result, UniPacket packet) {
        MomentMainListRsp rsp = null;
        // Any non-zero or null result code gives a null wrapper.
        if (result != null && result == 0) {
            rsp = new MomentMainListRsp();
            MomentListRsp req = new MomentListRsp();
            MomentListRsp momentListRsp = packet.get("tRsp", req);
            rsp.momentListRsp = momentListRsp;
            rsp.condition = condition;
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        // This is the same value as INIT_BEGIN_ID.
        return beginId == -1;
    }

    @Override
    protected String getCacheKey() {
        // Example: condition 4 with yyuid 1001 gives "cond_4_yyuid_1001"; a categorised list uses
        // yyuid -1, e.g. "cond_1_yyuid_-1".
        return "cond_"+condition+"_yyuid_"+yyuid;
    }
}

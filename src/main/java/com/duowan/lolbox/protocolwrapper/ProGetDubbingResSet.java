/*
 * Fetches dubbing resources of one picture type from the hezi2 servant and caches them per type.
 * The constructor stores the numeric value of the DubbingPicType, which both the request and the
 * cache key use. handle decodes "tRsp" only when ret is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.DubbingPicType;
import MDW.DubbingResReq;
import MDW.DubbingResRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取配音列表
 */
public class ProGetDubbingResSet extends ProtocolWrapper<DubbingResRsp> {

    /**
     * Always sent as null, since nothing in this class assigns it.
     */
    String md5 = null;
    int iResourceType = 0;

    /**
     * dubbingPicType must not be null, because value() is called on it at once.
     */
    public ProGetDubbingResSet(DubbingPicType dubbingPicType) {
        this.iResourceType = dubbingPicType.value();
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "getDubbingResSet";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        UserId tId = getLoginUserIdPriority();
        DubbingResReq req = new DubbingResReq(tId, md5, iResourceType);
        params.put("tReq", req);
    }

    @Override
    protected DubbingResRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        DubbingResRsp rsp = null;
        if (ret != null && ret == 0) {
            DubbingResRsp r = new DubbingResRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected String getCacheKey() {
        // A type whose value is 3 gives the key "video_dubbing_type_3".
        return "video_dubbing_type_" + iResourceType;
    }
}

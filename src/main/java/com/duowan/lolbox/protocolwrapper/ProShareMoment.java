/*
 * Reports sharing a moment to a target on the "moment" servant and returns the decoded reply. The
 * moment id, location and share target from the constructor go into a ShareMomentReq under "tReq".
 * Its user id comes from getLoginUserId rather than the getLoginUserIdPriority used by most
 * wrappers here. The reply's "tRsp" is decoded whenever a return code is present.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.LocationInf;
import MDW.ShareMomentReq;
import MDW.ShareMomentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 圈子分享
 */
public class ProShareMoment extends ProtocolWrapper<ShareMomentRsp> {

    private long momId;
    /**
     * Stored by reference and placed in the request unchanged.
     */
    private LocationInf location;
    private int shareTo;

    /**
     * @param momId 分享的心情ID
     * @param location 分享时经纬度等信息
     * @param shareTo 分享目标
     */
    public ProShareMoment(long momId, LocationInf location, int shareTo) {
        this.momId = momId;
        this.location = location;
        this.shareTo = shareTo;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "shareMoment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        ShareMomentReq shareMomentReq = new ShareMomentReq();
        shareMomentReq.tId = getLoginUserId();
        shareMomentReq.tLocation = location;
        shareMomentReq.lMomId = momId;
        shareMomentReq.iShareTo = shareTo;
        params.put("tReq", shareMomentReq);
    }

    @Override
    protected ShareMomentRsp handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        ShareMomentRsp shareMomentRsp = null;
        // Any non-null code decodes the response, so a non-zero code can still return an object;
        // only a null code returns null.
        if (ret != null) {
            ShareMomentRsp tmpShareMomentRsp = new ShareMomentRsp();
            shareMomentRsp = uniPacket.getByClass("tRsp", tmpShareMomentRsp);
        }
        return shareMomentRsp;
    }
}

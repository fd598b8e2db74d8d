/*
 * Starts a live broadcast on the "hezi2" servant and returns the decoded StartLiveRsp. The
 * location, description and cover picture fixed at construction fill a StartLiveReq, along with
 * the login user id, under "tReq". handle decodes the "tRsp" entry whenever a return code is
 * present.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.StartLiveReq;
import MDW.StartLiveRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProStartLive extends ProtocolWrapper<StartLiveRsp> {

    private String location;
    private String desc;
    private String coverPic;

    /**
     * All three strings are stored as given and sent unchanged; null values are not replaced.
     */
    public ProStartLive(String location, String desc, String converPic) {
        this.location = location;
        this.desc = desc;
        this.coverPic = converPic;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "startLive";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        StartLiveReq startLiveReq = new StartLiveReq();
        startLiveReq.tId = getLoginUserIdPriority();
        startLiveReq.sCoverPic = coverPic;
        startLiveReq.sLoc = location;
        startLiveReq.sDesc = desc;
        params.put("tReq", startLiveReq);
    }

    @Override
    protected StartLiveRsp handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        StartLiveRsp startLiveRsp = null;
        // A null code returns null, while a non-zero code still yields a decoded response.
        if (ret != null) {
            StartLiveRsp tmpStartLiveRsp = new StartLiveRsp();
            startLiveRsp = uniPacket.getByClass("tRsp", tmpStartLiveRsp);
        }
        return startLiveRsp;
    }
}

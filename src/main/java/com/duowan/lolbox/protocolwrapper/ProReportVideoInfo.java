/*
 * Sends a ReportVideoInfoReq built by the caller to reportVideoInfo on the hezi2 servant. The
 * wrapper only stamps the logged-in user id onto the request and discards the reply.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ReportVideoInfoReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

// 上报视频观看信息
public class ProReportVideoInfo extends ProtocolWrapper<Void>{

    private ReportVideoInfoReq tReq;
    
    public ProReportVideoInfo(ReportVideoInfoReq req){
        super();
        tReq = req;
        // This writes into the caller's own object, so the caller sees tId changed. A null req
        // throws here.
        tReq.tId = getLoginUserIdPriority();
    }
    
    @Override
    public String getFuncName() {
        return "reportVideoInfo";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        mParams.put("tReq", tReq);
    }

    @Override
    protected Void handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
        // Always null: the result code and the packet are both ignored.
        return null;
    }
}

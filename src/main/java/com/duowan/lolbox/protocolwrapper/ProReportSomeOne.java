/*
 * Reports another user through reportSomeone, passing the reporter's id, the reported yyuid, a
 * reason code and free text, and decodes the reply into a ReportSomeoneRsp. getServantName is not
 * overridden, so whatever the base class returns applies. shouldCache returns false.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ReportSomeoneReq;
import MDW.ReportSomeoneRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProReportSomeOne extends ProtocolWrapper<ReportSomeoneRsp> {
	
    private UserId userId;//举报人
    private long yyuid;//被举报者的yyuid
    private int reportReason;
    private String otherStr;
    
    public ProReportSomeOne(long yyuid, int reportReason, String otherStr){
    	// The reporter's id is read once, in the constructor, not in setParams. A wrapper built
    	// before a login change therefore still sends the earlier id.
    	userId = getLoginUserIdPriority();
    	this.yyuid = yyuid;
    	this.reportReason = reportReason;
    	this.otherStr = otherStr;
    }

	@Override
	public String getFuncName() {
		return "reportSomeone";
	}

    @Override
    public void setParams(Map<String, Object> mParams) {
    	// The ReportSomeoneReq constructor takes reporter, reported yyuid, reason and text in that
    	// order.
    	ReportSomeoneReq reportSomeoneReq = new ReportSomeoneReq(userId, yyuid, reportReason, otherStr);
        mParams.put("tReq", reportSomeoneReq);
    }

    @Override
    protected ReportSomeoneRsp handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
    	ReportSomeoneRsp response = null;
        // tRsp is decoded only when iRet is exactly 0; any other code, or null, returns null.
        if(iRet != null && iRet == 0){
        	ReportSomeoneRsp reportSomeoneRsp = new ReportSomeoneRsp();
        	response = resPack.getByClass("tRsp", reportSomeoneRsp);
        }
        return response;
    }
    
    protected boolean shouldCache() {
    	return false;
    }
}

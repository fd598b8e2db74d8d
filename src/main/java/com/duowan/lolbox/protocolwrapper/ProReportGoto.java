/*
 * Sends reportGoto on the moment servant with one int value and the logged-in user id, packed in a
 * ReportGotoReq under tReq, and hands back only the result code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ReportGotoReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProReportGoto extends ProtocolWrapper<Integer>{

    /**
     * Copied into ReportGotoReq.iGoto unchanged, with no range check done here.
     */
    private int reportGoto;  

	public ProReportGoto(int reportGoto)
	{
		super();
		this.reportGoto = reportGoto;
	}
    
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "reportGoto";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setParams(Map<String, Object> mParams) {
    	ReportGotoReq req = new ReportGotoReq();
    	req.tId = getLoginUserIdPriority();
    	req.iGoto = reportGoto;
        mParams.put("tReq", req);

    }
   
    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {

        // resPack and dataFrom are unused.
        return iRet;
    }

}

/*
 * Reports an invite code through reportInviteCode on the hezi2 servant. Most wrappers here use
 * getLoginUserIdPriority, but this one builds the user id from a yyuid the caller passes in.
 * handle returns only the result code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ReportInviteCodeReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

// 上报邀请码
public class ProReportInviteCode extends ProtocolWrapper<Integer>{

    private long yyuid;
    private String inviteCode;
    
    /**
     * The invite code comes first and the yyuid second, which is the reverse of the field order
     * above.
     */
    public ProReportInviteCode(String inviteCode, long yyuid){
        super();
        this.inviteCode = inviteCode;
        this.yyuid = yyuid;
    }
    
    @Override
    public String getFuncName() {
        return "reportInviteCode";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        ReportInviteCodeReq req = new ReportInviteCodeReq();
        // The UserId comes from getLoingUserId with the caller-supplied yyuid, so the account
        // reported for is whichever yyuid the constructor received.
        req.tId = getLoingUserId(yyuid);
        req.sInviteCode = inviteCode;
        mParams.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
        return iRet;
    }

}

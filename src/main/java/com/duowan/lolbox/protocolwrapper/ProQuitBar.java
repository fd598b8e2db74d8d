/*
 * Builds a quitBar call on the moment servant for one bar and turns the reply into a QuitBarRsp.
 * setParams puts a QuitBarReq with the logged-in user id and the bar id into the map under tReq.
 * handle decodes the tRsp entry only when the result code is 0 and a packet is present. If
 * setNotifyEvent(true) was called before handle runs, it also broadcasts the decoded reply through
 * EventNotifyCenter. shouldCache returns false.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.QuitBarReq;
import MDW.QuitBarRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.mobile.service.EventNotifyCenter;

import java.util.Map;

public class ProQuitBar extends ProtocolWrapper<QuitBarRsp>{

    private long barId;
    
    /**
     * False by default, so nothing is broadcast unless the caller opts in before the reply is
     * handled.
     */
    private boolean isNotifyEvent = false;
    /**
     * What code of the broadcast; listeners receive it together with ProQuitBar.class as the
     * sender.
     */
    public static final int MSG_QUIT_BAR = 1;
    
    public ProQuitBar(long barId){
        super();
        this.barId = barId;
    }
    
    public void setNotifyEvent(boolean is){
        isNotifyEvent = is;
    }
    
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "quitBar";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        QuitBarReq quitBarReq = new QuitBarReq();
        
        UserId tUserId = getLoginUserIdPriority();
        quitBarReq.tId = tUserId;
        quitBarReq.lBarId = barId;
        mParams.put("tReq", quitBarReq);
    }

    @Override
    protected QuitBarRsp handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
        QuitBarRsp rsp = null;
        if(iRet != null && iRet == 0 && resPack != null){
            QuitBarRsp quitBarRsp = new QuitBarRsp();
            rsp = resPack.getByClass("tRsp", quitBarRsp);
            
            // Broadcasts only when the reply's own iRet is zero or positive. For example, an outer
            // code of 0 with rsp.iRet of -1 still returns the reply but posts nothing.
            if(isNotifyEvent && rsp != null && rsp.iRet >= 0){
                EventNotifyCenter.notifyEvent(ProQuitBar.class, MSG_QUIT_BAR, rsp);
            }
        }
        // Null when the outer code is null or non-zero, or when resPack is null.
        return rsp;
    }
    
    @Override
    protected boolean shouldCache() {
        return false;
    }

}

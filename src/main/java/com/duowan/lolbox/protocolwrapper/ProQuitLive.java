/*
 * Sends quitLive on the hezi2 servant for one channel. setParams puts a QuitLiveReq with the
 * logged-in user id and the channel id under tReq, and handle never reads the response packet.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.QuitLiveReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProQuitLive extends ProtocolWrapper<Integer>{

    private int channelId;
    
    public ProQuitLive(int channelId){
        super();
        this.channelId = channelId;
    }
    
    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "quitLive";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        QuitLiveReq req = new QuitLiveReq();
        req.tId = getLoginUserIdPriority();
        req.iChannelId = channelId;
        mParams.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
        // The result code passes through unchanged, so a null or non-zero value reaches the caller
        // as it is.
        return iRet;
    }

}

/*
 * Turns message push on or off for a yyuid and returns the server's code. The boolean choice is
 * turned into the integer the request carries. It is sent with the yyuid and login user id in a
 * MsgPushFlagReq under "tReq", and the reply packet is not read.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.MsgPushFlagReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 设置消息推送
 */
public class ProSetMsgPushFlag extends ProtocolWrapper<Integer> {
    
    private long yyuid;
    private int acceptMsgPush;

    /**
     * @param yyuid 用户的yyuid
     * @param acceptMsgPush true为接收推送(1)，false为不接收(2)
     */
    public ProSetMsgPushFlag(long yyuid, boolean acceptMsgPush) {
        this.yyuid = yyuid;
        // Mapping is 1 for accept and 2 for refuse, not 1 and 0; for example false stores 2.
        this.acceptMsgPush = acceptMsgPush ? 1 : 2;
    }

    @Override
    public String getFuncName() {
        return "setMsgPushFlag";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        MsgPushFlagReq msgPushFlagReq = new MsgPushFlagReq();
        msgPushFlagReq.tId = getLoginUserIdPriority();
        msgPushFlagReq.lYyuid = yyuid;
        msgPushFlagReq.iAcceptMsgPush = acceptMsgPush;
        params.put("tReq", msgPushFlagReq);
    }

    @Override
    protected Integer handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        // The code, null included, is returned as is.
        return ret;
    }
}

/*
 * Pages through the logged-in user's group invites on the "group" servant. The caller sets
 * mBeginId before the request is built, setParams copies it into the request, and handle decodes
 * the response on a zero return code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GroupInviteListReq;
import MDW.GroupInviteListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetGroupInviteList extends ProtocolWrapper<GroupInviteListRsp>{
    /**
     * Paging start id read by setParams, so it must be set before parameters are built; it
     * defaults to 0.
     */
    public long mBeginId;
    @Override
    public String getFuncName() {
        return "getGroupInviteList";
    }

    @Override
    public String getServantName() {
        return "group";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GroupInviteListReq req = new GroupInviteListReq();
        req.tId = getLoginUserIdPriority();
        req.lBeginId = mBeginId;
        params.put("tReq", req);
    }

    @Override
    protected GroupInviteListRsp handle(DataFrom dataFrom, Integer ret, UniPacket imPacket) {
        GroupInviteListRsp rsp =null;
        if(ret != null && ret.intValue() == 0){
            rsp=new GroupInviteListRsp();
            // Decodes with get rather than getByClass; a null or non-zero code leaves rsp null.
            rsp = imPacket.get("tRsp",rsp);
        }
        return rsp;
    }
}

/*
 * Fetches the user's personalized icon list from the "hezi2" servant and returns only the vIcons
 * list of the decoded reply, not the whole response object.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.PersonalizedIcon;
import MDW.PersonalizedIconListReq;
import MDW.PersonalizedIconListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProGetPersonalizedIconList extends ProtocolWrapper<ArrayList<PersonalizedIcon>> {

    @Override
    public String getFuncName() {
        return "getPersonalizedIconList";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        PersonalizedIconListReq req = new PersonalizedIconListReq();
        req.tId = getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected ArrayList<PersonalizedIcon> handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
        ArrayList<PersonalizedIcon> rsp = null;
        // A null or nonzero status skips decoding and returns null.
        if (onlineStatus != null && onlineStatus == 0) {
            PersonalizedIconListRsp resp = new PersonalizedIconListRsp();
            resp = jceStruct.getByClass("tRsp", resp);
            // Only the icon list is passed on; the rest of the decoded PersonalizedIconListRsp is
            // dropped here.
            rsp = resp.vIcons;
        }
        return rsp;
    }

}

/*
 * Fetches the moment menu list from the "moment" servant with the call "getMenuList", sending the
 * saved latest-version md5 in the request. A successful reply saves its md5 and yields its menus.
 * The md5 is reset to "" only when a DB-sourced read produces no menus, so an empty network reply
 * keeps the md5 it has just saved.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.MomentMenu;
import MDW.MomentMenuListReq;
import MDW.MomentMenuListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.List;
import java.util.Map;

public class ProGetMenuList extends ProtocolWrapper<List<MomentMenu>> {

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getMenuList";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        MomentMenuListReq req = new MomentMenuListReq();
        req.tId = getLoginUserIdPriority();
        req.sLatestVersionMd5 = getParamFromCache("md5", "");
        m.put("tReq", req);
    }

    @Override
    protected List<MomentMenu> handle(DataFrom from, Integer result,
            UniPacket packet) {
        List<MomentMenu> list = null;
        if (result != null && result == 0) {
            MomentMenuListRsp req = new MomentMenuListRsp();
            MomentMenuListRsp rsp = packet.getByClass("tRsp", req);
            setParamToCache("md5", rsp.sLatestVersionMd5);
            list = rsp.vMenus;
        }
        // For example, a DB read that returns nothing makes the next request go out with "".
        if(from == DataFrom.DB && (list == null || list.size()==0)){
            setParamToCache("md5","");
        }
        return list;
    }

    @Override
    protected boolean shouldCache() {
        // Cacheable only when the network result has at least one menu; it is stored under the
        // fixed key "moment_menu".
        return getHandleResult(DataFrom.NET) != null && getHandleResult(DataFrom.NET).size()>0;
    }

    @Override
    protected String getCacheKey() {
        return "moment_menu";
    }

}

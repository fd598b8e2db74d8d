/*
 * Fetches the skin video list for one hero, named by the string given to the constructor, from the
 * "moment" servant. setParams puts the user id and that name in the request, and handle decodes
 * the "tRsp" response when the return code is zero.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.HeroSkinVideoListByNameReq;
import MDW.HeroSkinVideoListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHeroSkinVideoListByName extends ProtocolWrapper<HeroSkinVideoListRsp>{
    String heroEnName;
    public ProGetHeroSkinVideoListByName(String heroEnName) {
        super();
        this.heroEnName = heroEnName;
    }

    @Override
    public String getFuncName() {
        return "getHeroSkinVideoListByName";
    }

    @Override
    public String getServantName() {
        return "moment";
    }
    @Override
    public void setParams(Map<String, Object> params) {
        HeroSkinVideoListByNameReq req = new HeroSkinVideoListByNameReq();
        req.tId = getLoginUserIdPriority();
        req.sHeroName = heroEnName;
        params.put("tReq", req);
    }

    @Override
    protected HeroSkinVideoListRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // Null or non-zero return codes return null without reading the packet.
        if (ret == null || ret.intValue() != 0) {
            return null;
        }
        HeroSkinVideoListRsp rsp = new HeroSkinVideoListRsp();
        return packet.getByClass("tRsp", rsp);
    }
}

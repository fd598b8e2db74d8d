/*
 * Pages through strategy entries for one hero and aim on the "moment" servant, starting from the
 * begin id given at construction. Results are cached under a key built from hero and aim, and
 * handle accepts return code -104 as well as zero.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.HeroStrategyReq;
import MDW.HeroStrategyRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHeroStrategyList extends ProtocolWrapper<HeroStrategyRsp>{
    private String sHero;
    private String sHeroAim;
    private long beginId;
    /**
     * All three values are fixed per instance, so another page needs a new instance with a
     * different begin id.
     */
    public ProGetHeroStrategyList(String hero,String aim,long mbeginId) {
        sHero=hero;
        sHeroAim=aim;
        beginId=mbeginId;
    }

    @Override
    public String getFuncName() {
        return "getHeroStrategyList";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        HeroStrategyReq req = new HeroStrategyReq();
        UserId tId = getLoginUserIdPriority();
        req.tId = tId;
        req.sHero = sHero;
        req.sHeroAim = sHeroAim;
        req.lBeginId = beginId;
        params.put("tReq", req);
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected String getCacheKey() {
        // Hero "x" and aim "y" give "x_y"; the begin id is not part of the key, so every page of
        // one hero and aim shares a key.
        return sHero + "_" + sHeroAim;
    }

    @Override
    protected HeroStrategyRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // Code -104 is handled like success and its packet is still decoded; a null packet returns
        // null.
        if (ret == null || (ret.intValue() != 0 && ret.intValue() != -104) || packet == null) {
            return null;
        }
        HeroStrategyRsp rsp = new HeroStrategyRsp();
        return packet.getByClass("tRsp", rsp);
    }
}

/*
 * Describes a setPlayerInfo call. setConfig sets the function name and puts getUserId() under tId
 * and the stored PlayerInfo under tPlayerInfo. handle passes the Integer result through.
 */
package com.duowan.imbox.wup.proto;

import MDW.PlayerInfo;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

public class ProSetPlayerInfo extends WupProtocol<Integer> {

    private final PlayerInfo playerInfo;

    public ProSetPlayerInfo(PlayerInfo playerInfo) {
        super();
        this.playerInfo = playerInfo;
    }

    @Override
    protected Integer handle(Integer i, UniPacket packet) {
        // No post-processing: the packet is ignored and the integer is returned as given.
        return i;
    }

    @Override
    public void setConfig(WupConfig config) {
        config.funcName = "setPlayerInfo";
        config.setParam("tId", getUserId());
        config.setParam("tPlayerInfo", playerInfo);
    }

}

/*
 * Describes a setUserBase call. setConfig sets the function name and puts getUserId() under tId
 * and the stored UserBase under tUserBase. handle passes the Integer result through.
 */
package com.duowan.imbox.wup.proto;

import MDW.UserBase;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

public class ProSetUserBase extends WupProtocol<Integer> {

    private final UserBase userBase;

    public ProSetUserBase(UserBase userBase) {
        super();
        this.userBase = userBase;
    }

    @Override
    protected Integer handle(Integer i, UniPacket packet) {
        // No post-processing: the packet is ignored and the integer is returned as given.
        return i;
    }

    @Override
    public void setConfig(WupConfig config) {
        config.funcName = "setUserBase";
        config.setParam("tId", getUserId());
        config.setParam("tUserBase", userBase);
    }

}

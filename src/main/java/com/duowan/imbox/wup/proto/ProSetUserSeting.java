/*
 * Describes a setUserSeting call. setConfig sets the function name and puts getUserId() under tId
 * and the stored UserSeting under tUserSeting. handle passes the Integer result through.
 */
package com.duowan.imbox.wup.proto;

import MDW.UserSeting;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

public class ProSetUserSeting extends WupProtocol<Integer> {

    private final UserSeting userSeting;

    public ProSetUserSeting(UserSeting userSeting) {
        super();
        this.userSeting = userSeting;
    }

    @Override
    protected Integer handle(Integer i, UniPacket packet) {
        // No post-processing: the packet is ignored and the integer is returned as given.
        return i;
    }

    @Override
    public void setConfig(WupConfig config) {
        config.funcName = "setUserSeting";
        config.setParam("tId", getUserId());
        config.setParam("tUserSeting", userSeting);
    }

}

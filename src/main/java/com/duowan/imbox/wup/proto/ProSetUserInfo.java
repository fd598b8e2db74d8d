/*
 * Describes a setUserInfo call carrying a UserProfile under tProfile, with the Integer result
 * passed through unchanged. The tId parameter comes from getUserId(yyuid) when an explicit yyuid
 * was given, otherwise from getUserId().
 */
package com.duowan.imbox.wup.proto;

import MDW.UserProfile;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

public class ProSetUserInfo extends WupProtocol<Integer> {

    private final UserProfile userProfile;
    /**
     * The value -1 means no explicit account; the one-argument constructor leaves it unchanged.
     */
    private long yyuid = -1;

    public ProSetUserInfo(long yyuid, UserProfile userProfile) {
        super();
        this.yyuid = yyuid;
        this.userProfile = userProfile;
    }

    public ProSetUserInfo(UserProfile userProfile) {
        super();
        this.userProfile = userProfile;
    }

    @Override
    protected Integer handle(Integer i, UniPacket packet) {
        return i;
    }

    @Override
    public void setConfig(WupConfig config) {
        config.funcName = "setUserInfo";
        // Only positive ids count. For example, yyuid 0 or -1 falls through to the no-argument
        // getUserId().
        if (yyuid > 0) {
            config.setParam("tId", getUserId(yyuid));
        } else {
            config.setParam("tId", getUserId());
        }
        config.setParam("tProfile", userProfile);
    }

}

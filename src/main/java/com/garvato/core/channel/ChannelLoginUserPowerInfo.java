/*
 * Holds the logged-in user's rights in one top channel: ids, voice and text blocks, speakable-list
 * membership, and a role map keyed by Long. Each role query passes the map to MemberType only when
 * the asked topSid equals the stored one. For any other top channel, the guest query answers true
 * and every other query answers false, so a user in an unknown channel is treated as a plain
 * guest.
 */
package com.garvato.core.channel;

import com.yy.mobile.util.log.MLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelLoginUserPowerInfo implements Serializable {
    private final String TAG = "ChannelLoginUserPowerInfo";
    /**
     * Values are Integer role codes that MemberType reads; resetAll clears the map, but reset
     * keeps it.
     */
    public Map<Long, Integer> channelRolerMap = new HashMap<>();
    public boolean disableText;
    public boolean disableVoice;
    public boolean inSpeakableList;
    public long subSid;
    public long topSid;
    public long userId;

    @Override
    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ChannelLoginUserPowerInfo{topSid=");
        sb2.append(this.topSid);
        sb2.append(", subSid=");
        sb2.append(this.subSid);
        sb2.append(", userId=");
        sb2.append(this.userId);
        sb2.append(", disableVoice=");
        sb2.append(this.disableVoice);
        sb2.append(", disableText=");
        sb2.append(this.disableText);
        sb2.append(", inSpeakableList=");
        sb2.append(this.inSpeakableList);
        sb2.append(", channelRolerMap=");
        sb2.append(this.channelRolerMap);
        sb2.append('}');
        return sb2.toString();
    }

    /**
     * Clears only the per-subchannel state; topSid, userId and the role map survive, so role
     * queries keep working after a subchannel switch.
     */
    public void reset() {
        this.subSid = 0;
        this.disableVoice = false;
        this.disableText = false;
        this.inSpeakableList = false;
    }

    /**
     * Clears the top-level identity and roles, then calls reset so the subchannel fields are
     * cleared too.
     */
    public void resetAll() {
        this.topSid = 0;
        this.userId = 0;
        this.channelRolerMap.clear();
        reset();
    }

    /**
     * The mismatch default is true here, while every other role query below returns false on a
     * mismatched topSid.
     */
    public boolean isChannelGuest(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelGuest(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelGuest :role is not find ");
        return true;
    }

    /**
     * Like the other role checks, it answers false for a topSid other than the stored one and logs
     * the miss at debug level.
     */
    public boolean isChannelMember(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelMember(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelMember :role is not find ");
        return false;
    }

    public boolean isChannelMA(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelMA(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelAdmin :role is not find ");
        return false;
    }

    public boolean isChannelAdmin(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelAdmin(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelAdmin :role is not find ");
        return false;
    }

    public boolean isChannelPOLICE(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelPOLICE(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelPOLICE :role is not find ");
        return false;
    }

    public boolean isChannelOW(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelOW(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelOW :role is not find ");
        return false;
    }

    public boolean isChannelVP(long topSid, long subSid) {
        if (topSid == this.topSid) {
            return MemberType.isChannelVP(topSid, subSid, this.channelRolerMap, "ChannelLoginUserPowerInfo");
        }
        MLog.debug("ChannelLoginUserPowerInfo", "isChannelvp :role is not find ");
        return false;
    }
}

package com.garvato.core.channel;

/**
 * Another user was kicked from the current channel (kickType 0 kick, 1 id ban, 2 ip ban) or
 * moved to the sub channel toSubSid.
 */
public class OtherUserCurrentChannelKickoffInfo {
    public long uid;
    public long mAdmin;
    public int secs;
    public String reason;
    public long toSubSid;
    public int kickType;

    @Override
    public String toString() {
        return "OtherUserCurrentChannelKickoffInfo{uid=" + uid + ", mAdmin=" + mAdmin + ", secs=" + secs
                + ", reason=" + reason + ", toSubSid=" + toSubSid + ", kickType=" + kickType + "}";
    }
}

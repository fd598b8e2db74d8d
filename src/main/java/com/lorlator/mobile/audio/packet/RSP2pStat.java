package com.lorlator.mobile.audio.packet;

/**
 * RS statistics as they arrive in a packet; uid is the peer whose player they concern.
 */
public class RSP2pStat extends com.lorlator.mobile.audio.rs.RSP2pStat {
    public int uid;
}

package com.lorlator.mobile.audio.rs;

/**
 * A receiver's RS statistics of one peer's voice, sent back to that peer: src is the uid that
 * measured them.
 */
public class RSP2pStat {
    public int src;
    public int recvCount;
    public int lossCount;
    /**
     * Packets lost on the link in percent of those sent.
     */
    public int lossRate;
}

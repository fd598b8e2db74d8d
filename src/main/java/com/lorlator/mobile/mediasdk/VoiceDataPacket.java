package com.lorlator.mobile.mediasdk;

/**
 * One voice packet from a peer: its encoded frames and how they are coded.
 */
public class VoiceDataPacket {
    public int uid;
    public int seq;
    public int codec;
    /**
     * Frames per packet.
     */
    public int codecParam;
    /**
     * 5: frames decoded to keep the decoder's state but not played.
     */
    public int datatype;
    public byte[] payload;
    public boolean isSilent;
    public boolean isRsPacket;
    /**
     * The packet may not take a player slot from another peer.
     */
    public boolean noPreempt;
}

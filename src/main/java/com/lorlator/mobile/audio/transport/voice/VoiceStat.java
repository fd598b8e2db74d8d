package com.lorlator.mobile.audio.transport.voice;

/**
 * Voice statistics as the transport reports them, beside the player's own.
 */
public class VoiceStat extends com.lorlator.mobile.audio.stat.VoiceStat {
    public int recvCount;
    public int lossCount;
    public int plcCount;
    public int jitter;
    public int delay;
    public int bufferLength;
    public int playCount;
    public int[] recvHistogram = new int[7];
    public int[] lossHistogram = new int[7];
}

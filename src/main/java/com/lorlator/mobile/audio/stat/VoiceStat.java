package com.lorlator.mobile.audio.stat;

/**
 * One voice player's jitter buffer statistics. The loss arrays hold the loss rate in percent at
 * index 0 and the counts of runs of 1..6 (6 or more) lost packets at 1..6.
 */
public class VoiceStat {
    public int receivedCount;
    public int lostCount;
    public int recoveredCount;
    public int lateCount;
    public int discardCount;
    public int jitterDelay;
    public int linkLossRate;
    public int avgJitterSize;
    public int[] linkLoss = new int[7];
    public int[] playLoss = new int[7];
}

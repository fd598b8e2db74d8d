package com.lorlator.mobile.mediasdk;

/**
 * One player's packet counts since the previous report.
 */
public class AudioPlayerStat {
    public int uid;
    public int missingPackage;
    public int normalPackage;
}

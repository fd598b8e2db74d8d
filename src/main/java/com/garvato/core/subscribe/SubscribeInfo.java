/*
 * Mutable holder for one subscribed anchor's profile, live state, rank figures, channel IDs and
 * fan count.
 */
package com.garvato.core.subscribe;

public class SubscribeInfo {
    public long uid;
    public String portraitUrl;
    public int portraitIndex;
    public String name;
    public int shenjia;
    public int anchorLevel;
    public boolean isLiving;
    public int anchorAuthV;
    public int fanRank;
    public int intimacyLevel;

    /**
     * topCid, subCid and fansCount start at 0, so an entry whose channel or fan count was never
     * filled in reports 0 rather than being distinguishable from a real zero.
     */
    public long topCid = 0;
    public long subCid = 0;

    public int fansCount = 0;

    /**
     * Prints every field, with anchorAuthV last rather than in declaration order.
     */
    @Override
    public String toString() {
        return "SubscribeInfo{" +
                "portraitUrl='" + portraitUrl + '\'' +
                ", portraitIndex=" + portraitIndex +
                ", name='" + name + '\'' +
                ", uid=" + uid +
                ", shenjia=" + shenjia +
                ", anchorLevel=" + anchorLevel +
                ", isLiving=" + isLiving +
                ", fanRank=" + fanRank +
                ", intimacyLevel=" + intimacyLevel +
                ", topCid=" + topCid +
                ", subCid=" + subCid +
                ", fansCount=" + fansCount +
                ", anchorAuthV=" + anchorAuthV +
                '}';
    }
}

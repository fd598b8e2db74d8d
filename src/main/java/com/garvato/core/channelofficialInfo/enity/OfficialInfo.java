package com.garvato.core.channelofficialInfo.enity;

/**
 * An official program channel, one entry of the official info reply's data array.
 */
public class OfficialInfo {

    private long sid;
    private String logo;

    public long getSid() {
        return sid;
    }

    public String getLogo() {
        return logo;
    }
}

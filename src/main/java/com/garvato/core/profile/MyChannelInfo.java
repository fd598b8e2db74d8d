/*
 * Holds one entry of the user's channel lists in private fields with plain getters and setters,
 * with no checks or derived values. MyChannelInfo is also the base of the title rows,
 * MyChannelTitltInfo, so one list can hold both kinds.
 */
package com.garvato.core.profile;

/**
 * A channel of the user's own lists (favourites, latest visited), kept as json.
 */
public class MyChannelInfo {

    /**
     * The ids default to 0 until set.
     */
    private long topSid;
    private long topAsid;
    private long subSid;
    private String channelName;
    private String channelLogo;
    private String templateid;
    /**
     * role and onlineCount default to 0, and living to false, until the setters run.
     */
    private int role;
    private int onlineCount;
    private boolean living;

    public long getTopSid() {
        return topSid;
    }

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getTopAsid() {
        return topAsid;
    }

    public void setTopAsid(long topAsid) {
        this.topAsid = topAsid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }
}

/*
 * Stand-in for the TRS channel library (com.trs.channellib): keeps which channels the user shows, lets the user pick them in a dialog opened from the switch view, and tells the page when the choice changes.
 */
package com.trs.channellib.channel.channel;

public class ChannelEntity {
    private long id;
    private String name;
    private String image;
    private boolean fixed;
    private int subscrible;

    public interface ChannelEntityCreater {
        ChannelEntity createChannelEntity();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** 1 when the user shows this channel. */
    public int getSubscrible() {
        return subscrible;
    }

    public void setSubscrible(int subscrible) {
        this.subscrible = subscrible;
    }
}

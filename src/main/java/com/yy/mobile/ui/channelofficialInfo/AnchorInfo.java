package com.yy.mobile.ui.channelofficialInfo;

/**
 * An anchor of an official channel's program list.
 */
public class AnchorInfo {
    public long uid;
    public String name;
    public String avatar;
    public String desc;
    /** the anchor's program start, in milliseconds */
    public long startTime;
    /** the anchor is on air now */
    public boolean isCurrent;
    /** the viewer follows the anchor */
    public boolean isSubscribe;
}

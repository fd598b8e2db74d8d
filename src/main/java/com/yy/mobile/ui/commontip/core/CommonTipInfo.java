package com.yy.mobile.ui.commontip.core;

/**
 * A tip shown over the live room: its text, the page a click opens, and its level (1: a plain
 * notice that ignores clicks).
 */
public class CommonTipInfo {
    public int level;
    public String txt;
    public String url;
    /** the page opens full screen rather than in a popup */
    public boolean isFullScreenWeb;

    @Override
    public String toString() {
        return "CommonTipInfo{level=" + level + ", txt='" + txt + "', url='" + url + "', isFullScreenWeb=" + isFullScreenWeb + "}";
    }
}

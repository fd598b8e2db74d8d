package com.yy.mobile.ui.content;

import java.io.Serializable;

/**
 * One item of the offline recommendation shown under an empty mic queue: a channel to go to (sid,
 * ssid) or a page (url), with its picture, title and audience. Read by the JSON parser from the
 * "content" array of the live/offlinerecommend reply; the field names are the reply's keys.
 */
public class LiveContentRecommendInfo implements Serializable {

    /** A live channel. */
    public static final int TYPE_LIVE = 1;
    /** A replay or video page, opened by url. */
    public static final int TYPE_VIDEO = 2;

    public int type;
    public long sid;
    public long ssid;
    public long uid;
    public String name;
    public String desc;
    public String thumb;
    public String url;
    public int users;

    /** Whether tapping it joins a channel (a live item with its channel) rather than opening url. */
    public boolean isChannel() {
        return sid > 0 && (type == TYPE_LIVE || url == null || url.length() == 0);
    }

    @Override
    public String toString() {
        return "LiveContentRecommendInfo{type=" + type + ", sid=" + sid + ", ssid=" + ssid + ", uid=" + uid
                + ", name='" + name + "', users=" + users + ", url='" + url + "'}";
    }
}

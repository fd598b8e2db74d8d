/*
 * Plain data for one live stream shown in a notification row: channel ids, anchor, viewer count
 * and cover.
 */
package com.duowan.fanhe.video.support.provider;

public class LiveNotification {

    public long subCid;
    public long topCid;
    public long liveBegTime;
    public int livetype;
    public int livetime;
    public long templateid;
    public String title;
    public long anchorId;
    public String anchorName;
    public String anchorStName;
    public long livingUsers;
    public String livecover;

    @Override
    public boolean equals(Object obj) {
        // Equality uses only anchorId; obj must be a LiveNotification.
        LiveNotification o = (LiveNotification) obj;
        return anchorId == o.anchorId;
    }
}

/*
 * Plain holder for a video's path, duration and id.
 */
package com.duowan.fanhe.upvideo.db.local;

public class LocalVideo {
    public String path;
    public long duration;
    public long id;
}

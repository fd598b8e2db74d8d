/*
 * Serializable upload payload holding title, user id, udb passport, cover URL, bar id and tag id.
 */
package com.duowan.fanhe.upvideo.db.local;

import java.io.Serializable;

public class UploadVideoObj implements Serializable {
    public String title;
    public long uid;
    public long barId;
    public String udb;
    public String cover;
    public long tagId;
}

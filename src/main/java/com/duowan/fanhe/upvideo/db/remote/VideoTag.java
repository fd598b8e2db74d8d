/*
 * Tag entity adding name, lv, parentId, score and checked to BaseEntity.
 */
package com.duowan.fanhe.upvideo.db.remote;

import com.duowan.fanhe.base.BaseEntity;

public class VideoTag extends BaseEntity {
    public String name;
    public int lv;
    public long parentId;
    public int score;
    public int checked;
}

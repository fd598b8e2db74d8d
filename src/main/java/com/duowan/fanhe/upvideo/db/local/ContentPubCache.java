/*
 * ORMLite row of the ContentPubCache table for a published video, keyed by id;
 * ContentPubCacheDbUtils.add fills it and getContentPubCaches reads it back ordered by createTime.
 */
package com.duowan.fanhe.upvideo.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ContentPubCache")
public class ContentPubCache {
    @DatabaseField
    public int coverWidth;
    @DatabaseField
    public int coverHeight;

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String localVideo;
    @DatabaseField
    public String videoLink;

    @DatabaseField
    public String shortDesc;

    @DatabaseField
    public String cover;

    @DatabaseField
    public long createTime;
}

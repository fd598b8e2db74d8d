/*
 * Maps one row of the RecommendVideo table for ORMLite, with every field stored as its own column,
 * including videoInfoStr kept as a plain String and orderVal as a long.
 */
package com.duowan.fanhe.video.db.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RecommendVideo")
public class RecommendVideo {

    /**
     * With id = true this column is the primary key, so ORMLite lookups, updates and deletes by id
     * all key on it, and no two rows share one id.
     */
    @DatabaseField(id = true)
    public long id;
    @DatabaseField
    public long a_id;
    @DatabaseField
    public long a_uid;
    @DatabaseField
    public String a_img;
    @DatabaseField
    public String a_name;
    @DatabaseField
    public long createTime;
    @DatabaseField
    public String cover;
    @DatabaseField
    public String gifCover;
    @DatabaseField
    public long videoId;
    @DatabaseField
    public int width;
    @DatabaseField
    public int height;
    @DatabaseField
    public int len;
    @DatabaseField
    public int playCount;
    @DatabaseField
    public String title;
    @DatabaseField
    public String videoInfoStr;
    @DatabaseField
    public long orderVal;
}

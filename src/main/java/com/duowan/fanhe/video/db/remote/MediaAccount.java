/*
 * Holds one media account's name, image, text, article and fan counts, uid and follow type as
 * plain public fields.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;

public class MediaAccount extends BaseEntity {
    public String name;
    public String img;
    public String text;
    public int articleCount;
    public int fansCount;
    public long uid;

    public int followType;
}

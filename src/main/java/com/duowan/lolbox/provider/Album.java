/*
 * Serializable record of one picture album. Every field, counts and sizes included, is a String,
 * so any numeric use must parse it first, as AlbumViewProvider does.
 */
package com.duowan.lolbox.provider;

import java.io.Serializable;

public class Album implements Serializable{

    public String title;
    public String clicks;//浏览数
    public String picsum;//图片数
    public String destUrl;
    public String created;
    public String description;
    public String coverHeight;
    public String coverWidth;
    public String coverUrl;
    public String galleryId;
    public String commentCount;
    public String modify_time;
    public String updated;

}

/*
 * Groups media accounts under a category id and name; max starts at 8 unless set otherwise.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;

import java.util.List;

public class MediaAccountCategory extends BaseEntity {
    public int cid;
    public String name;
    public int max = 8;
    public List<MediaAccount> mediaAccounts;

}

/*
 * Holds a list of media account name strings under lastUpadateMediaAccountName.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.base.BaseEntity;

import java.util.List;

public class MediaAccountLastUpadate extends BaseEntity {
    public List<String> lastUpadateMediaAccountName;
}

package com.duowan.fanhe.user.provider;

import com.duowan.fanhe.base.BaseEntity;

/**
 *         up主的详情
 */
public class MediaAccountDetail extends BaseEntity {

    /**
     * Detail of an up主 (uploader).
     */
    public long uid;

    public int fansCount;

    public int articleCount;

    public String name;

    public String img;

    public String bg;

    public String text;

    public int followType;

}
